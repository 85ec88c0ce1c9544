/*
 * Turns JSON response strings into device-ledger model objects with fastjson, through one lazily
 * created shared instance. parseInitInfo must run first: it stores the hierarchy that getSklInfo,
 * getUnitInfo, getPlaInfo and getCrwInfoByPla read, and before that those getters see a fresh,
 * empty DeviceInitInfo. parseWrapInfo handles lists of any row type, and the remaining parse
 * methods each map one response onto one class.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoFactory {
	/**
	 * Created on the first getmFactory call and then shared by every caller.
	 */
	private static DeviceInfoFactory mFactory;
	private DeviceInitInfo initInfo = new DeviceInitInfo();

	public static DeviceInfoFactory getmFactory() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from each creating one.
		if (mFactory == null) {
			synchronized (DeviceInfoFactory.class) {
				if (mFactory == null) {
					mFactory = new DeviceInfoFactory();
				}
			}
		}
		return mFactory;
	}

	/**
	 * 初始化层级结构数据
	 */
	public void parseInitInfo(String result) {
		// Replaces the whole stored hierarchy; if parsing yields null, the next line falls back to
		// an empty object so the getters never dereference null.
		initInfo = JSON.parseObject(result, DeviceInitInfo.class);
		initInfo = initInfo != null ? initInfo : new DeviceInitInfo();
	}

	/**
	 * Returns the stored list itself, which is null when the response had no skl_rows.
	 */
	public List<SklUnitInitInfo> getSklInfo() {
		return initInfo.skl_rows;
	}

	public List<SklUnitInitInfo> getUnitInfo() {
		return initInfo.unit_rows;
	}

	/**
	 * Copies only no and name of each pla entry into new SklUnitInitInfo objects; returns an empty
	 * list, not null, when pla_rows is absent.
	 */
	public List<SklUnitInitInfo> getPlaInfo() {
		List<SklUnitInitInfo> plaInfos = new ArrayList<SklUnitInitInfo>();

		List<PlaCrwInitInfo> plaCrwInfos = initInfo.pla_rows;
		if (plaCrwInfos != null) {
			for (PlaCrwInitInfo crwInitInfo : plaCrwInfos) {
				SklUnitInitInfo info = new SklUnitInitInfo();
				info.no = crwInitInfo.no;
				info.name = crwInitInfo.name;
				plaInfos.add(info);
			}
		}
		return plaInfos;
	}

	/**
	 * Returns the crw_rows of the first entry whose no equals plaNo, or an empty list when none
	 * matches; a matched entry without crw_rows gives null.
	 */
	public List<SklUnitInitInfo> getCrwInfoByPla(String plaNo) {
		List<SklUnitInitInfo> crwInfos = new ArrayList<SklUnitInitInfo>();

		List<PlaCrwInitInfo> plaCrwInfos = initInfo.pla_rows;
		if (plaCrwInfos != null) {
			for (PlaCrwInitInfo crwInitInfo : plaCrwInfos) {
				if (crwInitInfo.no.equals(plaNo)) {
					crwInfos = crwInitInfo.crw_rows;
					break;
				}
			}
		}
		return crwInfos;
	}

	/**
	 * 解析装有设备信息的wrap info
	 */
	public <T> WrapInfo<T> parseWrapInfo(String result, Class<T> clazz) {
		// The type variable T cannot type the rows here, so the loop below re-parses each
		// JSONObject row into clazz.
		WrapInfo<T> wrapInfo = JSON.parseObject(result,
				new TypeReference<WrapInfo<T>>() {
				}.getType());
		wrapInfo = wrapInfo != null ? wrapInfo : new WrapInfo<T>();
		List<T> infos = new ArrayList<T>();
		// Iterates the parsed rows, or the empty list when rows is absent; non-JSONObject elements
		// are dropped, e.g. three objects and one number yield three typed entries.
		for (Object obj : wrapInfo.rows != null ? wrapInfo.rows : infos) {
			if (obj instanceof JSONObject) {
				String json = ((JSONObject) obj).toString();
				T temp = JSON.parseObject(json, clazz);
				infos.add(temp);
			}
		}
		// Swaps in the typed list, so callers always get a non-null rows list beside the parsed
		// total.
		wrapInfo.rows = infos;
		return wrapInfo;
	}

	/**
	 * 设备基本信息
	 */
	public ElcBaseInfo parseElcBaseInfo(String result) {
		// Like the parsers below, returns fastjson's result directly, so unlike parseInitInfo it
		// can return null.
		return JSON.parseObject(result, ElcBaseInfo.class);
	}

	/**
	 * 实时监测信息
	 */
	public ElcRealTimeInfo parseElcRealTimeInfo(String result) {
		return JSON.parseObject(result, ElcRealTimeInfo.class);
	}

	/**
	 * 设备告警详情
	 */
	public ElcWarningDetailInfo parseWarningDetail(String result) {
		return JSON.parseObject(result, ElcWarningDetailInfo.class);
	}

	/**
	 * 设备限额信息
	 */
	public ElcRequireInfo parseElcRequireInfo(String result) {
		return JSON.parseObject(result, ElcRequireInfo.class);
	}

	/**
	 * 设备缺陷历史信息
	 */
	public ElcDefectInfo parseDefectHistoryInfo(String result) {
		return JSON.parseObject(result, ElcDefectInfo.class);
	}

	/**
	 * 当日监测点数据
	 */
	public CheckPointInfo parseCheckPointInfo(String result) {
		return JSON.parseObject(result, CheckPointInfo.class);
	}
	/**
	 * 设备缺陷历史记录--详情
	 */
	public HisDefectDetailInfo parseHisDefectDetail(String result) {
		return JSON.parseObject(result, HisDefectDetailInfo.class);
	}

}
