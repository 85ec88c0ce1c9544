/*
 * Binds an editable list of leave entries for a leave-application form, one row view per
 * LeaveDetail. Each row's ViewHolder owns six ItemTextWatchers that write edited text back into
 * the entry at their current position. Each bind resets that position and gets a fresh
 * ItemClickListener for deleting the entry. The adapter works directly on the list given to
 * setLeaves, so edits and deletions change the caller's list and its LeaveDetail objects.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.LeaveDetail;

public class LeaveApplyAdapter extends BaseAdapter {
    private List<LeaveDetail> leaves = new ArrayList<LeaveDetail>();
    private Context context;
    private personSelect personSelect;

    public LeaveApplyAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setPersonSelect(personSelect personSelect) {
        this.personSelect = personSelect;
    }

    /**
     * Keeps the caller's list itself, not a copy, so watcher writes and deletions show in it; null
     * is allowed and gives zero rows.
     */
    public void setLeaves(List<LeaveDetail> leaves) {
        this.leaves = leaves;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return leaves == null ? 0 : leaves.size();
    }

    @Override
    public Object getItem(int position) {
        return leaves == null ? null : leaves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view inflates its fields and attaches its six watchers once; a reused view gets
        // its holder from the tag, so watchers are never attached twice.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.leave_apply_item, null);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_text);
            holder.deleteTextView = (TextView) convertView.findViewById(R.id.title_delete);
            holder.startTextView = (TextView) convertView.findViewById(R.id.apply_start_time);
            holder.endTextView = (TextView) convertView.findViewById(R.id.apply_end_time);
            holder.dayTextView = (EditText) convertView.findViewById(R.id.apply_day);
            holder.reasonTextView = (EditText) convertView.findViewById(R.id.apply_reason);
            holder.exchangerTextView = (TextView) convertView.findViewById(R.id.job_exchanger);
            holder.phoneTextView = (EditText) convertView.findViewById(R.id.phone_numbers);
            // Each watcher copies its field's text into the entry at its position, chosen by the
            // view id. The watchers are attached once and their position is updated on each bind.
            holder.watchers = new ItemTextWatcher[] {
                    new ItemTextWatcher(position, R.id.apply_start_time),
                    new ItemTextWatcher(position, R.id.apply_end_time),
                    new ItemTextWatcher(position, R.id.apply_day),
                    new ItemTextWatcher(position, R.id.apply_reason),
                    new ItemTextWatcher(position, R.id.job_exchanger),
                    new ItemTextWatcher(position, R.id.phone_numbers)};
            holder.startTextView.addTextChangedListener(holder.watchers[0]);
            holder.endTextView.addTextChangedListener(holder.watchers[1]);
            holder.dayTextView.addTextChangedListener(holder.watchers[2]);
            holder.reasonTextView.addTextChangedListener(holder.watchers[3]);
            holder.exchangerTextView.addTextChangedListener(holder.watchers[4]);
            holder.phoneTextView.addTextChangedListener(holder.watchers[5]);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeaveDetail detail = leaves.get(position);
        // The watchers must be moved to this position before the setText calls below. setText
        // fires afterTextChanged, and a reused view's watchers would otherwise write this row's
        // values into the entry the view showed before.
        for (ItemTextWatcher watcher : holder.watchers) {
            watcher.position = position;
        }
        // The title uses the position as it is, so the first entry shows 0.
        holder.titleTextView.setText("休假明细（" + position + "）");
        holder.startTextView.setText(detail.leavestarttime);
        holder.endTextView.setText(detail.leaveendtime);
        holder.dayTextView.setText(detail.leavedays);
        holder.reasonTextView.setText(detail.leavereason);
        holder.exchangerTextView.setText(detail.worktransfer);
        holder.phoneTextView.setText(detail.phonenum);
        // The delete control is hidden on the first entry, so at least one entry stays as long as
        // the list had one.
        holder.deleteTextView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // A new listener is made on each bind, so it always holds the position of the current row;
        // the start, end and exchanger views share it with the delete control.
        ItemClickListener clickListener = new ItemClickListener(position);
        holder.deleteTextView.setOnClickListener(clickListener);
        holder.startTextView.setOnClickListener(clickListener);
        holder.endTextView.setOnClickListener(clickListener);
        holder.exchangerTextView.setOnClickListener(clickListener);
        return convertView;
    }

    class ViewHolder {
        public TextView titleTextView;
        public TextView deleteTextView;
        public TextView startTextView;
        public TextView endTextView;
        public EditText dayTextView;
        public EditText reasonTextView;
        public TextView exchangerTextView;
        public EditText phoneTextView;
        public ItemTextWatcher[] watchers;
    }

    class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only the delete control's id has a case; clicks from the other views that share this
            // listener do nothing here.
            switch (view.getId()) {
                case R.id.title_delete:
                    // Removing shifts every later entry down by one; notifyDataSetChanged rebinds
                    // the rows, and each bind moves the watchers to their new positions.
                    leaves.remove(position);
                    notifyDataSetChanged();
                    break;
            }
        }

    }

    class ItemTextWatcher implements TextWatcher {
        private int position;
        private int controlId;

        public ItemTextWatcher(int position, int controlId) {
            this.position = position;
            this.controlId = controlId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Picks the LeaveDetail field by the view id given at creation and stores the full
            // current text, so an empty field stores an empty string.
            LeaveDetail detail = leaves.get(position);
            String str = s.toString();
            System.out.println("modified data is " + str);
            switch (controlId) {
                case R.id.apply_start_time:
                    detail.leavestarttime = str;
                    break;
                case R.id.apply_end_time:
                    detail.leaveendtime = str;
                    break;
                case R.id.apply_day:
                    detail.leavedays = str;
                    break;
                case R.id.apply_reason:
                    detail.leavereason = str;
                    break;
                case R.id.job_exchanger:
                    detail.worktransfer = str;
                    break;
                case R.id.phone_numbers:
                    detail.phonenum = str;
                    break;
            }
        }
    }

    public interface personSelect {
        void onPersonSelect(int postion);
    }
}
