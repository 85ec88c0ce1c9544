/*
 * Fills a list of vacation records, one row per VacationItemBean, showing its explanation, a
 * shortened application time, its status and a one-character type badge chosen from the type name.
 * Callers pass a new list to setBeans, which refreshes the list view. Rows are recycled through a
 * ViewHolder kept in each row view's tag.
 */
package net.telvonix.gdhbsz.ui.vacation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.responseBean.VacationItemBean;

public class VacationListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so the count is zero before the first setBeans call. setBeans may later set it
	 * to null, and getCount treats that as zero rows.
	 */
	private List<VacationItemBean> beans = new ArrayList<>();
	public void setBeans(List<VacationItemBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public VacationListAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans == null ? null : beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its four TextViews are stored in a ViewHolder tag. A recycled
		// row reuses that holder, so every field below must be set on each call or values from the
		// previous row stay on screen.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_list_item, null);
			holder.typImageView = (TextView) convertView.findViewById(R.id.leave_icon);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.leave_name);
			holder.dtmTextView = (TextView) convertView.findViewById(R.id.leave_dtm);
			holder.nodeTextView = (TextView) convertView.findViewById(R.id.leave_node);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VacationItemBean bean = beans.get(position);
		holder.nameTextView.setText(bean.detailexplain);

		// A value of ten or more characters keeps only its first ten, so a 16-character timestamp
		// shows characters 0 to 9. A shorter or null value is shown as it is.
		if(bean.appdtm!=null && bean.appdtm.length()>=10){
			holder.dtmTextView.setText(bean.appdtm.substring(0,10));
		}else{
			holder.dtmTextView.setText(bean.appdtm);
		}
		holder.nodeTextView.setText(bean.status);
//年假婚假产假调休陪产哺乳丧假事假病假其他
		if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("年")){
			holder.typImageView.setText("年");
			holder.typImageView.setBackgroundResource(R.drawable.year_off);
		}else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("婚")){
			holder.typImageView.setText("婚");
			holder.typImageView.setBackgroundResource(R.drawable.wedding_off);
		}
		else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("产") && !bean.vactypename.contains("陪")){
			holder.typImageView.setText("产");
			holder.typImageView.setBackgroundResource(R.drawable.pregnant_off);
		}
		else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("调")){
			holder.typImageView.setText("调");
			holder.typImageView.setBackgroundResource(R.drawable.exchange_off);

		}
		else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("陪")){
			holder.typImageView.setText("陪");
			holder.typImageView.setBackgroundResource(R.drawable.company_off);

		}
		else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("哺")){
			holder.typImageView.setText("哺");
			holder.typImageView.setBackgroundResource(R.drawable.raise_off);

		}
		else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("丧")){
			holder.typImageView.setText("丧");
			holder.typImageView.setBackgroundResource(R.drawable.death_off);

		}
		else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("事")){
			holder.typImageView.setText("事");
			holder.typImageView.setBackgroundResource(R.drawable.staff_off);

		}
		else if(!TextUtils.isEmpty(bean.vactypename) && bean.vactypename.contains("病")){
			holder.typImageView.setText("病");
			holder.typImageView.setBackgroundResource(R.drawable.sick_off);

		}
		else{
			holder.typImageView.setText("其他");
			holder.typImageView.setBackgroundResource(R.drawable.death_off);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView typImageView;
		public TextView nameTextView;
		public TextView dtmTextView;
		public TextView nodeTextView;
	}
}
