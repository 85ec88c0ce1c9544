/*
 * Binds a fixed list of stock-check records, passed to the constructor, into ListView rows. Each
 * row shows the record's ipwmid and whsnam, plus bgndtm and recdtm prefixed with start-time and
 * end-time labels.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

import java.util.ArrayList;

/**
 * 盘点单列表 adapter
 */
public class MaterialCheckstorageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CheckstorageBean> list;

    public MaterialCheckstorageAdapter(Context context, ArrayList<CheckstorageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The constructor's list must not be null, because getCount reads its size directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with parent and false gives the row its layout params from the ListView
            // without attaching it twice. A recycled convertView skips inflation, but its four
            // fields are looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.material_checkstorage_item, parent, false);
        }
        CheckstorageBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.ipwmid_text)).setText(bean.getIpwmid());
        ((TextView) convertView.findViewById(R.id.whsnam_text)).setText(bean.getWhsnam());
        ((TextView) convertView.findViewById(R.id.bgndtm_text)).setText("开始时间：" + bean.getBgndtm());
        ((TextView) convertView.findViewById(R.id.recdtm_text)).setText("结束时间：" + bean.getRecdtm());
        return convertView;
    }
}
