// Stand-in for the Baidu map SDK: a nearby search whose only known place is the phone's position (system properties).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        BDLocation here = BDLocation.fromSettings();
        PoiInfo place = new PoiInfo();
        place.name = here.getAddrStr();
        place.address = here.getAddrStr();
        place.location = new LatLng(here.getLatitude(), here.getLongitude());
        List<PoiInfo> found = new ArrayList<>();
        double distance = DistanceUtil.getDistance(option.location, place.location);
        if (distance >= 0 && distance <= option.radius) {
            found.add(place);
        }
        int totalPages = (found.size() + option.pageCapacity - 1) / option.pageCapacity;
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        final PoiResult result = new PoiResult(page, option.pageNum, totalPages);
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        // Unlike the SDK, which asks Baidu's online search, no request leaves the process here:
        // the result of at most one place is posted to the main looper, so the listener hears
        // nothing until that looper runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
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
