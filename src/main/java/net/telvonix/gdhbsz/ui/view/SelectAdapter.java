/*
 * Binds a list of SelectInfo entries to rows that show a checkbox, a name and a position. Each
 * row's child views are cached in a ViewHolder kept in the row's tag. Callers replace the whole
 * list with setList, which also asks the ListView to redraw. Until then the adapter reports zero
 * rows.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.SelectInfo;

public class SelectAdapter extends BaseAdapter{

	//数据的实体
	private List<SelectInfo> data;
	private Context context; 

	public SelectAdapter(Context context){
		this.context=context;
	}
	/**
     * 更新ListView列表
     * @param list
     */
	public void setList(List<SelectInfo> list) {
		data = list;  
        this.notifyDataSetChanged();//让数据在ListView中发生变化.
    } 
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView can be given this adapter before setList is
		// called.
		return data == null ? 0 : data.size() ;
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setList reorders the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a new row. A recycled row reuses the
		// holder saved in its tag.
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_adapter_item2, null);
			viewHolder.operateteam_item_arrow = (TextView) convertView.findViewById(R.id.select_item_arrow);
			viewHolder.operateteam_item_ck = (CheckBox) convertView.findViewById(R.id.select_item_ck);
			viewHolder.operateteam_item_name = (TextView) convertView.findViewById(R.id.select_item_name);
			viewHolder.operateteam_item_position = (TextView) convertView.findViewById(R.id.select_item_position);
			convertView.setTag(viewHolder); 
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//确定复选框 是否选中
		viewHolder.operateteam_item_ck.setChecked(data.get(position).check.equals("1")? true:false);
		viewHolder.operateteam_item_name.setText(data.get(position).name);
		viewHolder.operateteam_item_position.setText(data.get(position).position);
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views so getView can rebind them without searching the layout again.
	 */
	class ViewHolder{
		/**箭头显示*/
		public TextView operateteam_item_arrow;
		/**复选框*/
		public CheckBox operateteam_item_ck;
		/**姓名*/
		public TextView operateteam_item_name;
		/**职位*/
		public TextView operateteam_item_position;
	}
}
