/*
 * Binds a list of Company rows to org_list_item views that show a checkbox, the company name and
 * an arrow for non-leaf entries. Tapping the arrow reports the row position to a ChildListener
 * supplied by the owner, which decides how to open that entry's children. setList replaces the
 * list and refreshes the rows.
 */
package net.telvonix.gdhbsz.ui.view;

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

/**
 * Project: Gdhbsz
 * Package: net.telvonix.gdhbsz.ui.view
 */
public class OrgSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<Company> companyList;
    private ChildListener childListener = null;

    public OrgSelectAdapter(Context context, List<Company> datas, ChildListener childListener) {
        this.mContext = context;
        this.companyList = datas;
        this.childListener = childListener;
    }

    public void setList(List<Company> datas) {
        this.companyList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return companyList == null ? 0 : companyList.size();
    }

    @Override
    public Object getItem(int i) {
        return companyList == null ? null : companyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Reuses rows: a holder is built once for each inflated view and stored as its tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.org_list_item, null);
            holder = new ViewHolder();
            holder.org_checkbox = (CheckBox) view.findViewById(R.id.org_checkbox);
            holder.tvDept = (TextView) view.findViewById(R.id.tv_org_list_dept);
            holder.arrow = (ImageView) view.findViewById(R.id.org_arrow);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The checkbox only mirrors isCheck; nothing here writes a change back to the Company.
        holder.org_checkbox.setChecked(companyList.get(i).isCheck());
        holder.tvDept.setText(companyList.get(i).getCompanyName());
        // The arrow is shown only when leafage equals "0".
        holder.arrow.setVisibility(companyList.get(i).getLeafage().equals("0") ? View.VISIBLE : View.GONE);
        // Set on every bind, so a reused row reports its current position.
        holder.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                childListener.jumpToChild(i);
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView arrow;
        TextView tvDept;
        CheckBox org_checkbox;
    }

    interface ChildListener {
        public void jumpToChild(int i);
    }
}
