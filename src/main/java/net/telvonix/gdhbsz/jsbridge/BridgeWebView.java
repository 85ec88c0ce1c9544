/*
 * WebView that lets page JavaScript and Java call named handlers on each other and get replies.
 * After each page load it injects a script that defines window.WebViewJavascriptBridge. Page calls
 * reach Java through the AndroidBridge interface, and Java calls reach the page through loadUrl
 * into _fromJava. Each side stores its pending reply callbacks under generated ids: "js" plus a
 * counter in the page, "java" plus uid here. A message whose handler name is null or empty is
 * routed to the stored callback instead of a handler.
 */
package net.telvonix.gdhbsz.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * H5与Java互相调用的WebView：页面用WebViewJavascriptBridge.registerHandler/callHandler，
 * Java用registerHandler/callHandler
 */
public class BridgeWebView extends WebView {

    /**
     * The window.WebViewJavascriptBridge|| guard means a second injection after another page load
     * does not replace an existing bridge object or its handlers and pending callbacks.
     */
    private static final String BRIDGE_JS = "javascript:window.WebViewJavascriptBridge||(window.WebViewJavascriptBridge={h:{},c:{},n:0,"
            + "registerHandler:function(n,f){this.h[n]=f},"
            + "callHandler:function(n,d,f){var id='';if(f){id='js'+(++this.n);this.c[id]=f}AndroidBridge.send(n,d==null?'':String(d),id)},"
            + "_fromJava:function(n,d,id){var f;if(n){f=this.h[n];f&&f(d,function(r){AndroidBridge.reply(id,r==null?'':String(r))})}"
            + "else{f=this.c[id];delete this.c[id];f&&f(d)}}});";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Java callbacks waiting for a page reply, keyed by the id sent with callHandler. reply
     * removes each entry as it is used, so a callback fires at most once.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /**
     * Counter behind the Java call ids; it only increases over the life of the view.
     */
    private int uid;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(BRIDGE_JS);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "java" + (++uid);
        callbacks.put(id, callBack);
        // The handler name is quoted here, not in toJs, so that toJs can also be given the bare
        // literal null when sending a reply.
        toJs(JSONObject.quote(handlerName), data, id);
    }

    private void toJs(String handlerName, String data, String id) {
        // Data and id are quoted as JSON strings so that quotes or newlines stay inside the string
        // literal. For example, a"b becomes "a\"b".
        loadUrl("javascript:WebViewJavascriptBridge._fromJava(" + handlerName + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
    }

    private class Bridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String id) {
            // JavascriptInterface methods run on a background thread, so the work is posted to the
            // view's thread before the maps and handlers are touched.
            post(new Runnable() {
                @Override
                public void run() {
                    // A name with no registered handler is dropped, and the page's callback is
                    // never answered.
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String response) {
                                // The page sends an empty id when it passed no callback, so in
                                // that case no reply is sent.
                                if (id.length() > 0) {
                                    // The name null makes _fromJava treat this as a reply and call
                                    // the page callback stored under id.
                                    toJs("null", response, id);
                                }
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void reply(final String id, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    // A null or unknown id finds nothing and the reply is ignored.
                    CallBackFunction callBack = callbacks.remove(id);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
