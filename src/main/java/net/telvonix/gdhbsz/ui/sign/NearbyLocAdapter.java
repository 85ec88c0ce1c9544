/*
 * Shows the current location as the first row, followed by nearby points of interest, and puts a
 * check box only on the row whose position equals index. The constructor seeds the list with the
 * location point. clearPoiInfos cuts the list back to that point and selects row 0, and
 * addPoiInfos appends search results after it, so row 0 stays the location point. setIndex moves
 * the check mark and invalidates the list so every row redraws.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;

public class NearbyLocAdapter extends BaseAdapter {

    private List<PoiInfo> poiInfos = new ArrayList<>();
    /**
     * Kept so that clearPoiInfos can put it back as row 0 after each reset.
     */
    private PoiInfo info; // 当前定位点
    private int index = 0;

    public NearbyLocAdapter(PoiInfo info){
        this.info = info;
        poiInfos.add(info);
    }

    /**
     * Leaves only the location point and selects it. It does not notify the list, so the display
     * changes only when something else notifies.
     */
    public void clearPoiInfos(){
        index = 0;
        poiInfos.clear();
        poiInfos.add(info);
    }

    /**
     * Null or empty results are ignored. Results are appended after existing rows without
     * notifying the list.
     */
    public void addPoiInfos(List<PoiInfo> poiInfos) {
        if (poiInfos != null && poiInfos.size() > 0){
            this.poiInfos.addAll(poiInfos);
        }
    }

    public void setIndex(int index){
        this.index = index;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return poiInfos == null ? 0 : poiInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return poiInfos == null ? null : poiInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.loc_nearby_item,viewGroup,false);
            holder.locNamTextView = (TextView) view.findViewById(R.id.loc_nam_text);
            holder.locAddrTextView = (TextView) view.findViewById(R.id.loc_address_text);
            holder.locCheckBox = (CheckBox) view.findViewById(R.id.loc_check);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        PoiInfo info = poiInfos.get(position);
        // INVISIBLE keeps the check box's space, so checked and unchecked rows lay out alike.
        holder.locCheckBox.setVisibility(position == index? View.VISIBLE : View.INVISIBLE);
        holder.locNamTextView.setText(info.name);
        holder.locAddrTextView.setText(info.address);
        return view;
    }

    static class ViewHolder{
        TextView locNamTextView;
        TextView locAddrTextView;
        CheckBox locCheckBox;
    }
}
