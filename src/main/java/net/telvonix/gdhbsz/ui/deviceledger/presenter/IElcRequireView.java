/*
 * View contract that receives the list of requirement parameter entries loaded for a device.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import java.util.List;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.RequireParamInfo;

public interface IElcRequireView extends IBaseRequestView{
    void onRequestSuccess(List<RequireParamInfo> paramInfos);
}
