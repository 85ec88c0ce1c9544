/*
 * Loads and exposes the option lists for the device search form. getInitSearchInfo posts the user
 * and org ids to initSearchInfo and has the DeviceInfoFactory singleton parse the reply. The
 * getters then read their lists straight from that same factory, so what they return before the
 * load finishes, or after it fails, depends on the factory's own state.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import java.util.List;

import net.telvonix.gdhbsz.util.HttpUtils.CustomCallBack;
import net.telvonix.gdhbsz.util.HttpUtils.CustomHttpClient;
import net.telvonix.gdhbsz.ui.deviceledger.model.DeviceInfoFactory;
import net.telvonix.gdhbsz.ui.deviceledger.model.SklUnitInitInfo;
import net.telvonix.gdhbsz.util.Utils;

public class DeviceManagerPrenster {
    private IDeviceManagerView iManagerView;
    private DeviceInfoFactory deviceFactory;

    public DeviceManagerPrenster(IDeviceManagerView iManagerView) {
        deviceFactory = DeviceInfoFactory.getmFactory();
        this.iManagerView = iManagerView;
    }

    public void setiManagerView(IDeviceManagerView iManagerView) {
        this.iManagerView = iManagerView;
    }

    public void getInitSearchInfo() {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("initSearchInfo"));
        client.addParams("userid", Utils.getUserId());
        client.addParams("orgno", Utils.getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("device info result is " + result);
                try {
                    // The parse result is not kept here, and the view gets no success call; the
                    // lists are read back later through the factory getters below.
                    deviceFactory.parseInitInfo(result);
                } catch (Exception e) {
                    if (iManagerView != null) {
                        iManagerView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iManagerView != null) {
                    iManagerView.onRequestFail();
                }
            }
        });
    }

    /**
     * 变电站
     */
    public List<SklUnitInitInfo> getSklInfo() {
        return deviceFactory.getSklInfo();
    }

    /**
     * 电压等级
     */
    public List<SklUnitInitInfo> getUnitInfo() {
        return deviceFactory.getUnitInfo();
    }

    /**
     * 电压回路
     */
    public List<SklUnitInitInfo> getPlaInfo() {
        return deviceFactory.getPlaInfo();
    }

    /**
     * 电压间隔
     *
     * @param plaNo 回路编码
     */
    public List<SklUnitInitInfo> getCrwInfo(String plaNo) {
        // plaNo is handed straight to getCrwInfoByPla, which does the filtering for that Pla.
        return deviceFactory.getCrwInfoByPla(plaNo);
    }
}
