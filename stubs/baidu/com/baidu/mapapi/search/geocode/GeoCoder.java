// Stand-in for the Baidu map SDK: answers a reverse geocode with the address of the phone's position (system properties) when the point lies within 500 m of it.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private static final double KNOWN_RADIUS_METRES = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.location;
        if (location == null) {
            return false;
        }
        BDLocation here = BDLocation.fromSettings();
        double distance = DistanceUtil.getDistance(location, new LatLng(here.getLatitude(), here.getLongitude()));
        // Unlike the real service, which looks up an address for any point, this answers only
        // within 500 m of the gps.* property position. Anywhere else it gives RESULT_NOT_FOUND
        // with a null address.
        boolean known = distance <= KNOWN_RADIUS_METRES;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(location, known ? here.getAddrStr() : null);
        if (!known) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
