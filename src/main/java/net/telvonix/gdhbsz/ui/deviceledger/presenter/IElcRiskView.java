/*
 * View contract that receives risk detail wrapped in a WrapInfo container when a request succeeds,
 * on top of the base request callbacks.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRiskDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.WrapInfo;

public interface IElcRiskView extends IBaseRequestView{
    void onRequestSuccess(WrapInfo<ElcRiskDetailInfo> detailInfo);
}
