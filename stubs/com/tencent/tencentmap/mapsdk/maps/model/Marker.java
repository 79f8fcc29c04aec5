// Stand-in for Tencent Map SDK's com.tencent.tencentmap.mapsdk.maps.model.Marker (kept by its map, not drawn).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() { return options.position; }

    public void remove() {
        owner.remove(this);
    }
}
