/*
 * View callback for check point trend results, adding a CheckPointInfo success call to the base
 * request errors.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.CheckPointInfo;

public interface ICheckRealTimeView extends IBaseRequestView {
    void onRequestSuccess(CheckPointInfo checkPointInfo);
}
