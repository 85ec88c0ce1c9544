/*
 * View contract that receives a device's basic information object when a request succeeds.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcBaseInfo;

public interface IElcBaseView  extends IBaseRequestView{
    void onRequestSuccess(ElcBaseInfo baseInfo);
}
