/*
 * Renders approval records as list rows, each ApprovalNode shown in one of two forms. A pending
 * "current" node shows its node name and handler, with notify labels when isNotify is set; a
 * finished history node shows avatar, handler, node, action, message and time. The whole list is
 * swapped in through setList, which triggers a redraw, and getCount reports zero until a list has
 * been set. The connector line under a row is hidden on the final row.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.ApprovalNode;

/**
 * 用途： 详细流程审批记录的列表适配器
 */
public class ApprovalDetailSPAdpter extends BaseAdapter {

    /**
     * Assigned by reference in setList; the fragment passes its own rows list, clears and refills
     * it, then hands the same instance back.
     */
    private ArrayList<ApprovalNode> nodes;
    private Context context;

    public ApprovalDetailSPAdpter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<ApprovalNode> rowsTrip) {
        this.nodes = rowsTrip;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No list yet means an empty view rather than a failure, so the adapter can be attached
        // before data arrives.
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int i) {
        return nodes == null ? null : nodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's defaults and nothing set for an earlier row carries over.
        view = LayoutInflater.from(context).inflate(R.layout.approvaldetail_sp_item, null);
        LinearLayout history = (LinearLayout) view
                .findViewById(R.id.approvaldetail_sp_history);
        TextView approvenode = (TextView) view
                .findViewById(R.id.approvaldetail_sp_approvenode);
        TextView handler = (TextView) view
                .findViewById(R.id.approvaldetail_sp_handler);
        ImageView handlerImg = (ImageView) view.findViewById(R.id.handler_sp_image);
        TextView handleway = (TextView) view
                .findViewById(R.id.approvaldetail_sp_handleway);
        TextView handlemessage = (TextView) view
                .findViewById(R.id.approvaldetail_sp_handlemessage);
        TextView handletime = (TextView) view
                .findViewById(R.id.approvaldetail_sp_handletime);
        View line_end = view
                .findViewById(R.id.approvaldetail_sp_line_end);
        RelativeLayout current = (RelativeLayout) view.findViewById(R.id.approvaldetail_sp_current);
        TextView current_node = (TextView) view.findViewById(R.id.approvaldetail_current_node);
        View current_node_line = view.findViewById(R.id.approvaldetail_current_node_line);
        TextView current_handler = (TextView) view.findViewById(R.id.approvaldetail_current_handler);
        TextView approvaldetail_current_node_label = (TextView) view.findViewById(R.id.approvaldetail_current_node_label);
        TextView approvaldetail_current_handler_label = (TextView) view.findViewById(R.id.approvaldetail_current_handler_label);
        // The list is only asked for rows below getCount, so nodes is non-null here.
        ApprovalNode detail = nodes.get(i);
        if (detail.current) {
            // Only notify nodes relabel their fields; other current nodes keep the layout's text,
            // which holds because the row was freshly inflated above.
            if (detail.isNotify) {
                approvaldetail_current_node_label.setText("知会节点：");
                approvaldetail_current_handler_label.setText("被知会人员：");
            }
            current.setVisibility(View.VISIBLE);
            history.setVisibility(View.GONE);
            current_node.setText(detail.approvenode);
            current_handler.setText(detail.handler);
            // For three nodes, index 2 equals size minus 1, so only the third row hides its
            // connector line.
            current_node_line.setVisibility(i == nodes.size() - 1 ? View.GONE : View.VISIBLE);
        } else {
            current.setVisibility(View.GONE);
            history.setVisibility(View.VISIBLE);
            // The avatar is looked up by the handler's id, not the displayed name.
            KitUtil.getInstance().setAvatar(context, detail.handlerid, handlerImg);
            handler.setText(detail.handler);
            approvenode.setText(detail.approvenode);
            handleway.setText(detail.handleway);
            handlemessage.setText(detail.handlemessage);
            handletime.setText(detail.getHandletime());
            line_end.setVisibility(i == nodes.size() - 1 ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
