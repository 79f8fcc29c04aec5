// Stand-in for EasyImage 3.x's pl.aprilapps.easyphotopicker.MediaSource (where a picked file came from).
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    CAMERA_IMAGE
}
