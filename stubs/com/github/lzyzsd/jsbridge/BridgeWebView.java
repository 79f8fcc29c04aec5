// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView. The page side of the protocol:
// the page calls AppBridge.call(name, data, callback) (injected when a page finishes loading), which
// navigates to bridge://<name>?callbackId=<id>&data=<url-encoded data>; BridgeWebViewClient hands
// that to the handler registered under name (else the default handler), and the handler's answer
// comes back as javascript:AppBridge.answer('<id>', '<answer>').
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "bridge";
    static final String PAGE_SCRIPT = "javascript:window.AppBridge=window.AppBridge||{n:0,cb:{},"
            + "call:function(h,d,f){var id='cb'+(++this.n);this.cb[id]=f;"
            + "location.href='bridge://'+h+'?callbackId='+id+'&data='+encodeURIComponent(d==null?'':d)},"
            + "answer:function(id,r){var f=this.cb[id];delete this.cb[id];if(f)f(r)}};";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Handles one bridge://name?callbackId=..&data=.. message from the page. */
    void handleMessage(String url) {
        Uri uri = Uri.parse(url);
        BridgeHandler handler = handlers.get(uri.getHost());
        if (handler == null) handler = defaultHandler;
        if (handler == null) return;
        final String callbackId = uri.getQueryParameter("callbackId");
        handler.handler(uri.getQueryParameter("data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) return;
                String answer = data == null ? "" : data.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                loadUrl("javascript:AppBridge.answer('" + callbackId + "','" + answer + "');");
            }
        });
    }
}
