/*
 * Spinner adapter for SklUnitInitInfo entries that reuses the base spinner row and writes each
 * entry's name into that row's textView.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.deviceledger.model.SklUnitInitInfo;
import net.telvonix.gdhbsz.ui.view.spinner.BaseSpinerAdapter;

/**
 * @description: 选择设备单位 专业 检修码排数据适配器
 */
public class DeviceSpinerAdapter extends BaseSpinerAdapter<SklUnitInitInfo> {

    public DeviceSpinerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // The base adapter supplies the row view and only its text is set here; a null entry
        // leaves whatever text the row already held.
        View view = super.getView(pos, convertView, parent);
        TextView mTextView = (TextView) (view.findViewById(R.id.textView));
        SklUnitInitInfo info = super.getItem(pos);
        if (info != null)
            mTextView.setText(info.name);
        return view;
    }

}
