/*
 * Builds a URL from the application's service address for an action and appends URI-encoded
 * key=value pairs, with ? before the first pair and & before each later one.
 */
package net.telvonix.gdhbsz.netfilemanager;

import android.content.Context;
import android.net.Uri;

import net.telvonix.gdhbsz.base.App;

/**
 * 拼接带参数的服务地址
 */
public class ParamPairs {

    private StringBuilder url;
    private boolean first = true;

    public ParamPairs(Context context, String action) {
        url = new StringBuilder(((App) context.getApplicationContext()).getUrl(action));
    }

    public void addParam(String key, String value) {
        // Only the value is encoded. For example, ("a","x y") then ("b","1") appends ?a=x%20y&b=1.
        url.append(first ? "?" : "&").append(key).append("=").append(Uri.encode(value));
        first = false;
    }

    public String toUrl() {
        return url.toString();
    }
}
