/*
 * Shows a detail list of ThreeInfo rows as label and value pairs, grouped under headings taken
 * from their no field. Rows whose id is set show a "查看正文" link instead of their value. Tapping the
 * link builds a URL from the ip and port saved in the "address" preferences plus the record id and
 * tblNam, then opens FileCheck. A heading appears wherever no differs from the previous row's no,
 * so rows must be ordered by group for each group to get a single heading.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.SortUser;
import net.telvonix.gdhbsz.entity.ThreeInfo;
import net.telvonix.gdhbsz.ui.view.ViewHolder;
import net.telvonix.gdhbsz.util.FileCheck;

public class ApprovalDetailXQAdapter extends BaseAdapter {

    private Context ct;
    private List<ThreeInfo> data;
    /**
     * Appended to the document URL; stays empty unless the two-argument constructor is used.
     */
    private String tblNam = "";

    public ApprovalDetailXQAdapter(Context ct) {
        this.ct = ct;
    }

    public ApprovalDetailXQAdapter(Context ct, String tblNam) {
        this.ct = ct;
        this.tblNam = tblNam;
    }


    public ApprovalDetailXQAdapter(Context ct, List<ThreeInfo> datas) {
        this.ct = ct;
        this.data = datas;
    }

    public void setList(List<ThreeInfo> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * 当选择项更新时，更新界面
     */
    public void remove(SortUser user) {
        data.remove(user);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // data must be supplied through setList or the list constructor before the list is shown.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is freshly inflated, so the visibility changes below only switch views on or
        // off from the layout's defaults.
        View view = LayoutInflater.from(ct).inflate(
                R.layout.approvaldetail_xq_item, null);

        TextView group = ViewHolder.findViewById(view,
                R.id.approvaldetail_xq_group);
        TextView label = ViewHolder.findViewById(view,
                R.id.approvaldetail_xq_label);
        TextView value = ViewHolder.findViewById(view,
                R.id.approvaldetail_xq_value);

        View diverView = ViewHolder.findViewById(view,
                R.id.item_diver);

        View groupDiver = ViewHolder.findViewById(view, R.id.group_diver);
        View groupDiver1 = ViewHolder.findViewById(view, R.id.group_diver1);

        // A full-width colon is appended to every label.
        label.setText(data.get(position).name + "：");

        // An empty or null id means a plain value row; any id turns the value into a link to the
        // record's document.
        if (TextUtils.isEmpty(data.get(position).id)) {
            value.setText(data.get(position).value);
        } else {
            value.setText(" 查看正文 ");
            value.setTextColor(ct.getResources().getColor(R.color.theme));
            value.setBackgroundResource(R.drawable.rectangle_bg_3);
            // Switching to wrap_content keeps the link's background around the text instead of the
            // full width.
            ViewGroup.LayoutParams params = value.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            value.setLayoutParams(params);
            value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPreferences = ct.getSharedPreferences("address", Context.MODE_PRIVATE);
                    String tempIp = sharedPreferences.getString("ip", null);//读取IP地址，没取到的话返回null
                    String tempPort = sharedPreferences.getString("port", null);//读取端口地址，没取到的话返回null
                    // Built at click time, so it uses whatever ip and port are saved when the link
                    // is tapped, with the row id as recordId and this adapter's tblNam.
                    String url =  "http://" + tempIp + ":"+tempPort+"/Liems/webservice/webofficeFileContent?recordId="+data.get(position).id+"&tblNam="+tblNam;
                    Intent intent = new Intent(ct, FileCheck.class);
                    intent.putExtra("url", url);
                    // The record id doubles as the file name passed to FileCheck.
                    intent.putExtra("filename",data.get(position).id);
                    ct.startActivity(intent);
                }
            });
        }

        // For no values A, A, B the heading shows at positions 0 and 2; rows with an empty no
        // never get one.
        if (!TextUtils.isEmpty(data.get(position).no)) {
            if (position == 0
                    || !data.get(position).no.equals(data.get(position - 1).no)) {
                group.setVisibility(View.VISIBLE);
                group.setText(data.get(position).no);
                groupDiver.setVisibility(View.VISIBLE);
                groupDiver1.setVisibility(View.VISIBLE);
            }
        }

        // The last row drops its bottom divider.
        if (position == data.size() - 1) {
            diverView.setVisibility(View.GONE);
        }

        return view;
    }
}
