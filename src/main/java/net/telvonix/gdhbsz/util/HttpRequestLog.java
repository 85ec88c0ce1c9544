/*
 * Writes an outgoing request to the error log as the service name followed by the encoded body of
 * its parameters.
 */
package net.telvonix.gdhbsz.util;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.util.EntityUtils;

public class HttpRequestLog {
	
	public static void e(String Tag,String service, RequestParams params){
		Log.e(Tag, "request:"+requestStr(service,params));
	}

	/**
	 * Gives "service?body". For example, "login" with a body of "a=1&b=2" gives "login?a=1&b=2".
	 * With null params, or if reading the entity fails, it gives the service name alone.
	 */
	public static String requestStr(String service, RequestParams params) {
		String result = service;
		if (params != null) {
			try {
				String content = EntityUtils.toString(params.getEntity());
				result = service + "?" + content;
			} catch (Exception e) {
				e.printStackTrace();
			}
			service = result;
		}
		return service;
	}
}
