/*
 * Shows a drop-down list in a fixed-width popup window under an anchor view. The list is backed by
 * a spinner adapter that refreshData fills. showAsDropDown remembers the anchor, and a row click
 * closes the popup and passes that anchor and the row position to the item-select listener.
 */
package net.telvonix.gdhbsz.ui.view.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.telvonix.gdhbsz.R;

public class SpinerPopWindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private BaseSpinerAdapter<T> mAdapter;
	private BaseSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private View anchor;

	public SpinerPopWindow(Context context) {
		super(context);

		mContext = context;
		init();
	}

	public void setItemListener(BaseSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.menu_layout, null);
		setContentView(view);
		// Converts 120 dp to pixels, rounded to nearest; at density 2.0 this gives 240.5,
		// truncated to 240 px.
		int w = (int) ((120 * mContext.getResources().getDisplayMetrics().density) + 0.5f);
		setWidth(w);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0000);
		setBackgroundDrawable(dw);

		mListView = (ListView) view.findViewById(R.id.menu_list);

		mAdapter = new BaseSpinerAdapter<T>(mContext);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);
	}

	public void setAdapter(BaseSpinerAdapter<T> adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	public void refreshData(List<T> list, int selIndex) {
		// A null list or a selection index of -1 is ignored and the adapter keeps its current
		// data.
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	public void setBackGround(int drawable) {
		mListView.setBackgroundResource(drawable);
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);

		// Only this one-argument overload records the anchor, so clicks after other show calls
		// report the previous or a null anchor.
		this.anchor = anchor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismisses before notifying, so the listener sees the popup already closed.
		dismiss();

		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(anchor, pos);
		}
	}
}
