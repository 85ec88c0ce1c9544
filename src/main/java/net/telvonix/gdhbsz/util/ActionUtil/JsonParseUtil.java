/*
 * Turns JSON response text into the app's entity and bean objects, with one public static method
 * per response shape. Each method parses with org.json and reads known keys through the opt
 * getters, so absent keys become empty strings or null arrays and objects. It then copies them
 * field by field; a few lists are mapped by fastjson instead. Two detail parsers reuse
 * parseToAttachListResp for an embedded attach object, and one uses the private formatReferValue
 * and formatTime helpers to trim values. Failure handling differs by method: many print the stack
 * trace and return null, some return a partly filled object, and several report failure through a
 * result, state or code field that callers must check.
 */
package net.telvonix.gdhbsz.util.ActionUtil;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.ActivityListResult;
import net.telvonix.gdhbsz.entity.AddEventReturnInfo;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.entity.Evection;
import net.telvonix.gdhbsz.entity.NewsEntity;
import net.telvonix.gdhbsz.ui.approval.CommandEntity;
import net.telvonix.gdhbsz.ui.approval.HistoryOpinionListResp;
import net.telvonix.gdhbsz.ui.approval.OpinionNode;
import net.telvonix.gdhbsz.ui.hr_holiday.HolidayInfoBean;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkListBean;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkReferenceValue;
import net.telvonix.gdhbsz.ui.hr_salary.SalaryDetailBean;
import net.telvonix.gdhbsz.ui.hr_salary.SalaryDetailItem;
import net.telvonix.gdhbsz.ui.hr_trip.bean.AddTripRequestResult;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkCzResult;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkInfoBean;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacReferenceValue;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacationDetailResult;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacationInfo;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVactionListBean;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.LeaveDetail;
import net.telvonix.gdhbsz.ui.jsmodule.InfoBean;
import net.telvonix.gdhbsz.ui.jsmodule.ModuleInfo;
import net.telvonix.gdhbsz.ui.maintainceexecute.AlarmSearchResult;
import net.telvonix.gdhbsz.ui.maintainceexecute.CreateWorksheetResult;
import net.telvonix.gdhbsz.ui.maintainceexecute.MaintainExecuteResult;
import net.telvonix.gdhbsz.ui.task.AttachmentBean;
import net.telvonix.gdhbsz.ui.workbill.BillItemBean;
import net.telvonix.gdhbsz.util.responseBean.AddNewEvectionBean;
import net.telvonix.gdhbsz.util.responseBean.AddOverWorkBean;
import net.telvonix.gdhbsz.util.responseBean.AttachListResp;
import net.telvonix.gdhbsz.util.responseBean.EvectionDetailBean;
import net.telvonix.gdhbsz.util.responseBean.FieldOptionBean;
import net.telvonix.gdhbsz.util.responseBean.MyEvectionListBean;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;
import net.telvonix.gdhbsz.util.responseBean.NoteListBean;
import net.telvonix.gdhbsz.util.responseBean.OverWorkInfo;
import net.telvonix.gdhbsz.util.responseBean.OverWorkItemBean;
import net.telvonix.gdhbsz.util.responseBean.OverWorkListBean;
import net.telvonix.gdhbsz.util.responseBean.VacationDetailBean;
import net.telvonix.gdhbsz.util.responseBean.VacationItemBean;
import net.telvonix.gdhbsz.util.responseBean.VacationListBean;
import net.telvonix.gdhbsz.util.responseBean.WorkWithBean;
import net.telvonix.gdhbsz.util.responseBean.WorkWithCommResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no value is kept between calls, so the methods can be called in any
 * order and each one builds fresh objects from its own input.
 */
public class JsonParseUtil {
    /**
     * Used only by the job_handover log line in the out-work detail parser; other diagnostics go
     * through printStackTrace or a separate literal tag.
     */
    private static final String TAG = "JsonParseUtil";

    /**
     * Copies four top-level strings from a save response. Because optString gives an empty string
     * for an absent key, only text that does not parse as a JSON object reaches the catch, and
     * then the method returns null rather than a half-filled bean.
     */
    public static AddNewEvectionBean addNewEvection(String result) {
        AddNewEvectionBean bean = null;
        try {
            // The bean is created inside the try so the catch can discard it; callers therefore
            // see either a complete bean or null.
            bean = new AddNewEvectionBean();
            JSONObject jsonObject = new JSONObject(result);

            bean.result = jsonObject.optString("result");
            bean.tblNam = jsonObject.optString("tblNam");
            bean.pgmId = jsonObject.optString("pgmId");
            bean.pkValue = jsonObject.optString("pkValue");

        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Reads option lists for several table/field pairs in one pass. tables and fields are parallel
     * arrays: entry i names a top-level object tables[i] and an array fields[i] inside it, and
     * bean.fields[i] receives that array's pairs in order. With tables {"A","B"} and fields
     * {"x","y"}, fields[0] comes from A.x and fields[1] from B.y.
     */
    public static FieldOptionBean getFieldOption(String result, String[] tables, String[] fields) {
        FieldOptionBean bean = null;
        try {
            bean = new FieldOptionBean();

            // The array is sized by tables, so fields needs at least as many entries; a shorter
            // fields array throws inside the loop and the whole result becomes null.
            bean.fields = new ArrayList[tables.length];
            JSONObject total = new JSONObject(result);
            for (int i = 0; i < tables.length; i++) {
                // optJSONObject and optJSONArray return null for absent keys, and the next
                // dereference then throws, so one missing table or field discards every list
                // already parsed.
                JSONObject tblJsonObject = total.optJSONObject(tables[i]);
                JSONArray fieldJsonArray = tblJsonObject.optJSONArray(fields[i]);

                ArrayList<NameValueBean> nameValues = new ArrayList<>();
                for (int j = 0; j < fieldJsonArray.length(); j++) {
                    JSONObject item = fieldJsonArray.optJSONObject(j);

                    NameValueBean nameValueBean = new NameValueBean();
                    // The server's label key is stored as name and its value key as value.
                    nameValueBean.name = item.optString("label");
                    nameValueBean.value = item.optString("value");

                    nameValues.add(nameValueBean);
                }

                bean.fields[i] = nameValues;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Builds a paged list. total must be a decimal integer string: Integer.parseInt of an empty or
     * non-numeric total throws and the method returns null. An absent rows array also ends in
     * null, through the dereference in the loop condition.
     */
    public static MyEvectionListBean getMyEvectionList(String result) {
        MyEvectionListBean bean = null;
        try {
            bean = new MyEvectionListBean();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");
            bean.total = Integer.parseInt(jsonObject.optString("total"));

            JSONArray rowsJson = jsonObject.optJSONArray("rows");
            ArrayList<Evection> rows = new ArrayList<>();
            for (int i = 0; i < rowsJson.length(); i++) {
                JSONObject itemObject = rowsJson.optJSONObject(i);

                Evection evection = new Evection();
                evection.evectionno = itemObject.optString("evectionno");
                evection.evectionreason = itemObject.optString("evectionreason");
                evection.evectionplace = itemObject.optString("evectionplace");
                evection.evectiontime = itemObject.optString("evectiontime");
                // The row's status key is copied into the approvenode field.
                evection.approvenode = itemObject.optString("status");
                evection.evectionway = itemObject.optString("evectionway");

                rows.add(evection);
            }
            bean.rows = rows;
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * result is read from the top level, while every other field comes from the nested info
     * object. No success check is made, so a response without info throws on the first field read
     * and the method returns null.
     */
    public static EvectionDetailBean getEvectionInfo(String result) {
        EvectionDetailBean bean = null;
        try {
            bean = new EvectionDetailBean();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");

            // Reassigning jsonObject means later reads see only info; result has to be read before
            // this line.
            jsonObject = jsonObject.optJSONObject("info");
            bean.evectionno = jsonObject.optString("evectionno");
            bean.evectionid = jsonObject.optString("evectionid");
            bean.status = jsonObject.optString("status");
            bean.ownernam = jsonObject.optString("ownernam");
            bean.ownercstnam = jsonObject.optString("ownercstnam");
            bean.evectiontype = jsonObject.optString("evectiontype");
            bean.evectionway = jsonObject.optString("evectionway");
            bean.evectionplace = jsonObject.optString("evectionplace");
            bean.participant = jsonObject.optString("participant");
            bean.evectionstarttime = jsonObject.optString("evectionstarttime");
            bean.evectionendtime = jsonObject.optString("evectionendtime");
            bean.evectionreason = jsonObject.optString("evectionreason");
            bean.evectiongoal = jsonObject.optString("evectiongoal");
            bean.pgmId = jsonObject.optString("pgmId");
            bean.tblNam = jsonObject.optString("tblNam");
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Same paging contract as getMyEvectionList: a numeric total and a present rows array are both
     * required, otherwise the result is null.
     */
    public static VacationListBean getVacationList(String result) {
        VacationListBean bean = null;
        try {
            bean = new VacationListBean();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");
            bean.total = Integer.parseInt(jsonObject.optString("total"));

            JSONArray rowsJson = jsonObject.optJSONArray("rows");
            ArrayList<VacationItemBean> rows = new ArrayList<>();
            for (int i = 0; i < rowsJson.length(); i++) {
                JSONObject itemObject = rowsJson.optJSONObject(i);

                VacationItemBean vacationItemBean = new VacationItemBean();
                vacationItemBean.vacateno = itemObject.optString("vacateno");
                vacationItemBean.detailexplain = itemObject.optString("detailexplain");
                vacationItemBean.vactypename = itemObject.optString("vactypename");
                vacationItemBean.appdtm = itemObject.optString("appdtm");
                vacationItemBean.status = itemObject.optString("status");

                rows.add(vacationItemBean);
            }
            bean.rows = rows;
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Unlike getEvectionInfo, every detail field is read from the top level beside result, with no
     * nested object and no success check; absent keys simply become empty strings.
     */
    public static VacationDetailBean getVacationInfo(String result) {
        VacationDetailBean bean = null;
        try {
            bean = new VacationDetailBean();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");

            bean.vacateno = jsonObject.optString("vacateno");
            bean.vacid = jsonObject.optString("vacid");
            bean.status = jsonObject.optString("status");
            bean.username = jsonObject.optString("username");
            bean.deptname = jsonObject.optString("deptname");
            bean.applydtm = jsonObject.optString("applydtm");
            bean.daynum = jsonObject.optString("daynum");
            bean.startdtm = jsonObject.optString("startdtm");
            bean.enddtm = jsonObject.optString("enddtm");
            bean.vacname = jsonObject.optString("vacname");
            bean.emernum = jsonObject.optString("emernum");
            bean.chargename = jsonObject.optString("chargename");
            bean.detailexplain = jsonObject.optString("detailexplain");
            bean.pgmId = jsonObject.optString("pgmId");
            bean.tblNam = jsonObject.optString("tblNam");
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Parses the list only when result is "success"; any other result returns a bean holding just
     * result, with total, newprograms and rows not assigned here. Within success both arrays are
     * optional and skipped when absent, but a non-numeric total still makes the method return
     * null.
     */
    public static NoteListBean noteList(String result) {
        NoteListBean bean = null;
        try {
            bean = new NoteListBean();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");
            if ("success".equals(bean.result)) {
                bean.total = Integer.parseInt(jsonObject.optString("total"));

                JSONArray labelJson = jsonObject.optJSONArray("newprograms");
                if (labelJson != null) {
                    bean.newprograms = new ArrayList<>();
                    for (int i = 0; i < labelJson.length(); i++) {
                        JSONObject labelItem = labelJson.optJSONObject(i);

                        NameValueBean nameValueBean = new NameValueBean();
                        nameValueBean.name = labelItem.optString("name");
                        // The entry's no key is stored as value, beside its name.
                        nameValueBean.value = labelItem.optString("no");
                        bean.newprograms.add(nameValueBean);
                    }
                }

                JSONArray rowJson = jsonObject.optJSONArray("rows");
                if (rowJson != null) {
                    bean.rows = new ArrayList<>();
                    for (int i = 0; i < rowJson.length(); i++) {
                        JSONObject rowsItem = rowJson.optJSONObject(i);

                        NewsEntity entity = new NewsEntity();
                        entity.id = rowsItem.optString("nid");
                        entity.title = rowsItem.optString("ntitle");
                        entity.date = rowsItem.optString("ndate");

                        // Only non-empty addresses are rewritten; for an empty one nimgaddr is not
                        // assigned by this method.
                        String imgAddr = rowsItem.optString("nimgaddr");
                        if (!TextUtils.isEmpty(imgAddr)) {
                            // Keeps the text after the first "imageAddr=" marker (its index plus
                            // the marker's 10 characters), then replaces each occurrence of the
                            // fixed path segment with App.ctx.getUrlPath(). For
                            // "p?imageAddr=x/i.png" indexOf gives 2, the cut starts at 12 and
                            // "x/i.png" remains. When the marker is absent, indexOf returns -1 and
                            // the cut starts at index 9.
                            entity.nimgaddr = imgAddr.substring(imgAddr.indexOf("imageAddr=") + 10).replaceAll("/Liems/", App.ctx.getUrlPath());
                        }
                        bean.rows.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Returns the ModuleInfo created here on every normal exit: a JSONException is only printed,
     * leaving result and message as far as they were set. On success, only entries whose rpstatus
     * is "1" are kept, so the list may be shorter than repsInfo or empty.
     */
    public static ModuleInfo parseToModuleInfo(String result) {

        ModuleInfo info = new ModuleInfo();
        try {
            JSONObject jsonObject = new JSONObject(result);

            info.result = jsonObject.optString("result");
            info.message = jsonObject.optString("message");
            if ("success".equals(info.result)) {
                // The list is created before the array is read, so a success response without
                // repsInfo still yields an empty list; the null test in the loop condition ends
                // the loop at once.
                info.repsInfo = new ArrayList<InfoBean>();
                JSONArray jsonArray = jsonObject.optJSONArray("repsInfo");

                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    // jsonObject is reused for each entry; result and message were already read,
                    // so the top-level object is no longer needed.
                    jsonObject = jsonArray.optJSONObject(i);

                    InfoBean infoBean = new InfoBean();
                    infoBean.rptid = jsonObject.optString("rptid");
                    infoBean.rpdsc = jsonObject.optString("rpdsc");
                    infoBean.rpurl = jsonObject.optString("rpurl");
                    infoBean.imgurl = jsonObject.optString("imgurl");
                    infoBean.rpstatus = jsonObject.optString("rpstatus");
                    // The filter runs after the bean is filled, so entries with any other
                    // rpstatus, including an absent one read as an empty string, are dropped.
                    if ("1".equals(infoBean.rpstatus)) {
                        info.repsInfo.add(infoBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same shape as addNewEvection plus the msginfo text; unparseable text returns null.
     */
    public static AddOverWorkBean addNewOVW(String result) {
        AddOverWorkBean bean = null;
        try {
            bean = new AddOverWorkBean();
            JSONObject jsonObject = new JSONObject(result);

            bean.result = jsonObject.optString("result");
            bean.tblNam = jsonObject.optString("tblNam");
            bean.pgmId = jsonObject.optString("pgmId");
            bean.pkValue = jsonObject.optString("pkValue");
            bean.msginfo = jsonObject.optString("msginfo");
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Same paging contract as getMyEvectionList; the row's reason key is stored in over_reason.
     */
    public static OverWorkListBean getOverWorkList(String result) {
        OverWorkListBean bean = null;
        try {
            bean = new OverWorkListBean();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");
            bean.total = Integer.parseInt(jsonObject.optString("total"));

            JSONArray rowsJson = jsonObject.optJSONArray("rows");
            ArrayList<OverWorkItemBean> rows = new ArrayList<>();
            for (int i = 0; i < rowsJson.length(); i++) {
                JSONObject itemObject = rowsJson.optJSONObject(i);

                OverWorkItemBean overWorkItemBean = new OverWorkItemBean();
                overWorkItemBean.ovwno = itemObject.optString("ovwno");
                overWorkItemBean.begindtm = itemObject.optString("begindtm");
                overWorkItemBean.enddtm = itemObject.optString("enddtm");
                overWorkItemBean.ovwamt = itemObject.optString("ovwamt");
                overWorkItemBean.wfsta = itemObject.optString("wfsta");
                overWorkItemBean.over_reason = itemObject.optString("reason");

                rows.add(overWorkItemBean);
            }
            bean.rows = rows;
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * On a non-success result the bean is still returned with only result set, so callers must
     * check result rather than null. On success an absent info object throws and the method
     * returns null.
     */
    public static OverWorkInfo getOverWorkInfo(String result) {
        OverWorkInfo bean = null;
        try {
            bean = new OverWorkInfo();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");
            if ("success".equals(bean.result)) {
                jsonObject = jsonObject.optJSONObject("info");
                bean.ovwno = jsonObject.optString("ovwno");
                bean.begindtm = jsonObject.optString("begindtm");
                bean.enddtm = jsonObject.optString("enddtm");
                bean.ovwamt = jsonObject.optString("ovwamt");
                bean.wfsta = jsonObject.optString("wfsta");
                bean.appusr = jsonObject.optString("appusr");
                bean.appcstnam = jsonObject.optString("appcstnam");
                bean.isfv = jsonObject.optString("isfv");
                bean.caltyp = jsonObject.optString("caltyp");
                bean.appdtm = jsonObject.optString("appdtm");
                bean.appdec = jsonObject.optString("appdec");
                bean.pgmId = jsonObject.optString("pgmId");
                bean.tblNam = jsonObject.optString("tblNam");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Same contract as getOverWorkInfo: detail fields are read from info only on success,
     * otherwise a bean holding just result is returned.
     */
    public static WorkWithBean getWorkWithDetail(String result) {
        WorkWithBean bean = null;
        try {
            bean = new WorkWithBean();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");
            if ("success".equals(bean.result)) {
                jsonObject = jsonObject.optJSONObject("info");
                bean.username = jsonObject.optString("username");
                bean.creatdate = jsonObject.optString("creatdate");
                bean.title = jsonObject.optString("title");
                bean.content = jsonObject.optString("content");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    public static WorkWithCommResp getWorkWithCommand(String result) {
        WorkWithCommResp bean = null;
        try {
            bean = new WorkWithCommResp();
            JSONObject jsonObject = new JSONObject(result);
            bean.result = jsonObject.optString("result");
            bean.cpteNo = jsonObject.optString("cpteNo");
            bean.instNo = jsonObject.optString("instNo");
            bean.todoNo = jsonObject.optString("todoNo");
            bean.isaviso = jsonObject.optString("isaviso");

            if ("success".equals(bean.result)) {
                JSONArray jsonArray = jsonObject.optJSONArray("rows");
                bean.rows = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommandEntity entity = new CommandEntity();
                        // Each row supplies an operation name and type; jsonObject is overwritten
                        // here, which is why the top-level fields are read first.
                        jsonObject = jsonArray.optJSONObject(i);
                        entity.operName = jsonObject.optString("operName");
                        entity.operTyp = jsonObject.optString("operTyp");
                        bean.rows.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Starts with a non-null rows list that is filled only when result is "success" and rows is
     * present; total falls back to the string "0" when absent. getJSONObject throws JSONException
     * for a non-object element, and the catch turns that into a null return.
     */
    public static AttachListResp parseAttachList(String result) {
        AttachListResp resp = new AttachListResp();
        resp.rows = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resp.result = jsonObject.optString("result");
            resp.total = jsonObject.optString("total", "0");
            JSONArray jsonArray = jsonObject.optJSONArray("rows");

            if ("success".equals(resp.result) && jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempobj = jsonArray.getJSONObject(i);
                    AttachEntity fileEntity = new AttachEntity();
                    fileEntity.fileno = tempobj.optString("fileno");
                    fileEntity.filename = tempobj.optString("filename");
                    // filetype is fixed to "file" rather than read from the response, so every
                    // parsed entry carries the same type.
                    fileEntity.filetype = "file";
                    fileEntity.fileext = tempobj.optString("fileext");
                    fileEntity.filesize = tempobj.optString("filesize");
                    fileEntity.modifytime = tempobj.optString("modifytime");
                    fileEntity.uploadtime = tempobj.optString("uploadtime");
                    fileEntity.ownername = tempobj.optString("ownername");

                    resp.rows.add(fileEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resp = null;
        }
        return resp;
    }

    /**
     * 解析返回的jsonObject为AttachListResp对象
     *
     * @param jsonObject 后台返回数据
     * @return
     */
    public static AttachListResp parseToAttachListResp(JSONObject jsonObject) {
        // Takes an already parsed object, as embedded under attach in the detail responses. It
        // differs from parseAttachList in two ways: rows stays null unless result is "success"
        // with a rows array, and ownerid is also copied. The argument must not be null, since only
        // JSONException is caught here.
        AttachListResp resp = new AttachListResp();
        resp.rows = null;
        try {
            resp.result = jsonObject.optString("result");
            resp.total = jsonObject.optString("total", "0");
            JSONArray jsonArray = jsonObject.optJSONArray("rows");
            if ("success".equals(resp.result) && jsonArray != null) {
                resp.rows = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempobj = jsonArray.getJSONObject(i);
                    AttachEntity fileEntity = new AttachEntity();
                    fileEntity.fileno = tempobj.optString("fileno");
                    fileEntity.filename = tempobj.optString("filename");
                    fileEntity.filetype = "file";
                    fileEntity.fileext = tempobj.optString("fileext");
                    fileEntity.filesize = tempobj.optString("filesize");
                    fileEntity.modifytime = tempobj.optString("modifytime");
                    fileEntity.uploadtime = tempobj.optString("uploadtime");
                    fileEntity.ownername = tempobj.optString("ownername");
                    fileEntity.ownerid = tempobj.optString("ownerid");
                    resp.rows.add(fileEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resp = null;
        }
        return resp;
    }

    /**
     * 解析后台返回json为HROutWorkInfoResult对象
     *
     * @param result 后台返回的json
     * @return
     */
    public static HROutWorkInfoResult parseToHROutWorkInfoResult(String result) {
        // Returns null both for unparseable text and for any result other than "success", so a
        // filled object means success. The info and attach objects are both required: either one
        // missing throws, and the catch below returns null.
        HROutWorkInfoResult resultBean = null;
        try {
            resultBean = new HROutWorkInfoResult();

            JSONObject jsonObject = new JSONObject(result);

            //解析并设置result
            resultBean.setResult(jsonObject.optString("result"));
            //如果成功则解析info
            if ("success".equals(resultBean.getResult())) {
                JSONObject info = jsonObject.optJSONObject("info");
                HROutWorkInfoBean infoBean = new HROutWorkInfoBean();

                //解析并设置info字段
                infoBean.setTrip_no(info.optString("trip_no"));         //单号
                infoBean.setTrip_id(info.optString("trip_id"));         //激活人
                infoBean.setWf_sta(info.optString("wf_sta"));           //流程状态
                infoBean.setEmp_id(info.optString("emp_id"));           //员工工号
                infoBean.setTrip_name(info.optString("trip_name"));     //员工姓名
                infoBean.setApp_date(info.optString("app_date"));       //申请提交日期
                infoBean.setTrip_typ(info.optString("trip_typ"));       //类别
                infoBean.setJob_handover(info.optString("job_handover"));         //工作交接
                infoBean.setExpense_amt(info.optString("expense_amt"));           //费用金额
                infoBean.setTrip_address(info.optString("trip_address"));               //出差地点

                // Logs the handover text at info level under TAG on each successful parse.
                Log.i(TAG, "parseToHROutWorkInfoResult: job_handover = " + infoBean.getJob_handover());
                String sht = info.optString("trip_jtgj_sht");          //交通工具ID|交通工具
                // formatReferValue keeps only the part after the first bar, so the stored value is
                // the label without its id.
                infoBean.setTrip_jtgj_sht(formatReferValue(sht));

                String beginDtm = info.optString("plan_begin_dtm");      //起始日期
                String endDtm = info.optString("plan_end_dtm");      //截止日期
                // Both dates are cut to at most 19 characters by formatTime before being stored.
                infoBean.setPlan_begin_dtm(formatTime(beginDtm));        //起始日期
                infoBean.setPlan_end_dtm(formatTime(endDtm));        //截止日期

                infoBean.setTrip_reason(info.optString("trip_reason"));          //说明

                infoBean.setTrip_not(info.optString("trip_not"));       //附注

                infoBean.setTab_nam(info.optString("tab_nam"));         //table值
                infoBean.setProgram_no(info.optString("program_no"));   //程序号

                // attach is a sibling of info at the top level; a null attach makes
                // parseToAttachListResp throw, and that throw reaches the catch here, giving null.
                JSONObject attach = jsonObject.optJSONObject("attach");
                AttachListResp attachBean = parseToAttachListResp(attach);

                resultBean.setInfo(infoBean);
                resultBean.setAttach(attachBean);

            } else {
                resultBean = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    //去掉|前面内容
    private static String formatReferValue(String referValue) {
        // Splits on the first bar only: "7|Bus" becomes "Bus" and "7|A|B" becomes "A|B"; text
        // without a bar is returned unchanged. The input must not be null; the only caller passes
        // an optString result.
        if (referValue.contains("|")) {
            int index = referValue.indexOf("|");
            // A trailing bar, as in "7|", leaves an empty string.
            referValue = referValue.substring(index + 1, referValue.length());
        }
        return referValue;
    }

    //只保留前19位,去掉时间毫秒
    private static String formatTime(String time) {
        // A 21-character value keeps its first 19 characters and loses the last two; shorter
        // values, including an empty one, come back unchanged.
        if (time.length() >= 19) {
            return time.substring(0, 19);
        }
        return time;
    }

    /**
     * 解析后台返回json为HROutWorkCzResult对象
     *
     * @param result 后台返回的json
     * @return
     */
    public static HROutWorkCzResult parseToHROutWorkCzResult(String result) {
        // Builds two option lists from the trip_typ and trip_jtgj_sht arrays, with no result
        // check. Both arrays must be present: a missing one throws on length() and the method
        // returns null, even if the other list was already built.
        HROutWorkCzResult resultBean = new HROutWorkCzResult();
        List<NameValueBean> trip_typ_list = new ArrayList<>();
        List<NameValueBean> trip_jtgj_sht_list = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            JSONArray trip_typ_array = jsonObject.optJSONArray("trip_typ");
            JSONArray trip_jtgj_sht_array = jsonObject.optJSONArray("trip_jtgj_sht");

            //trip_typ
            int i = 0;
            for (; i < trip_typ_array.length(); i++) {
                JSONObject object = trip_typ_array.optJSONObject(i);
                NameValueBean bean = new NameValueBean();
                // The ID key is stored in name and the NAME key in value.
                bean.name = object.optString("ID");
                bean.value = object.optString("NAME");
                trip_typ_list.add(bean);
            }
            //trip_jtgj_sht
            for (i = 0; i < trip_jtgj_sht_array.length(); i++) {
                JSONObject object = trip_jtgj_sht_array.optJSONObject(i);
                NameValueBean bean = new NameValueBean();
                bean.name = object.optString("ID");
                bean.value = object.optString("NAME");
                trip_jtgj_sht_list.add(bean);
            }

            resultBean.setTrip_typ(trip_typ_list);
            resultBean.setTrip_jtgj_sht(trip_jtgj_sht_list);

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回的数据为AddTripRequestResult
     *
     * @param result 后台返回的json
     * @return
     */
    public static AddTripRequestResult parseToAddTripRequestResult(String result) {
        // Returns an object only for a "success" result; any other result and unparseable text
        // both give null, so null does not tell the two apart.
        AddTripRequestResult resultBean = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            String resultInfo = jsonObject.optString("result");
            if ("success".equals(resultInfo)) {
                resultBean = new AddTripRequestResult();

                //设置result
                resultBean.setResult(resultInfo);
                //解析并设置trip_no
                resultBean.setTrip_no(jsonObject.optString("trip_no"));
                //解析并设置program_no
                resultBean.setProgram_no(jsonObject.optString("program_no"));
                //解析并设置tab_nam
                resultBean.setTab_nam(jsonObject.optString("tab_nam"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回json为HRTripListResult对象
     *
     * @param result 后台返回的json
     * @return
     */
    public static ActivityListResult<HRTripListBean> parseToHRTripListResult(String result) {
        // total is parsed before rows. A missing or non-numeric total returns null. A missing rows
        // array gives an empty list.
        ActivityListResult<HRTripListBean> resultBean = new ActivityListResult<>();
        List<HRTripListBean> rows = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            //解析总数total
            int total = Integer.parseInt(jsonObject.optString("total"));
            //解析rows
            JSONArray array = jsonObject.optJSONArray("rows");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);

                    HRTripListBean bean = new HRTripListBean();
                    bean.setTrip_no(object.optString("trip_no"));           //单号
                    bean.setApp_date(object.optString("app_date"));         //申请提交日期
                    bean.setTrip_name(object.optString("trip_name"));       //员工姓名
                    bean.setTrip_jtgj_sht(object.optString("trip_jtgj_sht")); //交通工具
                    bean.setTrip_typ(object.optString("trip_typ"));         //类别
                    bean.setWf_sta(object.optString("wf_sta"));             //流程状态
                    bean.setTrip_address(object.optString("trip_address"));             //出差地点
                    rows.add(bean);
                }
            }

            // total and rows are stored only after every row is parsed; if anything throws first,
            // the catch drops the object and null is returned.
            resultBean.setTotal(total);
            resultBean.setRows(rows);

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回json为HRVacReferenceValue对象
     *
     * @param result 后台返回的json
     * @return
     */
    public static HRVacReferenceValue parseToHRVAcReferenceValue(String result) {
        // Same two-list pattern as parseToHROutWorkCzResult, for vac_typ and vac_year: both arrays
        // are required, ID goes into name and NAME into value, and any failure returns null.
        HRVacReferenceValue resultBean = new HRVacReferenceValue();
        List<NameValueBean> vac_typ_list = new ArrayList<>();
        List<NameValueBean> vac_year_list = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            JSONArray vac_typ_array = jsonObject.optJSONArray("vac_typ");
            JSONArray vac_year_array = jsonObject.optJSONArray("vac_year");
            //vac_typ
            int i = 0;
            for (; i < vac_typ_array.length(); i++) {
                JSONObject object = vac_typ_array.optJSONObject(i);
                NameValueBean bean = new NameValueBean();
                bean.name = object.optString("ID");
                bean.value = object.optString("NAME");
                vac_typ_list.add(bean);
            }

            //vac_year
            for (i = 0; i < vac_year_array.length(); i++) {
                JSONObject object = vac_year_array.optJSONObject(i);
                NameValueBean bean = new NameValueBean();
                bean.name = object.optString("ID");
                bean.value = object.optString("NAME");
                vac_year_list.add(bean);
            }

            resultBean.setVac_typ(vac_typ_list);
            resultBean.setVac_year(vac_year_list);

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回json为HRVacationListResult对象
     *
     * @param result
     * @return
     */
    public static ActivityListResult<HRVactionListBean> parseToHRVacationListResult(String result) {
        // A bad total or a missing rows array returns null.
        ActivityListResult<HRVactionListBean> resultBean = new ActivityListResult<>();
        List<HRVactionListBean> rows = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            //解析总数total
            int total = Integer.parseInt(jsonObject.optString("total"));
            //解析rows
            JSONArray array = jsonObject.optJSONArray("rows");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                HRVactionListBean bean = new HRVactionListBean();
                bean.setApp_no(object.optString("app_no"));     //单号
                bean.setApp_date(object.optString("app_date")); //申请日期
                bean.setApp_name(object.optString("app_name")); //申请人
                bean.setVac_typ(object.optString("vac_typ"));   //假别类别
                bean.setWf_sta(object.optString("wf_sta"));     //流程状态
                rows.add(bean);
            }

            // As in the trip list parser, the object is filled only after the whole rows array has
            // been read.
            resultBean.setTotal(total);
            resultBean.setRows(rows);

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回json为HRVacationDetailResult对象
     *
     * @param result 后台返回的json
     * @return
     */
    public static HRVacationDetailResult parseToHRVacationDetailResult(String result) {
        // Returns null for a non-success result or any parse problem. A success response must
        // carry info, a leaves array inside info and a top-level attach object; any of them
        // missing throws and yields null.
        HRVacationDetailResult resultBean = null;
        try {
            resultBean = new HRVacationDetailResult();

            JSONObject jsonObject = new JSONObject(result);

            //解析并设置result
            resultBean.setResult(jsonObject.optString("result"));
            //如果成功则解析info
            if ("success".equals(resultBean.getResult())) {
                HRVacationInfo infoBean = new HRVacationInfo();
                JSONObject info = jsonObject.optJSONObject("info");

                infoBean.app_no = info.optString("app_no");                 //申请单号
                infoBean.app_id = info.optString("app_id");                 //激活号
                infoBean.wf_sta = info.optString("wf_sta");                 //流程状态
                infoBean.app_user = info.optString("app_user");             //员工工号
                infoBean.app_name = info.optString("app_name");             //员工姓名
                infoBean.app_date = info.optString("app_date");             //申请日期
                infoBean.vac_typ = info.optString("vac_typ");               //休假类型
                infoBean.vac_year = info.optString("vac_year");             //属于年份
                infoBean.vac_dqxyts = info.optString("vac_dqxyts");         //当前剩余天数
                infoBean.vac_jyts = info.optString("vac_jyts");             //本次休假天数
                infoBean.vac_yxts = info.optString("vac_yxts");             //有效天数
                infoBean.tab_nam = info.optString("tab_nam");               //tab_nam
                infoBean.program_no = info.optString("program_no");         //program_no

                JSONArray array = info.optJSONArray("leaves");
                // Presized to the number of leaves; an absent leaves array already throws at
                // array.length() here.
                List<LeaveDetail> leaveList = new ArrayList<>(array.length());

                for (int i = 0; i < array.length(); i++) {
                    JSONObject leaveinfo = array.optJSONObject(i);
                    LeaveDetail leaveDetail = new LeaveDetail();

                    leaveDetail.leavestarttime = leaveinfo.optString("start_dat");
                    leaveDetail.leaveendtime = leaveinfo.optString("end_dat");
                    leaveDetail.leavedays = leaveinfo.optString("vac_days_amt");
                    leaveDetail.leavereason = leaveinfo.optString("vac_reason");
                    leaveDetail.workerNam = leaveinfo.optString("job_person");
                    leaveDetail.phonenum = leaveinfo.optString("connect_phone");
                    leaveList.add(leaveDetail);
                }
                infoBean.leaves = leaveList;

                // As in the out-work detail, attach sits beside info at the top level and is
                // parsed by parseToAttachListResp.
                JSONObject attach = jsonObject.optJSONObject("attach");
                AttachListResp attachBean = parseToAttachListResp(attach);

                resultBean.setInfo(infoBean);
                resultBean.setAttach(attachBean);

            } else {
                resultBean = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回的json为SalaryDetailBean对象
     *
     * @param result 后台返回的json数据
     * @return
     */
    public static SalaryDetailBean parseToSalaryDetailBean(String result) {
        // No result flag is checked. The year and month bounds and total are kept as strings, and
        // the items array supplies the rows, with itemnam as the name. items must be present,
        // because only JSONException is caught here.
        SalaryDetailBean resultBean = new SalaryDetailBean();
        List<SalaryDetailItem> rows = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            // total is not parsed, so any text, including an empty string, is passed through.
            String total = jsonObject.optString("total");
            JSONArray array = jsonObject.optJSONArray("items");

            //取年份和月份的最大最小值
            resultBean.maxyear = jsonObject.optString("maxyear");
            resultBean.minyear = jsonObject.optString("minyear");
            resultBean.maxmonth = jsonObject.optString("maxmonth");
            resultBean.minmonth = jsonObject.optString("minmonth");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                SalaryDetailItem bean = new SalaryDetailItem();
                bean.name = object.optString("itemnam");
                bean.value = object.optString("value");
                rows.add(bean);
            }
            resultBean.setTotal(total);
            resultBean.setDetailItems(rows);

        } catch (JSONException e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回的json为HolidayInfoBean对象
     *
     * @param result 后台返回的json数据
     * @return
     */
    public static HolidayInfoBean parseToHolidayInfoBean(String result) {
        // Success here is the result code "0", not "success"; any other code returns null, as does
        // a JSONException.
        HolidayInfoBean resultBean = new HolidayInfoBean();
        List<HolidayInfoBean.Item> rows = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            resultBean.result = jsonObject.optString("result");
            //不为0则说明出错了
            if ("0".equals(resultBean.result)) {
                // On "0" the items array must be present, since length() is called on it without a
                // null check.
                JSONArray array = jsonObject.optJSONArray("items");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);

                    HolidayInfoBean.Item bean = new HolidayInfoBean.Item();
                    bean.name = object.optString("name");
                    bean.total = object.optString("total");
                    bean.used = object.optString("used");
                    bean.unused = object.optString("unused");
                    rows.add(bean);
                }

                resultBean.items = rows;
            } else {
                resultBean = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回的json为AddEventReturnInfo
     *
     * @param result 后台返回的json数据
     * @return
     */
    public static AddEventReturnInfo parseToAddEventReturnInfo(String result) {
        // Returns null unless result is "success". The server's work_no, tab_nam and program_no
        // are stored as moduleNo, tabNam and programNo.
        AddEventReturnInfo bean;
        try {
            bean = new AddEventReturnInfo();
            JSONObject jsonObject = new JSONObject(result);

            bean.result = jsonObject.optString("result");

            if ("success".equals(bean.result)) {
                bean.moduleNo = jsonObject.optString("work_no");                //后台该此数据模块的唯一字符
                bean.tabNam = jsonObject.optString("tab_nam");                  //后台该次数据相关tab字符
                bean.programNo = jsonObject.optString("program_no");            //后台该此的程序id
            } else {
                bean = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * 解析后台返回的json为HROverWorkReferenceValue对象
     *
     * @param result 后台返回的json数据
     * @return
     */
    public static HROverWorkReferenceValue parseToHROverWorkReferenceValue(String result) {
        // Third use of the two-list pattern, for typ_no and settle_rule; both arrays must be
        // present or the result is null. The lists are assigned directly to fields rather than
        // through setters.
        HROverWorkReferenceValue resultBean = new HROverWorkReferenceValue();
        List<NameValueBean> typ_no_list = new ArrayList<>();
        List<NameValueBean> settle_rule_list = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            JSONArray typ_no_array = jsonObject.optJSONArray("typ_no");
            JSONArray settle_rule_array = jsonObject.optJSONArray("settle_rule");
            //typ_no
            int i = 0;
            for (; i < typ_no_array.length(); i++) {
                JSONObject object = typ_no_array.optJSONObject(i);
                NameValueBean bean = new NameValueBean();
                bean.name = object.optString("ID");
                bean.value = object.optString("NAME");
                typ_no_list.add(bean);
            }

            //settle_rule
            for (i = 0; i < settle_rule_array.length(); i++) {
                JSONObject object = settle_rule_array.optJSONObject(i);
                NameValueBean bean = new NameValueBean();
                bean.name = object.optString("ID");
                bean.value = object.optString("NAME");
                settle_rule_list.add(bean);
            }

            resultBean.typ_no = typ_no_list;
            resultBean.settle_rule = settle_rule_list;

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 解析后台返回json为HROverWorkListBean列表结果对象
     *
     * @param result 后台返回的json
     * @return
     */
    public static ActivityListResult<HROverWorkListBean> parseToHROverWorkListResult(String result) {
        // A missing or non-numeric total, or a missing rows array, returns null.
        ActivityListResult<HROverWorkListBean> resultBean = new ActivityListResult<>();
        List<HROverWorkListBean> rows = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);

            //解析总数total
            int total = Integer.parseInt(jsonObject.optString("total"));
            //解析rows
            JSONArray array = jsonObject.optJSONArray("rows");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                HROverWorkListBean bean = new HROverWorkListBean();
                bean.work_no = object.optString("work_no");  //单据编号
                bean.app_dtm = object.optString("app_dtm");  //申请提交日期
                bean.typ_no = object.optString("typ_no");    //加班类型
                bean.work_name = object.optString("work_name");//员工姓名
                bean.wf_sta = object.optString("wf_sta");    //流程状态
                rows.add(bean);
            }

            resultBean.setTotal(total);
            resultBean.setRows(rows);

        } catch (Exception e) {
            e.printStackTrace();
            resultBean = null;
        }
        return resultBean;
    }


    /**
     * Keyed on a state value of "1" rather than on result. For any other state the bean holds only
     * state, and with state "1" but no rows array rows is also not assigned. Each node's optional
     * docList is converted by fastjson, which maps its objects onto AttachmentBean by property
     * name.
     */
    public static HistoryOpinionListResp getWorkFlowAttach(String result) {
        HistoryOpinionListResp bean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            bean = new HistoryOpinionListResp();

            bean.state = jsonObject.optString("state");
            if ("1".equals(bean.state)) {
                JSONArray jsonArray = jsonObject.optJSONArray("rows");
                if (jsonArray != null) {
                    bean.rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // jsonObject now holds the current row; state was read before the loop, so
                        // the top-level object is no longer needed.
                        jsonObject = jsonArray.optJSONObject(i);
                        OpinionNode node = new OpinionNode();

                        node.revNo = jsonObject.optString("revNo");
                        node.revTxt = jsonObject.optString("revTxt");
                        node.revDtm = jsonObject.optString("revDtm");
                        node.usrId = jsonObject.optString("usrId");
                        node.usrNam = jsonObject.optString("usrNam");
                        JSONArray docJsonArray = jsonObject.optJSONArray("docList");
                        if (docJsonArray != null) {
                            // The org.json array is written back to text so fastjson can parse it;
                            // for nodes without a docList the field is not assigned here.
                            node.docList = JSON.parseArray(docJsonArray.toString(), AttachmentBean.class);
                        }

                        bean.rows.add(node);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Starts from an empty list that is returned when rows is absent or parsing fails, so in those
     * cases callers get a list rather than null. When rows exists, fastjson builds the
     * BillItemBean list from its text and replaces the empty one.
     */
    public static List<BillItemBean> parseToTTKList(String result) {
        List<BillItemBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONArray jsonArray = jsonObject.optJSONArray("rows");
            if (jsonArray != null) {
                list = JSON.parseArray(jsonArray.toString(), BillItemBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * @param jsonStr
     * @return
     * @desc 解析YFXWH的待办工单列表数据
     */
    public static MaintainExecuteResult parseToYFXWHList(String jsonStr) {

        // The result object is returned whatever happens. For a non-success result or a
        // JSONException no setter is called on it, so callers must inspect its result rather than
        // test for null.
        MaintainExecuteResult maintainExecuteResult = new MaintainExecuteResult();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String result = jsonObject.optString("result");

            if (result.equals("success")) {
                String total = jsonObject.optString("total");
                // getJSONArray, unlike optJSONArray, throws JSONException when rows is missing or
                // not an array; the catch absorbs it and the object comes back with no setter
                // applied.
                JSONArray rowsArr = jsonObject.getJSONArray("rows");

                List<MaintainExecuteResult.MaintainExecuteRows> rowsList = new ArrayList<MaintainExecuteResult.MaintainExecuteRows>();
                for (int i = 0; i < rowsArr.length(); i++) {
                    MaintainExecuteResult.MaintainExecuteRows item = new MaintainExecuteResult.MaintainExecuteRows();
                    JSONObject jo = (JSONObject) rowsArr.get(i);
                    item.setPkValue(jo.optString("pkValue"));
                    item.setPpaId(jo.optString("ppaId"));
                    item.setStatusNam(jo.optString("statusNam"));
                    item.setElcNam(jo.optString("elcNam"));
                    item.setUnitNam(jo.optString("unitNam"));
                    item.setAimNam(jo.optString("aimNam"));
                    item.setSklNam(jo.optString("sklNam"));
                    item.setPmTyp(jo.optString("pmTyp"));
                    item.setPladta(jo.optString("pladta"));
                    item.setPpaNam(jo.optString("ppaNam"));
                    item.setExecuteUsrNam(jo.optString("executeUsrNam"));
                    item.setOprDat(jo.optString("oprDat"));
                    item.setOprNot(jo.optString("oprNot"));
                    item.setPmexeNot(jo.optString("pmexeNot"));
                    item.setWorksheet(jo.optString("worksheet"));
                    rowsList.add(item);
                }
                // Logs the row list at error level under the literal tag "TAG", separate from the
                // class's TAG constant.
                Log.e("TAG", "--rows " + rowsList);

                // These setters run only after every row is parsed, so a failure partway leaves
                // result, rows and total all unset together.
                maintainExecuteResult.setResult(result);
                maintainExecuteResult.setRows(rowsList);
                maintainExecuteResult.setTotal(total);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return maintainExecuteResult;
    }

    /**
     * @param jsonStr
     * @return
     * @desc 解析YFXWH的筛选列表数据
     */
    public static AlarmSearchResult parseToYFXWHInitSearch(String jsonStr) {

        // Parses three filter lists, status, departments and units, each an array of name/value
        // objects. All three are read with getJSONArray and the setters run only at the end, so if
        // any array is missing the method returns an object with no setter applied, not null. A
        // non-success result leaves it the same way.
        AlarmSearchResult alarmSearchResult = new AlarmSearchResult();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String result = jsonObject.optString("result");

            if (result.equals("success")) {
                //status
                List<AlarmSearchResult.AlarmSearchItem> statusList = new ArrayList<>();
                JSONArray statusArr = jsonObject.getJSONArray("status");
                for (int i = 0; i < statusArr.length(); i++) {
                    AlarmSearchResult.AlarmSearchItem item = new AlarmSearchResult.AlarmSearchItem();
                    JSONObject jo = (JSONObject) statusArr.get(i);
                    item.setName(jo.optString("name"));
                    item.setValue(jo.optString("value"));

                    statusList.add(item);
                }


                //departments
                List<AlarmSearchResult.AlarmSearchItem> departmentsList = new ArrayList<>();
                JSONArray departmentsArr = jsonObject.getJSONArray("departments");
                for (int i = 0; i < departmentsArr.length(); i++) {
                    AlarmSearchResult.AlarmSearchItem item = new AlarmSearchResult.AlarmSearchItem();
                    JSONObject jo = (JSONObject) departmentsArr.get(i);
                    item.setName(jo.optString("name"));
                    item.setValue(jo.optString("value"));

                    departmentsList.add(item);
                }

                //units
                List<AlarmSearchResult.AlarmSearchItem> unitsList = new ArrayList<>();
                JSONArray unitsArr = jsonObject.getJSONArray("units");
                for (int i = 0; i < unitsArr.length(); i++) {
                    AlarmSearchResult.AlarmSearchItem item = new AlarmSearchResult.AlarmSearchItem();
                    JSONObject jo = (JSONObject) unitsArr.get(i);
                    item.setName(jo.optString("name"));
                    item.setValue(jo.optString("value"));

                    unitsList.add(item);
                }

                alarmSearchResult.setResult(result);
                alarmSearchResult.setStatus(statusList);
                alarmSearchResult.setDepartments(departmentsList);
                alarmSearchResult.setUnits(unitsList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmSearchResult;
    }

    /**
     * @param josnStr
     * @return
     * @desc 解析创建工单后返回结果
     */
    public static CreateWorksheetResult createYFXWHWorkSheet(String josnStr) {
        // Only the result string is copied; for unparseable text the bean comes back without a
        // result set rather than null.
        CreateWorksheetResult bean = new CreateWorksheetResult();
        try {
            JSONObject jsonObject = new JSONObject(josnStr);
            String result = jsonObject.optString("result");
            bean.setResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Parses the response exactly as createYFXWHWorkSheet does and returns the bean it builds.
     */
    public static CreateWorksheetResult executeYFXWH(String jsonStr) {
        return createYFXWHWorkSheet(jsonStr);
    }
}
