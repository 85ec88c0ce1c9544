/*
 * Binds SortUser entries to list rows showing name, position, a checkbox and an avatar. A letter
 * header is shown only on the first row of each letter group. The section indexer uses the first
 * character of each user's sort letters: getView asks for a row's section and compares its
 * position with the first position found for that section. Headers appear once per group only when
 * the list is already sorted by sort letters.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.SortUser;

public class CreateGroupAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Held by reference and replaced whole by updateDatas; the adapter never changes the list
     * itself.
     */
    private List<SortUser> msortUsers;


    public CreateGroupAdapter(Context context, List<SortUser> datas) {
        this.context = context;
        this.msortUsers = datas;
    }

    public void updateDatas(List<SortUser> datas) {
        msortUsers = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msortUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return msortUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // New rows cache their child views in a ViewHolder on the tag, and recycled rows reuse it
        // without calling findViewById again.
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
        // Reset from the model on every bind, because a recycled row still shows the previous
        // user's checkbox state.
        holder.checkBox.setChecked(msortUsers.get(i).getIsChecked());
        // The avatar is fetched by user id through the chat kit and loaded into the row image.
        KitUtil.getInstance().setAvatar(context,msortUsers.get(i).getUserId(),holder.imHead);
        // For example, with sort letters "A", "A" and "B", rows 0 and 2 match the first position
        // of their section and show "A" and "B", while row 1 hides its header.
        int section = getSectionForPosition(i);
        if (i == getPositionForSection(section)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(msortUsers.get(i).getSortLetters());
        } else {
            holder.alpha.setVisibility(View.GONE);
        }

        return view;
    }


    public static class ViewHolder {
        TextView alpha;
        ImageView imHead;
        TextView name;
        TextView job;
        CheckBox checkBox;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Returns the raw first character code, while getPositionForSection compares against an
        // uppercased first character, so a header is shown only when the sort letters start in
        // upper case.
        return msortUsers.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first match, or -1 when no row starts with that section
        // character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = msortUsers.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section list is provided.
        return null;
    }
}
