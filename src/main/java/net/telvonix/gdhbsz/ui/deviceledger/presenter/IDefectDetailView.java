/*
 * View callback for one historical defect's detail, adding a HisDefectDetailInfo success call to
 * the base request errors.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.HisDefectDetailInfo;

public interface IDefectDetailView extends IBaseRequestView {
    void onSuccess(HisDefectDetailInfo defectDetailInfo);
}
