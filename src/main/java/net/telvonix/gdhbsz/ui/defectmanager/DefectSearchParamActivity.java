/*
 * Lists every saved quick query from Utils.getAllSearchParams. Tapping one opens
 * DefectResultActivity with it, and a long press asks whether to delete it. Deletion removes the
 * entry from storage by its quickName and then from the adapter at the same position, so the list
 * updates without reloading.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.Utils;

public class DefectSearchParamActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private DefectSearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_param_layout);
		initView();
	}

	private void initView() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(R.string.search_param_title);
		headerLayout.showLeftBackButton();
		ListView mListView = (ListView) findViewById(R.id.param_listview);
		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		// The empty-state text shows whenever the adapter has no items.
		mListView.setEmptyView(emptyView);
		searchAdapter = new DefectSearchAdapter(this);
		mListView.setAdapter(searchAdapter);
		searchAdapter.setParams(Utils.getAllSearchParams());

		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DefectResultActivity.class);
		intent.putExtra("param", (DefectSearchParam) searchAdapter.getItem(position));
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		showRemoveDialog(position);
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}

	private void showRemoveDialog(final int pos) {
		new AlertDialog.Builder(this).setMessage("确定删除该快捷查询？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The item is read before deleteItem removes it, so the stored name and
						// the adapter position refer to the same entry.
						Utils.removeParam(((DefectSearchParam) searchAdapter
								.getItem(pos)).quickName);
						searchAdapter.deleteItem(pos);
					}
				}).setNegativeButton("否", null).show();
	}

}
