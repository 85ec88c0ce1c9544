/*
 * Callbacks through which the list adapter reports batch mode and all-checked state.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.view.View;

/**
 * 流程批量处理状态切换接口
 *
 */
public interface EditModeListener {
	public void isShowEditMode(View v, boolean isShow);

	public void onItemCheckChange(View v, boolean isCheckAll);
}
