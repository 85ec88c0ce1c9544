/*
 * Backs the approval list. Each row shows an ApprovalItem's starter, arrival time, node, content
 * and an urgent icon, and a tap opens the detail screen chosen by the item's program id or table
 * name. In the to-do list a long press enters a batch mode tied to the pressed item's itemType. In
 * that mode only items of that type stay enabled and get checked, and taps toggle their check
 * marks. Every refresh reports the mode, and whether all same-type items are checked, to the
 * EditModeListener, and exitEditMode leaves the mode and unchecks those items.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.ApprovalItem;
import net.telvonix.gdhbsz.ui.coporationmanager.WorkWithDetailActivity;
import net.telvonix.gdhbsz.ui.defectmanager.DefectDetailActivity;
import net.telvonix.gdhbsz.ui.workbill.TypeMapData;
import net.telvonix.gdhbsz.ui.workbill.WorkBillInfoActivity;
import net.telvonix.gdhbsz.ui.workbill.trainbill.TrainBillInfoActivity;
import net.telvonix.gdhbsz.util.DateUtil;

/**
 * 流程审批点击
 *
 */
public class ApprovalListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    /**
     * Held by reference: setList stores the caller's list, getDataList hands that same list back,
     * and check changes are written into its items.
     */
    private ArrayList<ApprovalItem> list = new ArrayList<ApprovalItem>();
    private EditModeListener editModeListener;
    /**
     * Decides in getView whether check marks and dimming are drawn, and in onClick whether a tap
     * toggles the item or navigates.
     */
    private boolean editMode = false;
    /**
     * Gates batch mode in onLongClick and is passed on to the generic detail screen.
     */
    private boolean todo = false;
    /**
     * Keeps its last value after exitEditMode; while it is empty, setAllItemCheck does nothing.
     */
    private String currType = ""; //当前编辑状态的流程类型，只能多选多个相同类型的流程，其他类型流程无法选中

    public ApprovalListAdapter(Context context, EditModeListener listener, boolean todo) {
        this.context = context;
        this.editModeListener = listener;
        this.todo = todo;
        // Screen width in pixels, read once here, is the base for each row's width in getView.
        widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置列表及是否要全选
     *
     * @param list
     * @param isCheckAll true:是 false:不是
     */
    public void setList(ArrayList<ApprovalItem> list, boolean isCheckAll) {
        this.list = list;
        // Checking all only reaches items matching currType, so before any long press has set
        // currType this has no effect.
        if (isCheckAll) {
            setAllItemCheck(true);
        }
        // Goes through the overridden notifyDataSetChanged, so the listener also hears the current
        // mode.
        notifyDataSetChanged();
    }

    /**
     * onLongClick and the detail intent read this value live, but the long-click listener is
     * attached only to rows inflated after the change, because getView wires it once per new row
     * view.
     */
    public void setTodo(boolean todo) {
        this.todo = todo;
    }

    /**
     * 获取列表数据
     *
     * @return
     */
    public ArrayList<ApprovalItem> getDataList() {
        return this.list;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    int widthPixels = 0;

    @SuppressLint("NewApi")
    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Listeners and the holder are set only when a row view is first inflated; recycled views
        // keep them and only the bound data changes.
        if (convertview == null) {
            viewHolder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.approvallist_item_layout, null);
            viewHolder.approvallist_item_name = (TextView) convertview.findViewById(R.id.approvallist_item_name);
            viewHolder.approvallist_item_date = (TextView) convertview.findViewById(R.id.approvallist_item_date);
            viewHolder.approvallist_item_nodeSht = (TextView) convertview.findViewById(R.id.approvallist_item_nodeSht);
            viewHolder.approvallist_item_descript = (TextView) convertview.findViewById(R.id.approvallist_item_descript);
            viewHolder.approval_item_check = (TextView) convertview.findViewById(R.id.approval_item_check);
            viewHolder.approval_item_icon = (ImageView) convertview.findViewById(R.id.approval_item_icon);
            viewHolder.rl = convertview.findViewById(R.id.rl);
            convertview.setOnClickListener(this);
            if (todo)
                convertview.setOnLongClickListener(this);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        // -1 is MATCH_PARENT for both sides; the width is then overwritten for each mode below.
        AbsListView.LayoutParams ll = new AbsListView.LayoutParams(-1, -1);
        ApprovalItem bean = list.get(i);
        viewHolder.approvallist_item_name.setText(bean.startUsrId);
        viewHolder.approvallist_item_date.setText(DateUtil.getDateForMinute(bean.arrivedDtm));
        viewHolder.approvallist_item_descript.setText(bean.content);
        viewHolder.approvallist_item_nodeSht.setText(bean.nodeSht);
        // Only an isHurry of exactly "1" shows the urgent icon.
        viewHolder.approval_item_icon.setVisibility(bean.isHurry.equals("1") ? View.VISIBLE : View.GONE);
        // Position is stored on the holder because the shared click handlers find the item through
        // the view's tag.
        viewHolder.position = i;
        if (editMode) {
            viewHolder.approval_item_check.setVisibility(View.VISIBLE);
            // Rows of another itemType are dimmed to half opacity and disabled, so batch selection
            // stays within one type.
            if (currType.equals(bean.itemType)) {
                convertview.setAlpha(1.0f);
                convertview.setEnabled(true);
            } else {
                convertview.setAlpha(0.5f);
                convertview.setEnabled(false);
            }
            if (bean.isChecked) {
                viewHolder.approval_item_check.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ena, 0);
            } else {
                viewHolder.approval_item_check.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.enb, 0);
            }
            // In edit mode the row is widened to 74 pixels beyond the screen width, so 1080
            // becomes 1154; otherwise it matches the screen width.
            ll.width = widthPixels + 16 + 58;
        } else {
            convertview.setAlpha(1f);
            convertview.setEnabled(true);
            viewHolder.approval_item_check.setVisibility(View.GONE);
            ll.width = widthPixels;
        }
        viewHolder.rl.setLayoutParams(ll);
        return convertview;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each refresh reports the edit state and, in edit mode, recomputes the all-checked flag;
        // without a listener neither happens.
        if (editModeListener != null) {
            editModeListener.isShowEditMode(null, editMode);
            if (editMode)
                countAllDataCheck();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        ViewHolder vh = (ViewHolder) view.getTag();
        if (editMode) {
            // Rows of another type were disabled in getView and get no clicks, so only same-type
            // items toggle here.
            list.get(vh.position).isChecked = !list.get(vh.position).isChecked;
            notifyDataSetChanged();
        } else {
            jumpToItemDetail(vh.position);
        }
    }

    private void jumpToItemDetail(int position) {
        ApprovalItem item = list.get(position);
        // The TypeMapData.pgm_map lookup comes first. An entry is an array whose element 0 is
        // passed as a string and element 1 as a string resource id, and it sends the item to the
        // work-bill screen.
        Object[] obj = (Object[]) TypeMapData.pgm_map.opt(item.pgmId);
        if (obj != null) {
            WorkBillInfoActivity.launchBillInfoActivity(context, item.pgmId, item.pkValue, item.toDoListNo, (String) obj[0], context.getString(((Integer) obj[1]).intValue()), item.nodeSht,false);
        } else if ("WOFIREMST".equals(item.tblName)) {
            String fromclass = "";
            // Records the launching activity's class name only when the context is an Activity;
            // otherwise an empty string is passed.
            if (context instanceof Activity) {
                fromclass = context.getClass().getName();
            }
            // Program id B1WOM51030 selects "DH1"; any other WOFIREMST item gets "DH2".
            TrainBillInfoActivity.gotoTrainBillInfo(context, "B1WOM51030".equals(item.pgmId)?"DH1":"DH2", item.pkValue, item.pgmId, item.toDoListNo, false, "", fromclass);
        } else if ("B1RMG20010".equals(item.pgmId)) {
            Intent intent = new Intent(context, DefectDetailActivity.class);
            intent.putExtra("lim_NO", item.pkValue);
            intent.putExtra("todoNo", item.toDoListNo);
            intent.putExtra("nodeSht", item.nodeSht);
            context.startActivity(intent);
        } else {
            // Fallback: B1OAG10000 opens WorkWithDetailActivity and everything else the generic
            // approval detail, both with the same extras.
            Intent intent = new Intent();
            if ("B1OAG10000".equals(item.pgmId))
                intent.setClass(context, WorkWithDetailActivity.class);
            else
                intent.setClass(context, ApprovalDetailActivity_new.class);
            intent.putExtra("righttext", "");
            intent.putExtra("module", "");
            intent.putExtra("pgmId", item.pgmId);
            intent.putExtra("tblNam", item.tblName);
            intent.putExtra("pkValue", item.pkValue);
            intent.putExtra("currentnode", item.nodeSht);
            intent.putExtra("pgmNam", item.pgmNam);
            intent.putExtra("toDoListNo", item.toDoListNo);
            intent.putExtra("todo", todo);
            context.startActivity(intent);
        }
    }

    /**
     * Caches a row's child views and its bound position on the row view's tag.
     */
    class ViewHolder {
        private TextView approvallist_item_name;
        private TextView approvallist_item_date;
        private TextView approvallist_item_nodeSht;
        private TextView approvallist_item_descript;
        private TextView approval_item_check;
        private ImageView approval_item_icon;
        /**
         * Index of the item last bound to this view, read by onClick and onLongClick.
         */
        private int position;
        private View rl;
    }

    @Override
    public boolean onLongClick(View view) {
        ViewHolder vh = (ViewHolder) view.getTag();
        ApprovalItem item = list.get(vh.position);
        //工作交接流程不进入批量处理模式
        if (todo && !editMode && !"B1OAG10000".equals(item.pgmId)) {
            editMode = true;
            // The pressed item's type becomes the only selectable type for this batch.
            currType = item.itemType;
            // checkAll runs from a later message, after this long-press callback returns, and
            // checks every item of currType, not just the pressed one.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    checkAll(true);
                }
            });
            // Returning true consumes the press so no click follows; the other cases return false
            // and normal click handling still runs.
            return true;
        }
        return false;
    }

    //退出批量处理模式
    public void exitEditMode() {
        // editMode is cleared before checkAll, so the refresh reports the mode as off and skips
        // the all-checked count.
        editMode = false;
        checkAll(false);
    }

    public void checkAll(boolean bol) {
        setAllItemCheck(bol);
        notifyDataSetChanged();
    }

    private void setAllItemCheck(boolean bol) {
        // Only items of currType change; the others keep their isChecked value.
        if (!TextUtils.isEmpty(currType))
            for (ApprovalItem item : list) {
                if (currType.equals(item.itemType))
                    item.isChecked = bol;
            }
    }

    //统计所有同格式的数据是否全部选中
    private void countAllDataCheck() {
        // Starts true, so an empty list, or one with no currType items, reports all checked; any
        // unchecked same-type item turns it false. For example, types A, A, B with both A checked,
        // B unchecked and currType A gives true.
        boolean flag = true;
        for (ApprovalItem item : list) {
            if (!item.isChecked && currType.equals(item.itemType))
                flag = false;
        }
        // Reached only from notifyDataSetChanged, after its null check on the listener.
        editModeListener.onItemCheckChange(null, flag);
    }
}
