/*
 * Shows alarm rows in groups. setInfos sorts the incoming list, records in posList the position
 * where each distinct record first appears, and then refreshes. getView shows a title bar only on
 * a group's first row, picks the icon, colour and label from the level text there, and shows how
 * many rows the group spans. Clicking a row's name passes its warningId to the registered
 * onItemClick. The sort order comes from ElcWarningInfo's compareTo and the grouping from its
 * equals. getChildCount measures a group as the gap to the next recorded start.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcWarningInfo;

/**
 * @description: 报警界面数据适配器
 */
public class ElcWarningAdapter extends BaseAdapter {

    private Context context;
    private List<ElcWarningInfo> infos = new ArrayList<>();
    /**
     * Row positions where groups start, in ascending order, filled by getLevelPos; the index of an
     * entry in this list is the number of its group.
     */
    private List<Integer> posList = new ArrayList<>();
    private int total = 0;

    public ElcWarningAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The listener is read only when a click happens, so it can be set or replaced after rows are
     * already showing.
     */
    public void setItemClick(onItemClick itemClick) {
        this.itemClick = itemClick;
    }

    private onItemClick itemClick;

    public void setInfos(List<ElcWarningInfo> infos) {
        // Sorts the caller's list in place, so the caller sees the new order too. A null list
        // throws here before any field changes.
        Collections.sort(infos);
        this.infos = infos;
        // Group starts must be computed after the sort and before the refresh, because they refer
        // to sorted positions and getView reads them for each row.
        getLevelPos();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.elc_warning_item_layout, null);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.warning_name_textView = (TextView) convertView.findViewById(R.id.warning_name_textview);
            holder.warning_level_textView = (TextView) convertView.findViewById(R.id.warning_level_textview);
            holder.warning_count_textView = (TextView) convertView.findViewById(R.id.warning_count_textview);
            holder.warning_icon_imageView = (ImageView) convertView.findViewById(R.id.warning_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ElcWarningInfo warningInfo = infos.get(position);
        // index is this row's group number, or -1 when the row does not start a group.
        int index = getPosIndex(position);
        if (index != -1) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            //设置报警消息icon,设置报警消息颜色
            String level = warningInfo.warningLevel;
            System.out.println("warning level is " + level);
            // Level text is tested by substring in the order 2, 1, 0, so a level such as "12"
            // takes the first branch. A null or empty level, or one containing none of the three
            // digits, gets other_alarm.
            if (!TextUtils.isEmpty(level) && level.contains("2")) {//严重报警
                holder.warning_icon_imageView.setImageResource(R.drawable.serious);
                holder.warning_level_textView.setTextColor(Color.parseColor("#f76160"));
                holder.warning_level_textView.setText(R.string.severe_alarm);
            } else if (!TextUtils.isEmpty(level) && level.contains("1")) {//一般报警
                holder.warning_icon_imageView.setImageResource(R.drawable.warning);
                holder.warning_level_textView.setTextColor(Color.parseColor("#febe00"));
                holder.warning_level_textView.setText(R.string.warn_alarm);
            } else if (!TextUtils.isEmpty(level) && level.contains("0")) {//提醒
                holder.warning_icon_imageView.setImageResource(R.drawable.remind);
                holder.warning_level_textView.setTextColor(context.getResources().getColor(R.color.text_blue));
                holder.warning_level_textView.setText(R.string.remind_alarm);
            } else {
                holder.warning_icon_imageView.setImageResource(R.drawable.remind);
                holder.warning_level_textView.setTextColor(context.getResources().getColor(R.color.text_blue));
                holder.warning_level_textView.setText(R.string.other_alarm);
            }
            // Shows the group's size, for example (3项), worked out from posList by getChildCount.
            holder.warning_count_textView.setText("(" + getChildCount(index) + "项)");
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        // Group start rows show the title bar and all other rows hide it. Setting it on every bind
        // keeps a recycled row from showing a stale bar.
        holder.titleLayout.setVisibility(posList.contains(position) ? View.VISIBLE : View.GONE);
        holder.warning_name_textView.setText(warningInfo.warningName);
        // A new listener is attached on each bind so that a recycled row reports the warningId of
        // the record it now shows; nothing happens until setItemClick has given a listener.
        holder.warning_name_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick != null) {
                    itemClick.onClick(warningInfo.warningId);
                }
            }
        });
        return convertView;
    }

    //记录每组报警级别第一项的位置
    private void getLevelPos() {
        // Old starts are cleared first so that repeated setInfos calls do not pile up positions.
        posList.clear();
        List<ElcWarningInfo> tempInfos = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            // contains compares with equals against every record kept so far, so only the first
            // record of each distinct value is recorded. For sorted records A, A, B, C, C the
            // starts are [0, 2, 3].
            if (!tempInfos.contains(infos.get(i))) {
                tempInfos.add(infos.get(i));
                posList.add(i);
            }
        }
    }

    /**
     * Linear search that returns the group whose start equals pos, or -1. With starts [0, 2, 3],
     * pos 2 gives 1 and pos 1 gives -1.
     */
    private int getPosIndex(int pos) {
        for (int i = 0; i < posList.size(); i++) {
            if (pos == posList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    private int getChildCount(int index) {
        // A group's size is the next start minus its own, and the last group runs to the end of
        // the list. With starts [0, 3, 5] and 7 rows, this gives 3, 2 and 2.
        return index < posList.size() - 1 ? posList.get(index + 1) - posList.get(index) : infos.size() - posList.get(index);
    }

    class ViewHolder {
        public LinearLayout titleLayout;
        public TextView warning_name_textView;
        public TextView warning_level_textView;
        public TextView warning_count_textView;
        public ImageView warning_icon_imageView;
    }

    /**
     * Callback for a tap on an alarm's name; it receives that record's warningId.
     */
    public interface onItemClick {
        void onClick(String warningId);
    }

}
