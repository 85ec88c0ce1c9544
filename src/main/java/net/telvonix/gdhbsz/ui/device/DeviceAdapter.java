/*
 * Turns a list of device items into rows showing login time, device id, user name, platform and a
 * bind-status button. The list is supplied later through setList and is held by reference, not
 * copied. Row views are recycled through a view holder, and a tap on a row's button is passed back
 * to the owner with the row's index in the data list.
 */
package net.telvonix.gdhbsz.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.DateUtil;

public class DeviceAdapter extends BaseAdapter {
    /**
     * Null until setList is first called; getCount then reports no rows.
     */
    private List<DeviceItem> data;
    private Context context;
    private DeviceClickListener listener;

    public DeviceAdapter(Context context,DeviceClickListener li) {
        this.context = context;
        this.listener = li;
    }

    public void setList(List<DeviceItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 while data is null lets the list be attached before any reply arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items carry no stable key here.
        return position;
    }

    class ViewHolder {
        public TextView devicebtn,deviceitemlogintime,deviceitemdeviceid,device_item_platform,deviceitemusrname;
        public ImageView deviceitemimg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.device_adapter, null);
            viewHolder.devicebtn = (TextView) convertView.findViewById(R.id.device_btn);
            viewHolder.deviceitemlogintime = (TextView) convertView.findViewById(R.id.device_item_logintime);
            viewHolder.deviceitemimg = (ImageView) convertView.findViewById(R.id.device_item_img);
            viewHolder.deviceitemdeviceid = (TextView) convertView.findViewById(R.id.device_item_deviceid);
            viewHolder.device_item_platform = (TextView) convertView.findViewById(R.id.device_item_platform);
            viewHolder.deviceitemusrname = (TextView) convertView.findViewById(R.id.device_item_usrname);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already holds its looked-up children in the tag set when it was
            // first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DeviceItem item = data.get(position);

        viewHolder.deviceitemlogintime.setText(DateUtil.getDateForMinute(item.getLogintime()));
        viewHolder.deviceitemdeviceid.setText(item.getDeviceid());
        viewHolder.deviceitemusrname.setText(item.getUsrname());
        // Only "A" means Android; any other value, including an empty string, is shown as iOS.
        if(item.platform.equals("A")){
            viewHolder.device_item_platform.setText("Android");
        }else{
            viewHolder.device_item_platform.setText("iOS");
        }

        // A status containing "1" counts as bound and shows the active "解绑" button; anything else,
        // such as the "0" set after unbinding, shows the grey "已解绑" label.
        if(item.getStatus().contains("1")){
            viewHolder.devicebtn.setText("解绑");
            viewHolder.devicebtn.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.devicebtn.setBackgroundResource(R.drawable.rectangle_blue_bg3);

        }else{
            viewHolder.devicebtn.setText("已解绑");
            viewHolder.devicebtn.setTextColor(context.getResources().getColor(R.color.black2));
            viewHolder.devicebtn.setBackgroundResource(R.drawable.rectangle_gray_bg3);

        }

        // Set again on every bind so a recycled view reports the position it now shows; it is
        // attached whatever the status.
        viewHolder.devicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(position);
            }
        });

        return convertView;
    }

    /**
     * Receives the index into the data list, not the list view position, which in DeviceActivity
     * includes a header row.
     */
    interface DeviceClickListener{
        void onclick(int position);
    }
}
