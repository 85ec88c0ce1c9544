/*
 * Looks up one list row's type image and four text views by id, once in the constructor, and
 * exposes them as public fields for the caller to fill.
 */
package net.telvonix.gdhbsz.ui.hr_trip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

class ViewHolder {
    public ImageView imageType;
    public TextView date;
    public TextView name;
    public TextView address;
    public TextView state;

    /**
     * The view must come from a layout holding all five ids, since findViewById returns null for
     * any id it cannot find.
     */
    public ViewHolder(View view) {

        imageType = (ImageView) view.findViewById(R.id.item_hr_trip_imagetype);
        date = (TextView) view.findViewById(R.id.item_hr_app_date);
        name = (TextView) view.findViewById(R.id.item_hr_trip_name);
        address = (TextView) view.findViewById(R.id.item_hr_trip_address);
        state = (TextView) view.findViewById(R.id.item_hr_wf_sta);
    }

}
