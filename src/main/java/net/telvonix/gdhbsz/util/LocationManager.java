/*
 * Lazily created singleton wrapping a Baidu LocationClient that requests a fix every 1000 ms in
 * bd09ll coordinates. The first initLocation overload uses the inner listener, which stores the
 * fix in the static lastLocation and then stops the client, so it works as a one-shot lookup. The
 * second overload hands fixes to a caller-supplied listener and keeps polling in high-accuracy
 * mode with address data. Each initLocation call replaces client, and stopLocation needs one of
 * them to have run first.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 *  定位管理，单例模式
 */
public class LocationManager {
	private static LocationManager mInstance;
	private  LocationClient client = null;
	private static  BDLocation lastLocation=null;
	private LocalListener listenter;
	
	public static synchronized LocationManager getmInstance() {
		if (mInstance==null) {
			mInstance=new LocationManager();
			
		}
		return mInstance;
	}

	/**
	 * Returns null until the inner listener has received a fix. Fixes delivered to a
	 * caller-supplied listener never update it.
	 */
	public static  BDLocation getLastLocation(){
		return lastLocation;
	}
	
	public  void initLocation(Context context){
		client = new LocationClient(context);
		listenter=new LocalListener();
		client.registerLocationListener(listenter);
		//初始化LocationClientOption类
		LocationClientOption option=new LocationClientOption();
		option.setProdName("avosim");
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(false);
		option.setIgnoreKillProcess(true);
		
		client.setLocOption(option);
		client.start();
		if (client != null && client.isStarted()) {
			client.requestLocation();
		}
	}
	/**
	 * True once either overload has created a client, even after stopLocation, so it does not say
	 * whether the client is running.
	 */
	public  boolean isActive(){
		return client==null?false:true;
	}
	 public void initLocation(Context context,BDLocationListener listenter){
		client = new LocationClient(context);
		client.registerLocationListener(listenter);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		//LocationMode.Hight_Accuracy：高精度；
		//LocationMode. Battery_Saving：低功耗；
		//LocationMode. Device_Sensors：仅使用设备；
		option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms
		
		// The later setIsNeedAddress(true) overrides this, so this overload does request address
		// data.
		option.setIsNeedAddress(false);
		option.setCoorType("bd09ll");//设置返回经纬度坐标类型
		//gcj02：国测局坐标；
		//bd09ll：百度经纬度坐标；
		//bd09：百度墨卡托坐标；
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.start();

		if (client != null && client.isStarted()) {
			client.requestLocation();
		}
		
	}
	public void stopLocation(){
		client.stop();
	}
	private class LocalListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			lastLocation=bdLocation;
			// Stopping on the first fix turns the 1000 ms scan span into a single lookup.
			client.stop();
		}
	}
}
