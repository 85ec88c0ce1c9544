/*
 * View contract for a warning detail screen. It delivers the loaded detail and reports the outcome
 * of confirming an alarm through separate success and failure callbacks.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcWarningDetailInfo;

public interface IWarningDetailView  extends IBaseRequestView{
    /**
     * 详情获取成功
     * @param detailInfo
     */
    void onRequestSuccess(ElcWarningDetailInfo detailInfo);

    /**
     * 确认告警成功
     */
    void onAlarmSuccess();

    /**
     * 确认告警失败
     */
    void onAlarmFail();
}
