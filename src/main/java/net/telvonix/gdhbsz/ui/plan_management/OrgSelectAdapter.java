/*
 * Backs the department list of OrgSelectList. Each Company row shows a checkbox bound to isCheck,
 * the company name, and an arrow that is visible only when getLeafage is "0". Tapping the arrow
 * reports the row position to the ChildListener given at construction, which decides whether to
 * open that node's children. setList replaces the list and refreshes the view.
 */
package net.telvonix.gdhbsz.ui.plan_management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.Company;

public class OrgSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<Company> companyList;
	private ChildListener childListener= null;
	public OrgSelectAdapter(Context context,List<Company> companyList,ChildListener childListener){
		this.mContext=context;
		this.companyList=companyList;
		this.childListener=childListener;
	}
	public void setList(List<Company> datas) {
		this.companyList = datas;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row in that case.
		return companyList == null ? 0 : companyList.size();
	}
	@Override
	public Object getItem(int position) {
		return companyList == null ? null:companyList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view==null){
			// Inflated without a parent, so the layout params of the XML root are not applied.
			view= LayoutInflater.from(mContext).inflate(R.layout.org_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.org_checkbox=(CheckBox)view.findViewById(R.id.org_checkbox);
			viewHolder.tvDept=(TextView)view.findViewById(R.id.tv_org_list_dept);
			viewHolder.arrow=(ImageView)view.findViewById(R.id.org_arrow);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)view.getTag();
		}
		viewHolder.org_checkbox.setChecked(companyList.get(position).isCheck());
		viewHolder.tvDept.setText(companyList.get(position).getCompanyName());
		viewHolder.arrow.setVisibility(companyList.get(position).getLeafage().equals("0")?View.VISIBLE:View.GONE);
		// Rebound on every call so that a recycled row's arrow reports the position it now shows;
		// childListener must not be null.
		viewHolder.arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				childListener.jumpToChild(position);
			}
		});
		return view;
	}
	interface ChildListener{
		public void jumpToChild(int position);
	}
	static class ViewHolder {
		CheckBox org_checkbox;
		TextView tvDept;
		ImageView arrow;
	}
}
