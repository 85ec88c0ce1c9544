/*
 * Adapter that draws each overtime detail item as a numbered card. Its backing list is supplied
 * through setLeaves and may be null. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, and appends unit labels to the numeric fields.
 */
package net.telvonix.gdhbsz.ui.hr_overwork;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.OverWork;

/**
 * 加班申请详情适配器
 */

public class OverWorkDetailAdapter extends BaseAdapter {
    /**
     * Starts empty so the list can show zero rows before setLeaves is called.
     */
    private List<OverWork> data = new ArrayList<>();

    public void setLeaves(List<OverWork> data) {
        // Keeps the caller's list itself rather than a copy, and null is accepted. Later changes
        // to that list only show after another notify.
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A layout is inflated only when no recycled view is offered; a reused view already
        // carries its holder in its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_overwork_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OverWork detail = data.get(i);
        //设置明细
        holder.title.setText("加班明细(" + (i+1) +")");
        holder.begin_dtm.setText(detail.begin_dtm);
        holder.end_dtm.setText(detail.end_dtm);
        holder.typ_no.setText(detail.typ_no);
        // Units are appended by string concatenation: a value of 2.5 shows as 2.5小时.
        holder.app_hours_amt.setText(detail.app_hours_amt + "小时");
        holder.app_day_amt.setText(detail.app_day_amt + "天");
        holder.reduce_mintue_amt.setText(detail.reduce_mintue_amt + "分钟");
        holder.work_belong_dat.setText(detail.work_belong_dat);
        holder.settle_rule.setText(detail.settle_rule);
        holder.settle_hours_amt.setText(detail.settle_hours_amt + "小时");
        holder.settle_day_amt.setText(detail.settle_day_amt + "天");
        holder.extra_reason.setText(detail.extra_reason);
        return view;
    }


    /**
     * Looks up the twelve TextViews once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView title, begin_dtm, end_dtm, typ_no, app_hours_amt, app_day_amt,
                reduce_mintue_amt, work_belong_dat, settle_rule, settle_hours_amt, settle_day_amt, extra_reason;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.hr_overwork_detail_title);
            begin_dtm = (TextView) view.findViewById(R.id.hr_overwork_detail_begin_dtm);
            end_dtm = (TextView) view.findViewById(R.id.hr_overwork_detail_end_dtm);
            typ_no = (TextView) view.findViewById(R.id.hr_overwork_detail_typ_no);
            app_hours_amt = (TextView) view.findViewById(R.id.hr_overwork_detail_app_hours_amt);
            app_day_amt = (TextView) view.findViewById(R.id.hr_overwork_detail_app_day_amt);
            reduce_mintue_amt = (TextView) view.findViewById(R.id.hr_overwork_detail_reduce_mintue_amt);
            work_belong_dat = (TextView) view.findViewById(R.id.hr_overwork_detail_work_belong_dat);
            settle_rule = (TextView) view.findViewById(R.id.hr_overwork_detail_settle_rule);
            settle_hours_amt = (TextView) view.findViewById(R.id.hr_overwork_detail_settle_hours_amt);
            settle_day_amt = (TextView) view.findViewById(R.id.hr_overwork_detail_settle_day_amt);
            extra_reason = (TextView) view.findViewById(R.id.hr_overwork_detail_extra_reason);
        }

    }
}
