/*
 * View contract that receives a device's defect information object when a request succeeds.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcDefectInfo;

public interface IElcHistoryView extends IBaseRequestView{
    void onRequestSuccess(ElcDefectInfo defectInfo);
}
