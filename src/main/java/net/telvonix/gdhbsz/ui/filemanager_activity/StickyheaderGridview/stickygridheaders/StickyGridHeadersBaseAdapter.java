package net.telvonix.gdhbsz.ui.filemanager_activity.StickyheaderGridview.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Items are grouped by header: header i owns the next getCountForHeader(i) adapter items, for
 * getNumHeaders() headers.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter{

	/**
	 * Get the number of headers
	 */
	public int getNumHeaders();

	/**
	 * Get the number of Adapter items for a given header
	 */
	public int getCountForHeader(int header);

	/**
	 * Get a header view for a particular section
	 */
	public View getHeaderView(int section, View convertView, ViewGroup parent);

}
