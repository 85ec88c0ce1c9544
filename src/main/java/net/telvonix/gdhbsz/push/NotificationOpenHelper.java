package net.telvonix.gdhbsz.push;

import android.content.Context;
import android.content.Intent;

import cn.leancloud.chatkit.kit.ModuleJumpInterface;
import cn.leancloud.chatkit.kit.NoticeMsgItem;

import net.telvonix.gdhbsz.ui.Daily.DailyDetailActivity;
import net.telvonix.gdhbsz.ui.Meeting.MeetingDetailActivity;
import net.telvonix.gdhbsz.ui.approval.ApprovalDetailActivity_new;
import net.telvonix.gdhbsz.ui.coporationmanager.WorkWithDetailActivity;
import net.telvonix.gdhbsz.ui.defectmanager.DefectDetailActivity;
import net.telvonix.gdhbsz.ui.dynamic.DynamicDetailActivity;
import net.telvonix.gdhbsz.ui.plan_management.PlanDetailActivity;
import net.telvonix.gdhbsz.ui.task.TaskDetailActivity;
import net.telvonix.gdhbsz.util.SplitUtil;

import org.json.JSONObject;

/**
 * 通知点击后打开模块
 */

public class NotificationOpenHelper implements ModuleJumpInterface{

    /**
     * The single shared instance; it is created on the first getInstance call and reused on every
     * call after that.
     */
    private static NotificationOpenHelper openHelper;

    /**
     * Private, so instances come only from getInstance.
     */
    private NotificationOpenHelper(){

    }

    public static NotificationOpenHelper getInstance(){
        if (openHelper == null){
            openHelper = new NotificationOpenHelper();
        }
        return openHelper;
    }

    @Override
    public void startActivityWithModuleid(Context ctx, NoticeMsgItem item) {
        // Each branch below compares this id with equals, so an id that matches none of the seven
        // constants starts no activity at all.
        String moduleid = SplitUtil.getIdBy1(item.mbProgramID);
        if (moduleid.equals("MBOAG00001")){
            String todoNo="",nodeSht="";
            // If extras is not valid JSON, the constructor throws and the catch keeps both values
            // as empty strings. optString also gives an empty string for a missing key, so the
            // intent is still sent either way.
            try {
                JSONObject jsonObject = new JSONObject(item.extras);
                todoNo=jsonObject.optString("todoNo");
                nodeSht=jsonObject.optString("nodeSht");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // The constant comes first so a null program id gives false, not an exception. An id
            // of exactly B1OAG10000 opens WorkWithDetailActivity, and any other id opens
            // ApprovalDetailActivity_new; both screens get the same extras.
            if ("B1OAG10000".equals(SplitUtil.getIdBy1(item.programID))) {
                intent.setClass(ctx, WorkWithDetailActivity.class);
            }else {
                intent.setClass(ctx, ApprovalDetailActivity_new.class);
            }
            intent.putExtra("righttext", "");
            intent.putExtra("module", "NotificationOpenHelper");
            intent.putExtra("pgmId", SplitUtil.getIdBy1(item.programID));
            intent.putExtra("tblNam", item.dictblId);
            intent.putExtra("pkValue", item.pkValue);
            intent.putExtra("currentnode", nodeSht);
            intent.putExtra("pgmNam", SplitUtil.getNameBy1(item.programID));
            intent.putExtra("toDoListNo", todoNo);
            intent.putExtra("todo", true);
            ctx.startActivity(intent);
        }else if (moduleid.equals("MBOAG00005")){
            Intent intent = new Intent(ctx, MeetingDetailActivity.class);
            intent.putExtra("meetingno",item.pkValue );
            ctx.startActivity(intent);
        }else if (moduleid.equals("MBOAG00007")){
            Intent intent = new Intent(ctx, DynamicDetailActivity.class);
            intent.putExtra("no", item.pkValue);
            ctx.startActivity(intent);
        }else if (moduleid.equals("MBOAG00008")){
            Intent intent = new Intent(ctx, DailyDetailActivity.class);
            intent.putExtra("reportno",item.pkValue);
            ctx.startActivity(intent);
        }else if (moduleid.equals("MBOAG00009")){
            Intent intent = new Intent(ctx, TaskDetailActivity.class);
            intent.putExtra("no",item.pkValue);
            // Notices always open the task with type "0".
            intent.putExtra("type","0");
            ctx.startActivity(intent);
        }else if (moduleid.equals("MBOAG00010")){
            Intent intent = new Intent(ctx, PlanDetailActivity.class);
            intent.putExtra("planno",item.pkValue);
            ctx.startActivity(intent);
        }else if (moduleid.equals("MBMEG00002")){
            // Same extras parsing as the first branch, with the same empty-string fallback when
            // the JSON is bad or a key is missing.
            String nodeSht="",todoNo="";
            try {
                JSONObject jsonObject = new JSONObject(item.extras);
                nodeSht=jsonObject.optString("nodeSht");
                todoNo=jsonObject.optString("todoNo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(ctx, DefectDetailActivity.class);
            intent.putExtra("lim_NO",item.pkValue);
            intent.putExtra("todoNo",todoNo);
            intent.putExtra("nodeSht",nodeSht);
            // className is a fixed string naming the list screen, not this class.
            intent.putExtra("className","DefectListActivity");
            ctx.startActivity(intent);
        }
    }

}
