/*
 * Binds SortUser entries to the same row layout as the grouped adapter: name, position, checkbox
 * state and avatar for each user. It has no section indexing, and the letter header view is hidden
 * on every row.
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

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.SortUser;

public class CreateGroupAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and replaced whole by updateDatas, which then refreshes the list.
     */
    private List<SortUser> msortUsers;


    public CreateGroupAdapter1(Context context, List<SortUser> datas) {
        this.context = context;
        this.msortUsers = datas;
    }

    public void updateDatas(List<SortUser> datas) {
        msortUsers = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return msortUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return msortUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are identified by position alone.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Child views are looked up once per new row and cached in a ViewHolder on the tag for
        // recycled rows.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.create_group_item, null);
            holder.alpha = (TextView) view.findViewById(R.id.create_group_alpha);
            holder.name = (TextView) view.findViewById(R.id.create_group_tv_friend_name);
            holder.job = (TextView) view.findViewById(R.id.create_group_tv_friend_position);
            holder.imHead = (ImageView) view.findViewById(R.id.create_group_img_friend);
            holder.checkBox = (CheckBox) view.findViewById(R.id.create_group_checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(msortUsers.get(i).getUserName());
        holder.job.setText(msortUsers.get(i).getPosition());
        // Set from the model on every bind so that recycled rows do not keep stale checkbox state.
        holder.checkBox.setChecked(msortUsers.get(i).getIsChecked());
        KitUtil.getInstance().setAvatar(context,msortUsers.get(i).getUserId(),holder.imHead);
            // The shared layout contains a letter header, and this adapter always hides it.
            holder.alpha.setVisibility(View.GONE);

        return view;
    }


    public static class ViewHolder {
        TextView alpha;
        ImageView imHead;
        TextView name;
        TextView job;
        CheckBox checkBox;
    }

}
