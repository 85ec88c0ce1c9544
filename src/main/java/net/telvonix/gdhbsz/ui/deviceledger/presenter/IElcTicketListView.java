/*
 * View contract that receives a page of ticket rows together with the total row count.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

import java.util.List;

import net.telvonix.gdhbsz.base.IBaseRequestView;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcTicketInfo;

public interface IElcTicketListView extends IBaseRequestView {
    void onSuccess(int total, List<ElcTicketInfo> rows);
}
