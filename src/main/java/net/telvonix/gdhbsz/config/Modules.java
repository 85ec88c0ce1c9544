/*
 * Builds and serves the catalogue of module tiles. init registers each ModuleItem in static maps:
 * every item by node id, and the bill items also by their short key. getInvalibleModule turns a
 * server JSON menu tree into a tile list by reusing those registered items and by building folder
 * tiles with thumbnails. startActivityWithUrl maps a tile's key string to the screen or action it
 * opens. init must run first, because the lookup methods only read the maps it fills. Registered
 * items are shared instances, so a field one method sets on them is seen by every later caller
 * that gets the same item back.
 */
package net.telvonix.gdhbsz.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.ModuleItem;
import net.telvonix.gdhbsz.http.util.request.DutyLogReqUtil;
import net.telvonix.gdhbsz.ui.Daily.DailyActivity;
import net.telvonix.gdhbsz.ui.Meeting.MeetingActivity;
import net.telvonix.gdhbsz.ui.StatBoard.StatBoardActivity;
import net.telvonix.gdhbsz.ui.approval.ApprovalHomeActivity;
import net.telvonix.gdhbsz.ui.businesstrip.BusinessTripActivity;
import net.telvonix.gdhbsz.ui.claim.ExpenseClaimActivity;
import net.telvonix.gdhbsz.ui.contact.ContactActivity;
import net.telvonix.gdhbsz.ui.defectmanager.DefectCountActivity;
import net.telvonix.gdhbsz.ui.defectmanager.DefectListActivity;
import net.telvonix.gdhbsz.ui.defectmanager.DefectQueryActivity;
import net.telvonix.gdhbsz.ui.device.DeviceActivity;
import net.telvonix.gdhbsz.ui.deviceledger.view.DeviceManagerActivity;
import net.telvonix.gdhbsz.ui.dynamic.DynamicHomeActivity;
import net.telvonix.gdhbsz.ui.filemanager_activity.MainFolderActivity;
import net.telvonix.gdhbsz.ui.hr_holiday.HolidayQueryActivity;
import net.telvonix.gdhbsz.ui.hr_overwork.HROverWorkListActivity;
import net.telvonix.gdhbsz.ui.hr_salary.SalaryQueryActivity;
import net.telvonix.gdhbsz.ui.hr_trip.ui.TripListActivity;
import net.telvonix.gdhbsz.ui.jsmodule.JsModuleActivity;
import net.telvonix.gdhbsz.ui.leave.LeaveListActivity;
import net.telvonix.gdhbsz.ui.logistics.LogisticsHomeActivity;
import net.telvonix.gdhbsz.ui.maintainceexecute.MaintainExecuteListActivity;
import net.telvonix.gdhbsz.ui.material.material_checkstorage.MaterialCheckstorageActivity;
import net.telvonix.gdhbsz.ui.material.material_instorage.MaterialInstorageActivity;
import net.telvonix.gdhbsz.ui.material.material_instorage_analysis.MaterialInstorageAnalysisListActivity;
import net.telvonix.gdhbsz.ui.material.material_outstorage.MaterialOutstorageActivity;
import net.telvonix.gdhbsz.ui.material.material_outstorage_analysis.MaterialOutstorageAnalysisListActivity;
import net.telvonix.gdhbsz.ui.material.material_requirement.MaterialRequirementActivity;
import net.telvonix.gdhbsz.ui.material.material_returnstorage.MaterialReturnstorageActivity;
import net.telvonix.gdhbsz.ui.material.material_search.MaterialSearchActivity;
import net.telvonix.gdhbsz.ui.material.material_storage_analysis.MaterialStorageListActivity;
import net.telvonix.gdhbsz.ui.news.NewsActivity;
import net.telvonix.gdhbsz.ui.overwork.OverWorkListActivity;
import net.telvonix.gdhbsz.ui.pick.PickHomeActivity;
import net.telvonix.gdhbsz.ui.plan_management.PlanHomeActivity;
import net.telvonix.gdhbsz.ui.print.PrintListActivity;
import net.telvonix.gdhbsz.ui.profile.ProfileActivity;
import net.telvonix.gdhbsz.ui.project.ProjectHomeActivity;
import net.telvonix.gdhbsz.ui.sign.SignHomeActivity;
import net.telvonix.gdhbsz.ui.task.TaskHomeActivity;
import net.telvonix.gdhbsz.ui.vacation.VacationListActivity;
import net.telvonix.gdhbsz.ui.webview.WebViewActivity;
import net.telvonix.gdhbsz.ui.workbill.BillItemBean;
import net.telvonix.gdhbsz.ui.workbill.WorkBillListActivity;
import net.telvonix.gdhbsz.ui.workbill.trainbill.TrainBillListActivity;
import net.telvonix.gdhbsz.util.ThumbnailUtil;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every caller in the process shares one set of
 * registered items.
 */
public class Modules {
    /**
     * Every registered tile keyed by its nodeId. Server entries whose nodeId is not a key here
     * (and that are not menus) are dropped by getInvalibleModule.
     */
    static HashMap<String,ModuleItem> map_id_modules=new HashMap<>();
    /**
     * The six work-bill tiles keyed by the short key that BillItemBean.TKP_ID must carry, such as
     * "DQ1". The values are the same objects stored in map_id_modules.
     */
    static HashMap<String,ModuleItem> gzp_map=new HashMap<>();
    /**
     * The two DH tiles keyed by "DH1" and "DH2" for setDHP. The values are the same objects stored
     * in map_id_modules.
     */
    static HashMap<String,ModuleItem> dhp_map=new HashMap<>();


    /**
     * Fills the maps with one item per module. The last constructor argument is the key string
     * that startActivityWithUrl is matched against, for example "news". Calling init again
     * replaces each entry with a fresh object under the same key.
     */
    public static void init(Context ctx){
        App app= (App) ctx.getApplicationContext();
        ModuleItem bgsp_1=new ModuleItem("MBOAG00001","流程审批",R.drawable.bgsp,"approval");
        map_id_modules.put(bgsp_1.nodeId,bgsp_1);
        ModuleItem xwzx=new ModuleItem("MBOAG00011","新闻中心",R.drawable.module_xwzx,"news");
        map_id_modules.put(xwzx.nodeId,xwzx);
        ModuleItem glkb=new ModuleItem("MBOAG00012","管理看板",R.drawable.module_glkb,"stat_board");
        map_id_modules.put(glkb.nodeId,glkb);
        ModuleItem ccsq=new ModuleItem("MBOAG00002","出差申请",R.drawable.module_ccsq,"businesstripapply");
        map_id_modules.put(ccsq.nodeId,ccsq);
        ModuleItem qjsq=new ModuleItem("MBOAG00003","休假申请",R.drawable.module_qjsq,"leave");
        map_id_modules.put(qjsq.nodeId,qjsq);
        ModuleItem fybx=new ModuleItem("MBOAG00004","费用报销",R.drawable.module_bxsq,"fybx");
        map_id_modules.put(fybx.nodeId,fybx);
        ModuleItem meeting=new ModuleItem("MBOAG00005","会议管理",R.drawable.module_hygl,"meeting");
        map_id_modules.put(meeting.nodeId,meeting);
        ModuleItem sign=new ModuleItem("MBOAG00006","考勤管理",R.drawable.module_kqgl,"sign");
        map_id_modules.put(sign.nodeId,sign);
        ModuleItem dynamic=new ModuleItem("MBOAG00007","日程安排",R.drawable.module_rcgl,"dynamic");
        map_id_modules.put(dynamic.nodeId,dynamic);
        ModuleItem daily=new ModuleItem("MBOAG00008","汇报管理",R.drawable.module_bggl,"daily");
        map_id_modules.put(daily.nodeId,daily);
        ModuleItem eventmanager=new ModuleItem("MBOAG00009","任务管理",R.drawable.module_rwgl,"eventmanager");
        map_id_modules.put(eventmanager.nodeId,eventmanager);
        ModuleItem planmanager=new ModuleItem("MBOAG00010","计划管理",R.drawable.module_jhgl,"planmanager");
        map_id_modules.put(planmanager.nodeId,planmanager);
        ModuleItem filemanager=new ModuleItem("MBOAG00013","文件管理",R.drawable.module_wdgl,"filemanager");
        map_id_modules.put(filemanager.nodeId,filemanager);
        // The "ty" entry is registered so getAllModule can recognise and skip it. No
        // startActivityWithUrl branch matches "ty", so that key would fall through to the web
        // view.
        ModuleItem ty=new ModuleItem("ty","通用菜单",R.drawable.module_tytb,"ty");
        map_id_modules.put(ty.nodeId,ty);
        ModuleItem contact=new ModuleItem("MBMOG00017","通讯录",R.drawable.module_txl,"contact");
        map_id_modules.put(contact.nodeId,contact);
        ModuleItem dutylog = new ModuleItem("MBMEG00001", "值长日志", R.drawable.module_zzrz,"dutylog");
        map_id_modules.put(dutylog.nodeId, dutylog);
        ModuleItem defectManager = new ModuleItem("MBMEG00002", "缺陷管理", R.drawable.module_qxgl,"defect_manager");
        map_id_modules.put(defectManager.nodeId, defectManager);
        ModuleItem defectSearch = new ModuleItem("MBMEG00003", "缺陷查询", R.drawable.module_qxcx,"defect_search");
        map_id_modules.put(defectSearch.nodeId, defectSearch);
        ModuleItem defectAnalysis = new ModuleItem("MBMEG00004", "缺陷分析", R.drawable.module_qxfx,"defect_analysis");
        map_id_modules.put(defectAnalysis.nodeId, defectAnalysis);


        // The bill tile labels come from string resources, so they follow the device locale. The
        // same resources supply the billTyp extra in startActivityWithUrl, so tile and list title
        // match.
        ModuleItem dq1= new ModuleItem("MBMEG00005", ctx.getString(R.string.DQ1), R.drawable.module_gzp,"DQ1");
        map_id_modules.put(dq1.nodeId, dq1);

        ModuleItem dq2= new ModuleItem("MBMEG00006", ctx.getString(R.string.DQ2), R.drawable.module_gzp,"DQ2");
        map_id_modules.put(dq2.nodeId, dq2);

        ModuleItem rj1= new ModuleItem("MBMEG00007", ctx.getString(R.string.RJ1), R.drawable.module_gzp,"RJ1");
        map_id_modules.put(rj1.nodeId, rj1);

        ModuleItem rj2= new ModuleItem("MBMEG00008", ctx.getString(R.string.RJ2), R.drawable.module_gzp,"RJ2");
        map_id_modules.put(rj2.nodeId, rj2);

        ModuleItem rk1 = new ModuleItem("MBMEG00009", ctx.getString(R.string.RK1), R.drawable.module_gzp,"RK1");
        map_id_modules.put(rk1.nodeId, rk1);

        ModuleItem rk2= new ModuleItem("MBMEG00010", ctx.getString(R.string.RK2), R.drawable.module_gzp,"RK2");
        map_id_modules.put(rk2.nodeId, rk2);

        // Keyed by the short bill key rather than the nodeId, because setMapModules looks items up
        // by TKP_ID.
        gzp_map.put("DQ1",dq1);
        gzp_map.put("DQ2",dq2);
        gzp_map.put("RJ1",rj1);
        gzp_map.put("RJ2",rj2);
        gzp_map.put("RK1",rk1);
        gzp_map.put("RK2",rk2);



        ModuleItem dh1= new ModuleItem("MBMEG00011", ctx.getString(R.string.first_dhp_sht), R.drawable.module_gzp,"DH1");
        map_id_modules.put(dh1.nodeId, dh1);

        ModuleItem dh2= new ModuleItem("MBMEG00012", ctx.getString(R.string.second_dhp_sht), R.drawable.module_gzp,"DH2");
        map_id_modules.put(dh2.nodeId, dh2);

        dhp_map.put("DH1",dh1);
        dhp_map.put("DH2",dh2);


        ModuleItem material_instorage=new ModuleItem("MBMTG00001","物资入库",R.drawable.module_wzrk,"material_instorage");
        map_id_modules.put(material_instorage.nodeId,material_instorage);
        ModuleItem material_outstorage=new ModuleItem("MBMTG00002","物资出库",R.drawable.module_wzck,"material_outstorage");
        map_id_modules.put(material_outstorage.nodeId,material_outstorage);
        ModuleItem material_returnstorage=new ModuleItem("MBMTG00003","物资返库",R.drawable.module_wzfk,"material_returnstorage");
        map_id_modules.put(material_returnstorage.nodeId,material_returnstorage);
        ModuleItem material_checkstorage=new ModuleItem("MBMTG00004","物资盘点",R.drawable.module_wzpd,"material_checkstorage");
        map_id_modules.put(material_checkstorage.nodeId,material_checkstorage);
        ModuleItem material_search=new ModuleItem("MBMTG00005","物资查询",R.drawable.module_wzcx,"material_search");
        map_id_modules.put(material_search.nodeId,material_search);
        ModuleItem material_instorage_analysis=new ModuleItem("MBMTG00006","入库分析",R.drawable.module_rkfx,"material_instorage_analysis");
        map_id_modules.put(material_instorage_analysis.nodeId,material_instorage_analysis);
        ModuleItem material_outstorage_analysis=new ModuleItem("MBMTG00007","出库分析",R.drawable.module_ckfx,"material_outstorage_analysis");
        map_id_modules.put(material_outstorage_analysis.nodeId,material_outstorage_analysis);
        ModuleItem material_storage_analysis=new ModuleItem("MBMTG00008","库存分析",R.drawable.module_kcfx,"material_storage_analysis");
        map_id_modules.put(material_storage_analysis.nodeId,material_storage_analysis);
        ModuleItem material_requirement=new ModuleItem("MBMTG00009","需求跟踪",R.drawable.module_xqgz,"material_requirement");
        map_id_modules.put(material_requirement.nodeId,material_requirement);

        ModuleItem zbfx=new ModuleItem("MBCMG00001","指标分析",R.drawable.module_zbfx,"zbfx");
        map_id_modules.put(zbfx.nodeId,zbfx);
        ModuleItem jbsq=new ModuleItem("MBCMG00002","加班申请",R.drawable.module_jbsq,"jbsq");
        map_id_modules.put(jbsq.nodeId,jbsq);

        // Shows the same label and icon as ccsq but has its own nodeId and key "hr_ccsq". Both
        // therefore coexist in map_id_modules and open different screens.
        ModuleItem hr_trip=new ModuleItem("MBHRG00001","出差申请",R.drawable.module_ccsq,"hr_ccsq");
        map_id_modules.put(hr_trip.nodeId,hr_trip);
        ModuleItem hr_vacation=new ModuleItem("MBHRG00002","休假申请",R.drawable.module_qjsq,"hr_xjsq");
        map_id_modules.put(hr_vacation.nodeId,hr_vacation);
        ModuleItem hr_overwork=new ModuleItem("MBHRG00003","加班申请",R.drawable.module_jbsq,"hr_jbsq");
        map_id_modules.put(hr_overwork.nodeId,hr_overwork);
        ModuleItem hr_salary=new ModuleItem("MBHRG00004","薪资查询",R.drawable.module_xzcx,"hr_gzcx");
        map_id_modules.put(hr_salary.nodeId,hr_salary);
        ModuleItem hr_holiday=new ModuleItem("MBHRG00005","假期查询",R.drawable.module_jqcx,"hr_jqcx");
        map_id_modules.put(hr_holiday.nodeId,hr_holiday);

        //手机设备管理
        ModuleItem device = new ModuleItem("MBMCG00011", "手机设备管理", R.drawable.module_sjsbgl,"device");
        map_id_modules.put(device.nodeId, device);
        //设备台账
        ModuleItem deviceledger = new ModuleItem("MBMCG00012", "设备台账", R.drawable.module_elc,"deviceledger");
        map_id_modules.put(deviceledger.nodeId, deviceledger);
        //预防性维护
        ModuleItem maintainexecute = new ModuleItem("MBMCG00066", "预防性维护", R.drawable.module_maintainexecute,"maintainexecute");
        map_id_modules.put(maintainexecute.nodeId, maintainexecute);
        //添加领料单
        ModuleItem pickModule = new ModuleItem("MBMTG00010", "领料单", R.drawable.module_lld, "pickform");
        map_id_modules.put(pickModule.nodeId, pickModule);

    }
    /**
     * Compares url against each known key in order, and the first match wins. Most branches start
     * an Activity from ctx with no FLAG_ACTIVITY_NEW_TASK, so ctx is expected to be an Activity. A
     * null url throws on the first equals call.
     */
    public static void startActivityWithUrl(Context ctx,String url){
        if (url.equals("filemanager")) {
            Intent mIntent = new Intent(ctx, MainFolderActivity.class);
            // MainFolderActivity opens at the root folder: folder number "0", with both path
            // extras set to the root separator.
            mIntent.putExtra("folderno", "0");
            mIntent.putExtra("foldername", "文档管理");
            mIntent.putExtra("filepath", File.separator);
            mIntent.putExtra("filepathno", "/");
            mIntent.putExtra("ownercreatefolder", "0");
            mIntent.putExtra("permission", "0");
            ctx.startActivity(mIntent);
        }else if (url.equals("filemanager")) {
            Intent mIntent = new Intent(ctx, MainFolderActivity.class);
            mIntent.putExtra("folderno", "0");
            mIntent.putExtra("foldername", "文档管理");
            mIntent.putExtra("filepath", File.separator);
            mIntent.putExtra("filepathno", "/");
            mIntent.putExtra("ownercreatefolder", "0");
            mIntent.putExtra("permission", "0");
            ctx.startActivity(mIntent);
        }else if(url.equals("dynamic")){
            Intent intent=new Intent(ctx,DynamicHomeActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("daily")){
            Intent intent = new Intent(ctx, DailyActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("meeting")){
            Intent intent = new Intent(ctx, MeetingActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("logistics")){
            Intent intent = new Intent(ctx, LogisticsHomeActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("news")){
            Intent intent = new Intent(ctx, NewsActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("eventmanager")){
            Intent intent = new Intent(ctx, TaskHomeActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("planmanager")){
            Intent intent = new Intent(ctx, PlanHomeActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("businesstripapply")){
            Intent intent = new Intent(ctx, BusinessTripActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("leave")){
            Intent intent = new Intent(ctx, VacationListActivity.class);
            ctx.startActivity(intent);
        }else if ("print".equals(url)) {
            ctx.startActivity(new Intent(ctx, PrintListActivity.class));
        }else if(url.equals("dynamics1")){
            Intent intent = new Intent(ctx, LeaveListActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("travelfee")){
            // travel fee opens nothing
        }else if(url.equals("approval")){
            Intent intent = new Intent(ctx, ApprovalHomeActivity.class);
            ctx.startActivity(intent);
        }
        else if(url.equals("fybx")){
            Intent intent = new Intent(ctx, ExpenseClaimActivity.class);
            ctx.startActivity(intent);
        }else if(url.equals("bggl")){
            Intent intent = new Intent(ctx, ExpenseClaimActivity.class);
            ctx.startActivity(intent);
        }
        else if(url.equals("project")){
            Intent intent = new Intent(ctx, ProjectHomeActivity.class);
            ctx.startActivity(intent);
        }
        else if("sign".equals(url)){
            Intent intent=new Intent(ctx, SignHomeActivity.class);
            ctx.startActivity(intent);
        }else if("stat_board".equals(url)){
            Intent intent=new Intent(ctx, StatBoardActivity.class);
            ctx.startActivity(intent);
        }else if("contact".equals(url)){
            Intent intent=new Intent(ctx,ContactActivity.class);
            ctx.startActivity(intent);
        }else if ("myspace".equals(url)) {
            Intent intent = new Intent(ctx, ProfileActivity.class);
            ctx.startActivity(intent);
        }else if ("dutylog".equals(url)) {
            // Starts no screen directly; the work is handed to DutyLogReqUtil.initOrgOrLog.
            DutyLogReqUtil reqUtil = new DutyLogReqUtil(ctx);
            reqUtil.initOrgOrLog();
        }else if ("defect_manager".equals(url)) {
            Intent intent = new Intent(ctx, DefectListActivity.class);
            ctx.startActivity(intent);
        }else if ("defect_analysis".equals(url)) {
            Intent intent = new Intent(ctx,DefectCountActivity.class);
            ctx.startActivity(intent);
        }else if ("defect_search".equals(url)) {
            Intent intent = new Intent(ctx, DefectQueryActivity.class);
            ctx.startActivity(intent);
        }else if ("material_instorage".equals(url)){
            Intent intent = new Intent(ctx, MaterialInstorageActivity.class);
            ctx.startActivity(intent);
        }else if ("material_outstorage".equals(url)){
            Intent intent = new Intent(ctx, MaterialOutstorageActivity.class);
            ctx.startActivity(intent);
        }else if ("material_returnstorage".equals(url)){
            Intent intent = new Intent(ctx, MaterialReturnstorageActivity.class);
            ctx.startActivity(intent);
        }else if ("material_checkstorage".equals(url)){
            Intent intent = new Intent(ctx, MaterialCheckstorageActivity.class);
            ctx.startActivity(intent);
        }else if ("material_search".equals(url)){
            Intent intent = new Intent(ctx, MaterialSearchActivity.class);
            ctx.startActivity(intent);
        }else if ("material_instorage_analysis".equals(url)){
            Intent intent = new Intent(ctx, MaterialInstorageAnalysisListActivity.class);
            ctx.startActivity(intent);
        }else if ("material_outstorage_analysis".equals(url)){
            Intent intent = new Intent(ctx, MaterialOutstorageAnalysisListActivity.class);
            ctx.startActivity(intent);
        }else if ("material_storage_analysis".equals(url)){
            Intent intent = new Intent(ctx, MaterialStorageListActivity.class);
            ctx.startActivity(intent);
        }else if ("material_requirement".equals(url)){
            Intent intent = new Intent(ctx, MaterialRequirementActivity.class);
            ctx.startActivity(intent);
        }else if ("DQ1".equals(url)){
            // The six bill branches differ only in the ttkTyp key, the PGMID code and the billTyp
            // label resource. A new bill type needs a new branch here plus matching entries in
            // init and gzp_map.
            Intent intent = new Intent(ctx, WorkBillListActivity.class);
            intent.putExtra("ttkTyp","DQ1");
            intent.putExtra("PGMID","B1WOM51010");
            intent.putExtra("billTyp",ctx.getString(R.string.DQ1));
            ctx.startActivity(intent);
        }else if ("DQ2".equals(url)){
            Intent intent = new Intent(ctx, WorkBillListActivity.class);
            intent.putExtra("ttkTyp","DQ2");
            intent.putExtra("PGMID","B1WOM51011");
            intent.putExtra("billTyp",ctx.getString(R.string.DQ2));
            ctx.startActivity(intent);
        }else if ("RJ1".equals(url)){
            Intent intent = new Intent(ctx, WorkBillListActivity.class);
            intent.putExtra("ttkTyp","RJ1");
            intent.putExtra("PGMID","B1WOM51012");
            intent.putExtra("billTyp",ctx.getString(R.string.RJ1));
            ctx.startActivity(intent);
        }else if ("RJ2".equals(url)){
            Intent intent = new Intent(ctx, WorkBillListActivity.class);
            intent.putExtra("ttkTyp","RJ2");
            intent.putExtra("PGMID","B1WOM51013");
            intent.putExtra("billTyp",ctx.getString(R.string.RJ2));
            ctx.startActivity(intent);
        }else if ("RK1".equals(url)){
            Intent intent = new Intent(ctx, WorkBillListActivity.class);
            intent.putExtra("ttkTyp","RK1");
            intent.putExtra("PGMID","B1WOM51014");
            intent.putExtra("billTyp",ctx.getString(R.string.RK1));
            ctx.startActivity(intent);
        }else if ("RK2".equals(url)){
            Intent intent = new Intent(ctx, WorkBillListActivity.class);
            intent.putExtra("ttkTyp","RK2");
            intent.putExtra("PGMID","B1WOM51015");
            intent.putExtra("billTyp",ctx.getString(R.string.RK2));
            ctx.startActivity(intent);
        }else if ("DH1".equals(url)){
            // The DH tiles go through the TrainBillListActivity helper, which receives the label,
            // the key and the program code as arguments instead of Intent extras.
            TrainBillListActivity.gotoTrainBillList(ctx, ctx.getString(R.string.first_dhp_sht), "DH1", "B1WOM51030");
        }else if ("DH2".equals(url)){
            TrainBillListActivity.gotoTrainBillList(ctx, ctx.getString(R.string.second_dhp_sht), "DH2", "B1WOM51031");
        }else if ("zbfx".equals(url)){
            ctx.startActivity(new Intent(ctx, JsModuleActivity.class));
        }else if ("jbsq".equals(url)) {
            ctx.startActivity(new Intent(ctx, OverWorkListActivity.class));
        }else if ("hr_ccsq".equals(url)){
            ctx.startActivity(new Intent(ctx, TripListActivity.class));
        }else if ("hr_xjsq".equals(url)){
            // Fully qualified because a different VacationListActivity, imported above, already
            // serves the "leave" key.
            ctx.startActivity(new Intent(ctx, net.telvonix.gdhbsz.ui.hr_vaction.ui.VacationListActivity.class));
        }else if ("hr_gzcx".equals(url)){
            ctx.startActivity(new Intent(ctx, SalaryQueryActivity.class));
        }else if ("hr_jqcx".equals(url)){
            ctx.startActivity(new Intent(ctx, HolidayQueryActivity.class));
        }else if ("hr_jbsq".equals(url)){
            ctx.startActivity(new Intent(ctx, HROverWorkListActivity.class));
        }else if("device".equals(url)){
            Intent intent=new Intent(ctx, DeviceActivity.class);
            ctx.startActivity(intent);
        }
        else if("deviceledger".equals(url)){
            Intent intent=new Intent(ctx, DeviceManagerActivity.class);
            ctx.startActivity(intent);
        }else if("maintainexecute".equals(url)){
            Intent intent = new Intent(ctx, MaintainExecuteListActivity.class);
            ctx.startActivity(intent);
        }
        else if("pickform".equals(url)){
            ctx.startActivity(new Intent(ctx, PickHomeActivity.class));
        }
        else{
            // Any key not matched above, including "ty", is passed unchanged to
            // Utils.goActivityWithParam with WebViewActivity.
            Utils.goActivityWithParam(ctx,WebViewActivity.class,"param","url",url);
        }
    }
    /**
     * Walks one level of the server menu JSON. An entry is kept when its nodeId is registered or
     * when isMenu is exactly "Y". Menu entries become new folder tiles whose children come from a
     * recursive call on subNodes with isLevel1 false, so local modules are appended only at the
     * top level. Example: {nodeId:"MBOAG00011", isMenu:"N", nodeNam:"A", badgeCount:"2", rtNum:"",
     * modId:"m"} returns the registered news item with badgeCount 2 and its previous rtNum kept.
     */
    public static List<ModuleItem> getInvalibleModule(JSONArray array,boolean isLevel1){
        List<ModuleItem> modules=new ArrayList<>();
        for(int i=0;i<array.length();i++){
            try {
                JSONObject object=array.getJSONObject(i);
                // getString throws when nodeId or isMenu is absent. The catch below then stops the
                // whole loop rather than skipping just that entry.
                if(map_id_modules.containsKey(object.getString("nodeId"))||object.getString("isMenu").equals("Y")){
                    ModuleItem module=null;
                    if(object.getString("isMenu").equals("Y")){
                        // The nodeId of a menu chooses only the folder icon. Every folder gets
                        // nodeId and key "ty" and a placeholder label, which is overwritten from
                        // nodeNam below.
                        switch (object.optString("nodeId")){
                            case "XTBG":
                                module= new ModuleItem("ty","通用菜单", R.drawable.module_xtbg,"ty");
                                break;
                            case "GYLMGR":
                                module= new ModuleItem("ty","通用菜单", R.drawable.module_gylgl,"ty");
                                break;
                            case "SCMGR":
                                module= new ModuleItem("ty","通用菜单", R.drawable.module_qxgl,"ty");
                                break;
                            case "GZP":
                                module= new ModuleItem("ty","通用菜单", R.drawable.module_gzp,"ty");
                                break;
                            case "YGZZ":
                                module= new ModuleItem("ty","通用菜单", R.drawable.module_ygzz,"ty");
                                break;
                            default:
                                module= new ModuleItem("ty","通用菜单", R.drawable.module_tytb,"ty");
                                break;
                        }
                    }else{
                        // Returns the shared registered object, not a copy. The assignments below
                        // therefore change that item for every caller holding it.
                        module=map_id_modules.get(object.getString("nodeId"));
                    }

                    module.nodeNam=object.getString("nodeNam");
                    // badgeCount must be an integer string. An empty or non-numeric value throws
                    // NumberFormatException, which also ends the loop through the catch.
                    module.badgeCount=Integer.parseInt(object.getString("badgeCount"));
                    // With an empty rtNum the field is left as it was. A shared item then keeps
                    // the value from an earlier call, or the 3 set by getAllModule.
                    if(!TextUtils.isEmpty(object.getString("rtNum")))
                        module.rtNum=Long.parseLong(object.getString("rtNum"));
                    module.modId=object.getString("modId");
                    module.isMenu=object.getString("isMenu").equals("Y");
                    if(module.isMenu) {
                        // A menu whose nodeId is "GZP" is built but never added, and its subNodes
                        // are not read. Every other menu is added only after its children and
                        // thumbnail are built.
                        if(!"GZP".equals(object.getString("nodeId"))){
                            module.subModules = getInvalibleModule(object.getJSONArray("subNodes"),false);
                            // The thumbnail combines the icons of the children in order. For a
                            // menu with children whose imageIds are [a, b],
                            // createThumbnailByResIds receives {a, b}. It uses the static App.ctx
                            // rather than a caller context.
                            int []ids=new int[module.subModules.size()];
                            for(int j=0;j<ids.length;j++){
                                ids[j]=module.subModules.get(j).imageId;
                            }
                            module.thumbnail= ThumbnailUtil.createThumbnailByResIds(App.ctx,ids);
                            modules.add(module);
                        }

                    }else{
                        modules.add(module);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Entries before the failing one stay in the result, and the local modules are
                // still appended below when requested. A failure inside a nested call ends only
                // that level's loop.
                break;
            }
        }
        // Runs after the loop, so local modules always follow the server-supplied ones.
        if(isLevel1&&AppConfig.module_net_local){
            List<ModuleItem> locals=getLocalModules();
            modules.addAll(locals);
        }
        return modules;
    }
    /**
     * Resolves each id in AppConfig.modules_local through map_id_modules, keeping the configured
     * order. An id with no registered item yields a null entry, and init must have run first.
     */
    public static List<ModuleItem> getLocalModules(){
        List<ModuleItem> locals=new ArrayList<>();
        for(String s:AppConfig.modules_local)
            locals.add(map_id_modules.get(s));
        return locals;
    }
    /**
     * Returns every registered item except "ty", in HashMap iteration order rather than
     * registration order. The shared objects are reset first (badgeCount 0, rtNum 3, isMenu
     * false). These values persist into later getInvalibleModule results for any field the server
     * leaves unset.
     */
    public static List<ModuleItem> getAllModule(){
        List<ModuleItem> modules=new ArrayList<>();
        Iterator<Map.Entry<String,ModuleItem>> iterator=map_id_modules.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,ModuleItem> entry=iterator.next();
            ModuleItem module=entry.getValue();
            module.badgeCount=0;
            module.rtNum=3L;
            module.isMenu=false;
            // The reset above has already run on "ty" too; only adding it to the list is skipped.
            if(!module.nodeId.equals("ty"))
                modules.add(entry.getValue());
        }

        return modules;
    }

    /**
     * Builds new items on each call, and none of them are put into the maps. Changes to these
     * items therefore never affect the registered ones.
     */
    public static List<ModuleItem> getHRModule() {
        List<ModuleItem> hrModules = new ArrayList<>();
        ModuleItem hr_trip = new ModuleItem("MBHRG00002", "出差申请", R.drawable.module_hr_ccgl, "hr_ccsq");
        hrModules.add(hr_trip);
        ModuleItem hr_vacation = new ModuleItem("MBHRG00003", "休假申请", R.drawable.module_hr_xjgl, "hr_xjsq");
        hrModules.add(hr_vacation);
        ModuleItem hr_overwork = new ModuleItem("MBHRG00004", "加班申请", R.drawable.module_hr_jbgl, "hr_jbsq");
        hrModules.add(hr_overwork);
        ModuleItem hr_salary = new ModuleItem("MBHRG00005", "工资查询", R.drawable.module_hr_gzcx, "hr_gzcx");
        hrModules.add(hr_salary);
        ModuleItem hr_holiday = new ModuleItem("MBHRG00006", "假期查询", R.drawable.module_hr_jqcx, "hr_jqcx");
        hrModules.add(hr_holiday);
        return hrModules;
    }


    /**
     * Appends a work-bill folder to menus, built from the gzp_map items named by the bill list.
     */
    public static void setTTK(List<ModuleItem> menus, List<BillItemBean> ttk_ids){
       setMapModules("工作票",menus,ttk_ids,gzp_map);
    }

    /**
     * Same as setTTK, but with the DH items in dhp_map and its own folder label.
     */
    public static void setDHP(List<ModuleItem> menus, List<BillItemBean> ttk_ids){
        setMapModules("动火票",menus,ttk_ids,dhp_map);

    }

    /**
     * Changes menus in place by appending one folder tile at the end. An empty ttk_ids adds
     * nothing. A non-empty list adds the folder even when no TKP_ID matches, leaving it with no
     * children and a thumbnail built from an empty array. Example: TKP_IDs ["DQ1","XX","RK2"] give
     * children [dq1, rk2]. The unknown id is skipped, and a repeated id adds the same item twice.
     */
    private static void setMapModules(String desc,List<ModuleItem> menus, List<BillItemBean> ttk_ids, HashMap<String, ModuleItem> map){
        if(ttk_ids.size()==0)
            return;
        // The folder reuses nodeId and key "ty" like the server-built menus, so opening it follows
        // the same path as those folders.
        ModuleItem module_gzp=new ModuleItem("ty",desc,R.drawable.module_gylgl,"ty");
        module_gzp.isMenu=true;
        module_gzp.subModules=new ArrayList<>();
        menus.add(module_gzp);
        for(int i=0;i<ttk_ids.size();i++){
            ModuleItem moduleItem=map.get(ttk_ids.get(i).TKP_ID);
            if(moduleItem!=null){
                module_gzp.subModules.add(moduleItem);
            }
        }
        // The thumbnail is built only after all matches are collected, so its icon count equals
        // the number of children.
        int [] ids=new int[module_gzp.subModules.size()];
        for(int i=0;i<module_gzp.subModules.size();i++){
            ids[i]=module_gzp.subModules.get(i).imageId;
        }
        module_gzp.thumbnail= ThumbnailUtil.createThumbnailByResIds(App.ctx,ids);
    }
}
