// Stand-in for the Baidu location SDK: reports the position set by system properties to its listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            pending = false;
            BDLocation location = BDLocation.fromSettings();
            if (!option.isNeedAddress) {
                location = location.withoutAddress();
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                if (started) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Posts a single report on the main looper and merges calls made while one is pending. The
     * option's scan span is ignored, unlike the real client, which repeats reports at that
     * interval.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (!pending) {
            pending = true;
            handler.post(report);
        }
        return 0;
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(report);
    }
}
