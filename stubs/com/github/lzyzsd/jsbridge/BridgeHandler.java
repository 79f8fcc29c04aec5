// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (a native handler a page calls by name).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
