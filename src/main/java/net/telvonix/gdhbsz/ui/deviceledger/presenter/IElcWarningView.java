/*
 * View contract that receives the list of warning entries for a device after a successful request.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import java.util.List;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcWarningInfo;

public interface IElcWarningView extends IBaseRequestView{
    void onRequestSuccess(List<ElcWarningInfo> warningInfoList);
}
