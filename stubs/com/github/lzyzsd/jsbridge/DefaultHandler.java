// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.DefaultHandler: answers a message sent under a name
// no handler is registered for with an empty answer.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("");
    }
}
