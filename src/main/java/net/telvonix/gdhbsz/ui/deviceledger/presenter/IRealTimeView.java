/*
 * View contract that receives a single real-time info object after a successful request.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRealTimeInfo;

public interface IRealTimeView extends IBaseRequestView {
    void onRequestSuccess(ElcRealTimeInfo info);
}
