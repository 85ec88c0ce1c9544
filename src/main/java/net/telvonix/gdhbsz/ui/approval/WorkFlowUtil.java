package net.telvonix.gdhbsz.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.workflow.OperationCmd;
import net.telvonix.gdhbsz.workflow.WorkflowImpl;
import net.telvonix.gdhbsz.workflow.WorkflowOprRes;
import net.telvonix.gdhbsz.workflow.WorkflowParseCallback;
import net.telvonix.gdhbsz.workflow.WorkflowReq;

public class WorkFlowUtil {
	private Activity mActivity;
	private View parentView;
	private String pgmId,tblNam,pkValue,clazz;
	private String currNode;
	private String toDoListNo = "-1";
	/**
	 * Set true when the fetched operations include operTyp "10" with operIdx "1", and never reset.
	 */
	boolean startOper = false;
	boolean otherOper = false;
	HeaderLayout mHeaderLayout=null;
	ArrayList<OperationCmd> entities = new ArrayList<OperationCmd>();

	public WorkFlowUtil(Activity mActivity, View parentView, String pgmId, String tblNam, String pkValue, String clazz, String currNode) {
		super();
		this.mActivity = mActivity;
		this.parentView = parentView;
		this.pgmId = pgmId;
		this.tblNam = tblNam;
		this.pkValue = pkValue;
		this.clazz = clazz;
		this.currNode = currNode;
	}

	public WorkFlowUtil(Activity mActivity, View parentView, String pgmId, String tblNam, String pkValue, String clazz, String currNode, HeaderLayout mHeaderLayout) {
		this(mActivity, parentView, pgmId, tblNam, pkValue, clazz, currNode);
		this.mHeaderLayout = mHeaderLayout;
	}
	public WorkFlowUtil(Activity mActivity, View parentView, String pgmId, String tblNam, String pkValue, String toDoListNo,String clazz, String currNode, HeaderLayout mHeaderLayout) {
		this(mActivity, parentView, pgmId, tblNam, pkValue, clazz, currNode, mHeaderLayout);
		this.toDoListNo = toDoListNo;
		otherOper = true;
	}


	public void ShowCommandAndJump(){
		WorkflowImpl iWorkflowEngine = new WorkflowImpl();
		WorkflowReq workflowReq = new WorkflowReq();
		workflowReq.pgmId = pgmId ;
		workflowReq.tblNam = tblNam ;
		workflowReq.pkValue = pkValue ;
		workflowReq.toDoListNo = toDoListNo;
		iWorkflowEngine.getWorkflowOperations(workflowReq, new WorkflowParseCallback<WorkflowOprRes>() {
			@Override
			public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
				// Both a thrown error and an empty response are reported the same way, and
				// entities is left untouched.
				if (e != null || workflowOprRes == null) {
					Utils.showCustomToast(mActivity, R.string.request_failed);
				}else {
					entities.clear();
					entities.addAll(workflowOprRes.arys);
					for(OperationCmd entity:entities){
						if(entity.operTyp.equals("10") && entity.operIdx.equals("1")) {
							startOper = true;
						}
					}
					// Operations are shown only when there is at least one, and either a to-do
					// item was given or the start operation was found.
					if(entities.size() != 0 && (otherOper || startOper)){
						showPopBtn();
					}
				}
			}
		});
	}
	private void showPopBtn(){
		if(mHeaderLayout != null){
			// A single operation named "启动流程" gets its own header label and runs directly on tap;
			// anything else opens the popup.
			if(entities.size() == 1 && entities.get(0).operName.equals("启动流程")){
				mHeaderLayout.setRightText("启动流程");
				mHeaderLayout.isShowRightText(true);
				mHeaderLayout.setRightTextListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						jumpToApprovalActivity(entities,0);
					}
				});
			}else{
				mHeaderLayout.setRightText("操作");
				mHeaderLayout.isShowRightText(true);
				mHeaderLayout.setRightTextListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showPopCommand(entities);
					}
				});
			}
		}else{
			// Without a header the choice is acted on immediately. A lone start operation opens
			// the approval screen and also finishes the host activity.
			if(entities.size() == 1 && entities.get(0).operName.equals("启动流程")){
				jumpToApprovalActivity(entities,0);
				mActivity.finish();
			}else{
				showPopCommand(entities);
			}
		}
	}
	public void showPopCommand(final ArrayList<OperationCmd> entities){
		if(entities.size() == 0)
			return;
		// Labels are built in list order, so the popup's clicked index maps directly back into
		// entities.
		String[] items = new String[entities.size()];


		for(int i=0;i<items.length;++i) {
			items[i] = entities.get(i).operName; // 流程命令
		}
		BottomPopupWindow bottomPop = new BottomPopupWindow();
		bottomPop.showPopupWindow(mActivity, parentView, items, new BottomPopupItemClickListener() {
			@Override
			public void onItemClick(int index) {
				jumpToApprovalActivity(entities,index);
			}
		});
	}
	public void jumpToApprovalActivity(final ArrayList<OperationCmd> entities, int index){
		final OperationCmd entity = entities.get(index);
		// Types "12" and "95" are executed on the server without opening a screen. They count as
		// successful only when there is no exception and the result text contains "true". Success
		// shows a toast, posts FlowSubmitEvent and finishes the host activity.
		if ("12".equals(entity.operTyp) || "95".equals(entity.operTyp)) {
			WorkflowReq workflowReq = new WorkflowReq();
			workflowReq.pgmId = pgmId;
			workflowReq.tblNam = tblNam;
			workflowReq.pkValue = pkValue;
			workflowReq.operTyp = entity.operTyp;
			workflowReq.toDoListNo = toDoListNo;
			new WorkflowImpl().operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
				@Override
				public void onComplete(Exception e, String result) {
					if (e == null && result.contains("true")) {
						Utils.showCustomToast(mActivity, entity.operName + "成功");
						EventBus.getDefault().post(new FlowSubmitEvent());
						mActivity.finish();
					} else {
						Utils.showCustomToast(mActivity, entity.operName + "失败");
					}
				}
			});
			return;
		}

		Intent it = new Intent(mActivity,ApprovalActivity.class);
		it.putExtra("module",clazz);
		it.putExtra("pgmId", pgmId);
		it.putExtra("tblNam", tblNam);
		it.putExtra("pkValue", pkValue);
		it.putExtra("approveNode", currNode);
		// The chosen command travels as an intent extra, so OperationCmd must be Parcelable or
		// Serializable.
		it.putExtra("OperationCmd", entities.get(index));
		if(!toDoListNo.equals("-1")){
			it.putExtra("toDoListNo",toDoListNo);
		}
		mActivity.startActivity(it);
	}
}
