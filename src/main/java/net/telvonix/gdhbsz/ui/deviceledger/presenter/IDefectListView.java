/*
 * View contract that receives one page of defect history rows plus the total row count.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import java.util.List;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.HisDefectInfo;

public interface IDefectListView extends IBaseRequestView {
    void onSuccess(int total, List<HisDefectInfo> rows);
}
