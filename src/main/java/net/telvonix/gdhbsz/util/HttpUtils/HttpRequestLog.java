/*
 * Logs a request as its URL followed by the form body, joined with '?'.
 */
package net.telvonix.gdhbsz.util.HttpUtils;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.util.EntityUtils;

public class HttpRequestLog {

    public static void e(String TAG, String URL, RequestParams requestParams) {
        Log.e(TAG, "request:" + requestStr(URL, requestParams));
    }

    public static String requestStr(String URL, RequestParams requestParams) {
        String result = URL;
        if (requestParams != null) {
            try {
                // Reads the params' entity as text; on any exception it prints the stack trace and
                // returns the bare URL, so logging never stops the request.
                String str = EntityUtils.toString(requestParams.getEntity());
                result = URL + "?" + str;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = URL;
        }

        return result;
    }
}
