/*
 * Supplies the device list query filters and paging values as strings, and receives each loaded
 * page with the total count. DeviceListActivity implements it.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import java.util.List;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcListInfo;

public interface IDeviceListView extends IBaseRequestView {
    String getElc();

    String getSklno();

    String getUnitno();

    String getPlano();

    String getCrwno();

    String getPage();

    String getLimit();

    void onRequestSuccess(int total, List<ElcListInfo> rows);
}
