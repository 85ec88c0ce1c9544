/*
 * Renders sign-in statistics rows, and the row layout depends on the count type given to the
 * constructor. canTrace is true for "OW", "V" and "VW"; it shows the content text, arrow and
 * avatar and hides the expected-time text. "VW" also swaps the normal layout for an overtime-hours
 * line. setInfos replaces the rows, clearInfos empties the current list in place, and placeholder
 * strings fill empty time and place fields.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;

public class SignCountAdapter extends BaseAdapter {

    private List<SignCountInfo> infos = new ArrayList<>();
    /**
     * Shown instead of an item's time or place when that field is null or empty.
     */
    private String emptyTmText;
    private String emptyLocText;
    /**
     * Compared against fixed codes in the constructor and in getView.
     */
    private String countTyp; // 统计方式
    /**
     * Computed once in the constructor, so it cannot change for the adapter's lifetime.
     */
    private boolean canTrace; //可否查看轨迹

    public SignCountAdapter(String countTyp){
        this.countTyp = countTyp;
        this.canTrace = ("OW".equals(countTyp) || "V".equals(countTyp)
                || "VW".equals(countTyp));
    }

    public void setEmptyTmText(String emptyTmText){
        this.emptyTmText = emptyTmText;
        notifyDataSetChanged();
    }

    public void setEmptyLocText(String emptyLocText){
        this.emptyLocText = emptyLocText;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference, so a later clearInfos also empties that list.
     */
    public void setInfos(List<SignCountInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    /**
     * Clears in place rather than replacing the list, then invalidates the view so the rows
     * disappear.
     */
    public void clearInfos(){
        if (infos != null) {
            infos.clear();
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.sign_count_item, viewGroup, false);
            holder.contentTextView = (TextView) view.findViewById(R.id.sign_content_text);
            holder.titleTextView = (TextView) view.findViewById(R.id.date_title);
            holder.overTimeTextView = (TextView) view.findViewById(R.id.over_time);
            holder.normalLayout = (RelativeLayout) view.findViewById(R.id.normal_layout);
            holder.timeTextView = (TextView) view.findViewById(R.id.sign_time);
            holder.placeTextView = (TextView) view.findViewById(R.id.sign_place);
            holder.shouldTextView = (TextView) view.findViewById(R.id.should_time_text);
            holder.arrowImage = (ImageView) view.findViewById(R.id.to_right_arrow);
            holder.headerImage = (ImageView) view.findViewById(R.id.header_image);
            holder.diverView = view.findViewById(R.id.bottom_diver);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SignCountInfo info = infos.get(i);
        // A title of "-1" hides the title line for that row.
        holder.titleTextView.setVisibility("-1".equals(info.title)? View.GONE : View.VISIBLE);
        holder.contentTextView.setVisibility(canTrace? View.VISIBLE : View.GONE);
        // Hides the divider only on the last row. For example, with 5 rows, index 4 has no
        // divider.
        holder.diverView.setVisibility(i == infos.size() -1? View.GONE : View.VISIBLE);
        holder.titleTextView.setText(info.title);
        holder.contentTextView.setText(info.content);
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder text.
        holder.timeTextView.setText(TextUtils.isEmpty(info.time)? emptyTmText : info.time);
        holder.placeTextView.setText(TextUtils.isEmpty(info.place)? emptyLocText : info.place);
        holder.shouldTextView.setText(info.shouldtime);
        holder.arrowImage.setVisibility(canTrace? View.VISIBLE : View.GONE);
        // The avatar always uses the logged-in user's id from App.ctx, not a per-row id.
        KitUtil.getInstance().setAvatar(viewGroup.getContext(),App.ctx.getUserId_2(),holder.headerImage);
        // The text is set on every row, but it shows only when countTyp is "VW".
        holder.overTimeTextView.setText("加班时长：" + info.ovwamt + "小时");
        // The expected-time text and the avatar are mutually exclusive. With countTyp "OW", the
        // avatar shows and the expected time hides; with any other non-trace code, the reverse.
        holder.shouldTextView.setVisibility(!canTrace ? View.VISIBLE : View.GONE);
        holder.headerImage.setVisibility(canTrace ? View.VISIBLE : View.GONE);
        // For "VW", the overtime line shows and normalLayout is hidden. Every other type shows
        // normalLayout and hides the overtime line.
        holder.overTimeTextView.setVisibility("VW".equals(countTyp) ? View.VISIBLE : View.GONE);
        holder.normalLayout.setVisibility("VW".equals(countTyp) ? View.GONE : View.VISIBLE);
        return view;
    }

    static class ViewHolder{
        TextView titleTextView;
        TextView overTimeTextView;
        RelativeLayout normalLayout;
        TextView contentTextView;
        TextView timeTextView;
        TextView placeTextView;
        TextView shouldTextView;
        ImageView arrowImage;
        ImageView headerImage;
        View diverView;
    }
}
