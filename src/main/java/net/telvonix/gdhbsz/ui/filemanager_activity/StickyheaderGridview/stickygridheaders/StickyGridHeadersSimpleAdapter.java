package net.telvonix.gdhbsz.ui.filemanager_activity.StickyheaderGridview.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The header is looked up per item position. Each position reports its header id through
 * getHeaderId, and its header view through getHeaderView.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter{

	/**
	 * Get a View that displays the header data at the specified position in the
	 * data set.
	 * 
	 * @param position
	 *            The position of the item for which a header View is
	 *            requested.
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A header View corresponding to the data at the specified
	 *         position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get the header id associated with the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the header at the specified position.
	 */
	public long getHeaderId(int position);

}
