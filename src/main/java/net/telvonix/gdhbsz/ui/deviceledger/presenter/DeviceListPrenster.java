/*
 * Presenter for a searchable, paged device list. getElcList reads every filter and the page
 * position from the view, posts them with the user and org ids from Utils, and parses the reply
 * through the DeviceInfoFactory singleton. It then sends the total and rows back to the same view.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.util.HttpUtils.CustomCallBack;
import net.telvonix.gdhbsz.util.HttpUtils.CustomHttpClient;
import net.telvonix.gdhbsz.ui.deviceledger.model.DeviceInfoFactory;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcListInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.WrapInfo;
import net.telvonix.gdhbsz.util.Utils;

public class DeviceListPrenster {
    private IDeviceListView iDeviceListView;
    /**
     * The factory singleton is captured once, at construction, and reused for every parse.
     */
    private DeviceInfoFactory infoFactory;

    public DeviceListPrenster(IDeviceListView iDeviceListView) {
        this.iDeviceListView = iDeviceListView;
        infoFactory = DeviceInfoFactory.getmFactory();
    }

    public void setiDeviceListView(IDeviceListView iDeviceListView) {
        this.iDeviceListView = iDeviceListView;
    }

    /**
     * The view is read without a null check while the request is built, so a view must be set
     * before calling. Only the callbacks guard against it having been cleared. page and limit come
     * from the view as ready-made parameter values.
     */
    public void getElcList() {
        CustomHttpClient client = new CustomHttpClient(Utils.getServiceUrl("searchElcList"));
        client.addParams("elc", iDeviceListView.getElc());
        client.addParams("sklno",iDeviceListView.getSklno());
        client.addParams("unitno",iDeviceListView.getUnitno());
        client.addParams("plano",iDeviceListView.getPlano());
        client.addParams("crwno",iDeviceListView.getCrwno());
        client.addParams("page", iDeviceListView.getPage());
        client.addParams("limit", iDeviceListView.getLimit());
        client.addParams("userid", Utils.getUserId());
        // orgno comes from Utils, not from any device view, unlike the detail presenter.
        client.addParams("orgno", Utils.getOrgNo());
        client.excutePost(new CustomCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("device list result is " + result);
                try {
                    WrapInfo<ElcListInfo> infoList = infoFactory.parseWrapInfo(result, ElcListInfo.class);
                    if (iDeviceListView != null) {
                        iDeviceListView.onRequestSuccess(infoList.total, infoList.rows);
                    }
                } catch (Exception e) {
                    if (iDeviceListView != null) {
                        iDeviceListView.onParseError();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (iDeviceListView != null) {
                    iDeviceListView.onRequestFail();
                }
            }
        });
    }
}
