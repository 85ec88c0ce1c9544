/*
 * Wraps the app's server endpoints as static methods that each build a POST form, send it through
 * HttpUtils and report the outcome through a ParseCallback. Every method takes the same path: it
 * collects body parameters, mostly on top of App.ctx.getParams_2() and in a few cases on a fresh
 * RequestParams with user and org ids added by hand. It then resolves the endpoint with
 * App.ctx.getUrl(key) and, in onSuccess, turns the response text into a bean via JsonParseUtil or
 * parseObjectOrNull. Most methods report a null bean as an Exception carrying PARSE_EXCEPTION and
 * a transport failure as one carrying NET_EXCEPTION, so the caller gets either an error or a
 * result. The class holds no state beyond its constants; shared context comes from App.ctx.
 */
package net.telvonix.gdhbsz.util.ActionUtil;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.ActivityListResult;
import net.telvonix.gdhbsz.entity.AddEventReturnInfo;
import net.telvonix.gdhbsz.ui.approval.HistoryOpinionListResp;
import net.telvonix.gdhbsz.ui.hr_holiday.HolidayInfoBean;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkDetailResult;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkListBean;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkReferenceValue;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.TimeInfo;
import net.telvonix.gdhbsz.ui.hr_salary.SalaryDetailBean;
import net.telvonix.gdhbsz.ui.hr_trip.bean.AddTripRequestResult;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkCzResult;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacReferenceValue;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacationDetailResult;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVactionListBean;
import net.telvonix.gdhbsz.ui.maintainceexecute.AlarmSearchResult;
import net.telvonix.gdhbsz.ui.maintainceexecute.CreateWorksheetResult;
import net.telvonix.gdhbsz.ui.maintainceexecute.MaintainExecuteResult;
import net.telvonix.gdhbsz.ui.workbill.BillItemBean;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.responseBean.AddNewEvectionBean;
import net.telvonix.gdhbsz.util.responseBean.AddOverWorkBean;
import net.telvonix.gdhbsz.util.responseBean.AttachListResp;
import net.telvonix.gdhbsz.util.responseBean.EvectionDetailBean;
import net.telvonix.gdhbsz.util.responseBean.FieldOptionBean;
import net.telvonix.gdhbsz.util.responseBean.MyEvectionListBean;
import net.telvonix.gdhbsz.util.responseBean.NoteListBean;
import net.telvonix.gdhbsz.util.responseBean.OverWorkInfo;
import net.telvonix.gdhbsz.util.responseBean.OverWorkListBean;
import net.telvonix.gdhbsz.util.responseBean.VacationDetailBean;
import net.telvonix.gdhbsz.util.responseBean.VacationListBean;
import net.telvonix.gdhbsz.util.responseBean.WorkWithBean;
import net.telvonix.gdhbsz.util.responseBean.WorkWithCommResp;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static request methods; nothing here needs an instance, and each call creates its own
 * HttpUtils and its own anonymous RequestCallBack.
 */
public class ActionRequestUtil {

    /**
     * Language code sent as langid by the HR trip, leave, overwork, salary and holiday requests
     * below; each of those methods fixes this value itself instead of taking it from the caller.
     */
    public static final String LANGID_CHZ = "CHZ";
    /**
     * Alternative language code with the same role as LANGID_CHZ.
     */
    public static final String LANGID_ENG = "ENG";
    /**
     * Log tag for the Log.d, Log.i and Log.e calls in this class; the YFXWH maintenance methods
     * near the end log under the literal string "TAG" instead.
     */
    private static final String TAG = "ActionRequestUtil";
    /**
     * Message of the Exception handed to the callback when HttpUtils calls onFailure, meaning no
     * response body reached the parsing step.
     */
    private static final String NET_EXCEPTION = "网络异常";
    /**
     * Message of the Exception handed to the callback when a response arrived but the parser gave
     * null, or, in addHRNewVactionInfo, when the result flag was not success. It lets callers tell
     * data problems from transport problems.
     */
    private static final String PARSE_EXCEPTION = "数据异常";

    /**
     * @param ownerid           申请人
     * @param ownercstno        部门
     * @param evectiontype      出差类型代码
     * @param evectionway       出行方式： 公务车   自驾车   交通工具
     * @param evectionplace     出差地点
     * @param participant       参与人姓名 逗号隔开
     * @param evectionstarttime 出差开始时间 格式yyyy-MM-dd:08:00
     * @param evectionendtime   出差结束时间 格式yyyy-MM-dd:08:00
     * @param evectionreason    出差事由
     * @param evectiongoal      出差目的
     */
    public static void addNewEvection(String ownerid, String ownercstno,
                                      String evectiontype, String evectionway,
                                      String evectionplace, String participant,
                                      String evectionstarttime, String evectionendtime,
                                      String evectionreason, String evectiongoal,
                                      final ParseCallback callback) {
        // A fresh HttpUtils for each call, so no client object is shared between requests started
        // from different screens.
        HttpUtils httpUtils = new HttpUtils();
        // Starts from App.ctx.getParams_2(), so whatever fields that method supplies go along with
        // the ten evection fields added below, which are passed through exactly as given.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("ownerid", ownerid);
        params.addBodyParameter("ownercstno", ownercstno);
        params.addBodyParameter("evectiontype", evectiontype);
        params.addBodyParameter("evectionway", evectionway);
        params.addBodyParameter("evectionplace", evectionplace);
        params.addBodyParameter("participant", participant);
        params.addBodyParameter("evectionstarttime", evectionstarttime);
        params.addBodyParameter("evectionendtime", evectionendtime);
        params.addBodyParameter("evectionreason", evectionreason);
        params.addBodyParameter("evectiongoal", evectiongoal);
        // The endpoint is looked up by the key addNewEvection; each branch below completes the
        // callback once, with either an error or a bean, never both.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewEvection"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // JsonParseUtil.addNewEvection returning null is the only case this method reports
                // as a data error; any non-null bean counts as success, whatever its contents.
                AddNewEvectionBean bean = JsonParseUtil.addNewEvection(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The HttpException and its message string are dropped here; the caller receives
                // only the fixed NET_EXCEPTION text.
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * @param tables table1,table2,table3,.....
     * @param fields field1,field2,field3......
     */
    public static void getFieldOption(String[] tables, String[] fields,
                                      final ParseCallback callback) {

        // Builds comma-separated table@@field pairs, pairing the two arrays by index, so fields
        // must have at least tables.length entries. Example: tables {"a","b"} and fields {"x","y"}
        // give "a@@x,b@@y," before trimming.
        String tblfields = "";
        for (int i = 0; i < tables.length; i++) {
            tblfields += tables[i] + "@@" + fields[i] + ",";
        }
        // Drops the trailing comma, so "a@@x,b@@y," becomes "a@@x,b@@y". The emptiness check stops
        // substring from being called with an end of -1 when tables is empty; in that case an
        // empty tblfields is sent.
        if (!TextUtils.isEmpty(tblfields)) {
            tblfields = tblfields.substring(0, tblfields.length() - 1);
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("tblfields", tblfields);
        // Only the joined string goes to the server; the original arrays are kept for the parser
        // in onSuccess.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getFieldOption"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The parser also receives the tables and fields arrays by reference, so
                        // changing their contents between the call and the response changes what
                        // the parser sees.
                        FieldOptionBean bean =
                                JsonParseUtil.getFieldOption(responseInfo.result, tables, fields);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Pages through the owner's evection list. page and limit are strings passed straight through,
     * unlike the int-based list methods further down, which convert with "" + value.
     */
    public static void getMyEvectionList(String page, String limit, String ownerid, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        params.addBodyParameter("ownerid", ownerid);
        // The endpoint key matches the method name; a null MyEvectionListBean becomes
        // PARSE_EXCEPTION.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getMyEvectionList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyEvectionListBean bean = JsonParseUtil.getMyEvectionList(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Fetches one evection record by its number, which is the only field added to the base
     * parameters.
     */
    public static void getEvectionInfo(String evectionno, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("evectionno", evectionno);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getEvectionInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                EvectionDetailBean bean = JsonParseUtil.getEvectionInfo(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Vacation list by page and limit as strings, with no owner field; any restriction to a user
     * must come from the base params.
     */
    public static void getVacationList(String page, String limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getVacationList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dumps the raw body with System.out before parsing; this happens on every
                // success, whatever the parse outcome.
                System.out.println("getVacationList=" + responseInfo.result);
                VacationListBean bean = JsonParseUtil.getVacationList(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * 创建请假信息
     *
     * @param applyuserid 申请人ID
     * @param deptno      申请人部门
     * @param applydtm    申请时间 格式yyyy-MM-dd HH:mm
     * @param daynum      请假天数 单位 天， 格式20
     * @param startdtm    请假开始时间 格式yyyy-MM-dd HH:mm
     * @param enddtm      请假结束时间
     * @param vactype     请假类型 字典： rkqk_type
     * @param emernum     第二联系人（手机号）
     * @param chargeid    交接班人ID
     * @param detailexplain 详细说明
     */
    public static void addNewVacation(String applyuserid, String deptno, String applydtm,
                                      String daynum, String startdtm, String enddtm,
                                      String vactype, String emernum, String chargeid,
                                      String detailexplain, final ParseCallback callback) {
        // Sends the ten leave fields documented above unchanged. daynum and the dates are plain
        // strings, so checking their format is up to the caller.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("applyuserid", applyuserid);
        params.addBodyParameter("deptno", deptno);
        params.addBodyParameter("applydtm", applydtm);
        params.addBodyParameter("daynum", daynum);
        params.addBodyParameter("startdtm", startdtm);
        params.addBodyParameter("enddtm", enddtm);
        params.addBodyParameter("vactype", vactype);
        params.addBodyParameter("emernum", emernum);
        params.addBodyParameter("chargeid", chargeid);
        params.addBodyParameter("detailexplain", detailexplain);
        // Posts to addNewVacation but parses the reply with JsonParseUtil.addNewEvection, so on
        // success the caller receives an AddNewEvectionBean, the same type addNewEvection
        // delivers.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewVacation"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AddNewEvectionBean bean = JsonParseUtil.addNewEvection(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Looks up one vacation by vacationno; the body is printed, then parsed into a
     * VacationDetailBean.
     */
    public static void getVacationInfo(String vacationno, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("vacationno", vacationno);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getVacationInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("getVacationInfo=" + responseInfo.result);
                VacationDetailBean bean = JsonParseUtil.getVacationInfo(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Lists notes of the given type page by page; the endpoint key is the lower-case notelist.
     */
    public static void noteList(String type, String page, String limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("notelist"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("getVacationInfo=" + responseInfo.result);
                // Any non-null NoteListBean counts as success, whatever it contains; only null is
                // turned into PARSE_EXCEPTION.
                NoteListBean bean = JsonParseUtil.noteList(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Submits an overtime application to the addNewOVW endpoint with nine caller fields;
     * addNewOverWorkInfo further down posts a different field set to addWorkOver.
     */
    public static void addNewOVW(String begindtm, String enddtm, String ovwamt, String appusr, String appcst, String isfv, String caltyp, String appdtm, String appdec, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("begindtm", begindtm);
        params.addBodyParameter("enddtm", enddtm);
        params.addBodyParameter("ovwamt", ovwamt);
        params.addBodyParameter("appusr", appusr);
        params.addBodyParameter("appcst", appcst);
        params.addBodyParameter("isfv", isfv);
        params.addBodyParameter("caltyp", caltyp);
        params.addBodyParameter("appdtm", appdtm);
        params.addBodyParameter("appdec", appdec);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewOVW"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw body is logged at debug level before parsing, so a failed parse can be
                // matched to the server's text.
                Log.d(TAG, "addNewOVW=" + responseInfo.result);
                AddOverWorkBean bean = JsonParseUtil.addNewOVW(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * This posts to getMyOVWAppList and returns an OverWorkListBean, with paging values as
     * strings.
     */
    public static void getOverWorkList(String page, String limit,
                                       final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getMyOVWAppList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getMyOVWAppList=" + responseInfo.result);
                        OverWorkListBean bean = JsonParseUtil.getOverWorkList(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Fetches one overtime record by ovwno from getOVWInfo and delivers an OverWorkInfo or
     * PARSE_EXCEPTION.
     */
    public static void getOverWorkInfo(String ovwno,
                                       final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("ovwno", ovwno);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getOVWInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getOVWInfo=" + responseInfo.result);
                        OverWorkInfo bean = JsonParseUtil.getOverWorkInfo(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    public static void getWorkWithDetail(String pkValue, String userId,
                                         final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        // Uses a bare RequestParams instead of getParams_2(), so only pkValue and userId are sent
        // and the caller must supply the user id itself.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("userId", userId);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkWithDetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getWorkWithDetail = " + responseInfo.result);
                        // A null WorkWithBean from the parser becomes PARSE_EXCEPTION; the raw
                        // body is logged first.
                        WorkWithBean bean = JsonParseUtil.getWorkWithDetail(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    public static void getWorkWithCommand(String pgmId, String tblNam, String pkValue, String userId,
                                          String toDoListNo, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        // Again a bare RequestParams, so all five fields come from the caller and nothing from the
        // base params.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("toDoListNo", TextUtils.isEmpty(toDoListNo) ? "-1" :
                toDoListNo);
        // The endpoint key is getWorkWithOperationList, and the reply is parsed into a
        // WorkWithCommResp.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkWithOperationList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getWorkWithOperationList = " + responseInfo.result);
                        WorkWithCommResp bean = JsonParseUtil.getWorkWithCommand(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Submits a work-with command to the endpoint the caller names in action; action only picks
     * the URL key and is not itself sent in the body.
     */
    public static void workWithSubmit(String action, String commandId, String operBz,
                                      String excType, String text, String cpteUser,
                                      String userId, String toDoListNo,
                                      String instNo, String pkValue, String cpteNo,
                                      final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("commandId", commandId);
        params.addBodyParameter("operBz", operBz);
        params.addBodyParameter("excType", excType);
        params.addBodyParameter("text", text);
        params.addBodyParameter("cpteUser", cpteUser);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("toDoListNo", toDoListNo);
        params.addBodyParameter("instNo", instNo);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("cpteNo", cpteNo);
        // App.ctx.getUrl(action) resolves the caller's key, so one method serves several command
        // endpoints.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(action), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "workwith = " + responseInfo.result);
                        // No parsing here: the raw response string is the result, and any body
                        // delivered to onSuccess counts as success, so the caller must interpret
                        // it.
                        callback.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    public static void getAttachList(String tblName,
                                     String pkValue,
                                     final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        // Bare params: only the table name and the key value identify whose attachments are
        // listed.
        RequestParams params = new RequestParams();
        params.addBodyParameter("tblName", tblName);
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getAttachList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getAttachList = " + responseInfo.result);
                        // Parsed by JsonParseUtil.parseAttachList; a null result becomes
                        // PARSE_EXCEPTION.
                        AttachListResp bean = JsonParseUtil.parseAttachList(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    // 外出信息
    public static void getHROutWorkInfoResult(String tripno, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        // The server key is trip_no with an underscore, while the Java parameter is tripno.
        params.addBodyParameter("trip_no", tripno);
        // The Chinese language code is fixed here; the caller cannot choose the language.
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getOutWorkInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        HROutWorkInfoResult bean = JsonParseUtil.parseToHROutWorkInfoResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });

    }

    // 添加外出信息中的参考数据
    public static void getHROutWorkCzResult(final ParseCallback callback) {
        // Carries nothing beyond the base params and langid, so the answer depends only on what
        // getParams_2() supplies and on the server.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getOutWorkCz"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Parsed into HROutWorkCzResult; there is no raw-body log in this method,
                        // unlike its neighbours.
                        HROutWorkCzResult bean = JsonParseUtil.parseToHROutWorkCzResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    // 外出申请添加信息
    /**
     * @param trip_typ        出差类型
     * @param plan_begin_dtm  开始时间
     * @param plan_end_dtm   结束时间
     * @param trip_jtgj_sht 交通工具
     * @param job_handover   交接人
     */
    public static void addHROutWork(String trip_typ, String plan_begin_dtm,
                                    String plan_end_dtm, String trip_jtgj_sht,
                                    String job_handover, String expense_amt,
                                    String trip_address, String trip_reason,
                                    String trip_not,
                                    final ParseCallback callback) {
        // Nine trip fields are sent unchanged; expense_amt, trip_address, trip_reason and trip_not
        // go out as well, although the Javadoc above lists only the first five.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("trip_typ", trip_typ);
        params.addBodyParameter("plan_begin_dtm", plan_begin_dtm);
        params.addBodyParameter("plan_end_dtm", plan_end_dtm);
        params.addBodyParameter("trip_jtgj_sht", trip_jtgj_sht);
        params.addBodyParameter("job_handover", job_handover);
        params.addBodyParameter("expense_amt", expense_amt);
        params.addBodyParameter("trip_address", trip_address);
        params.addBodyParameter("trip_reason", trip_reason);
        params.addBodyParameter("trip_not", trip_not);
        // langid is added before the body is rendered below, so the logged form matches what is
        // sent.
        params.addBodyParameter("langid", LANGID_CHZ);

        // Renders the form body to a string only for the log line. An IOException is printed and
        // ignored, so logging trouble never stops the send that follows.
        try {
            String body = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "addNewOverWorkInfo: " + App.ctx.getUrl("addOutWork") + "?" + body);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The endpoint key is addOutWork; the reply is parsed into an AddTripRequestResult.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addOutWork"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        // Null means the reply could not be read as a trip-add result, and it is
                        // reported as PARSE_EXCEPTION.
                        AddTripRequestResult bean =
                                JsonParseUtil.parseToAddTripRequestResult(responseInfo.result);

                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    // 外出申请列表
    public static void getTripListResult(int page, int limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        // App.ctx is held in a local so that the params and the URL both come from the same App
        // instance for this call.
        App app = App.ctx;
        RequestParams params = app.getParams_2();
        // Ints become decimal strings through concatenation; for example, page 3 and limit 20 are
        // sent as "3" and "20". No range check is made, so 0 or negative values go out as they
        // are.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("langid", LANGID_CHZ); // 中文
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getOutWorkList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "result = " + responseInfo.result);
                        // The parser gives a generic ActivityListResult of HRTripListBean; null
                        // signals a parse failure.
                        ActivityListResult<HRTripListBean> bean = JsonParseUtil.parseToHRTripListResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }


    // 请假登记中假期类型
    public static void getLeaveTypeAndCheckPeriodList(final ParseCallback callback) {
        // A reference lookup with no caller input; it posts langid only, on top of the base
        // params.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getLeaveTypeAndCheckPeriodList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        // Parsed into HRVacReferenceValue; the caller receives that bean or
                        // PARSE_EXCEPTION.
                        HRVacReferenceValue bean =
                                JsonParseUtil.parseToHRVAcReferenceValue(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    // 添加请假登记的信息
    public static void addHRNewVactionInfo(String app_name, String vac_type, String vac_year,
                                           String leaves, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("app_name", app_name);
        // The Java parameter vac_type is sent under the key vac_typ.
        params.addBodyParameter("vac_typ", vac_type);
        params.addBodyParameter("vac_year", vac_year);
        params.addBodyParameter("leaves", leaves);
        params.addBodyParameter("langid", LANGID_CHZ);
        // The same log-only rendering of the form as in addHROutWork; a failure is printed and the
        // request still goes out.
        try {
            String body = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "addNewOverWorkInfo: " + App.ctx.getUrl("addNewLeave") + "?" + body);
        } catch (IOException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewLeave"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result -------= " + responseInfo.result);
                        // This endpoint is not run through JsonParseUtil; success is judged from
                        // the raw JSON's result field instead.
                        String result = responseInfo.result;
                        JSONObject object = null;
                        // Malformed JSON leaves object null, which the check below reports as
                        // PARSE_EXCEPTION instead of throwing out of onSuccess.
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only a result equal to "success" counts, and optString gives "" when the
                        // key is absent, so {"result":"fail"} and {} both take the error branch.
                        // On success the caller's result is the whole JSONObject, not a bean.
                        if (object != null && "success".equals(object.optString("result"))) {
                            callback.complete(null, object);
                        } else {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取请假列表的信息
     */
    public static void getHRVacationListResult(int page, int limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        App app = App.ctx;
        RequestParams params = app.getParams_2();
        // The same int-to-string conversion as getTripListResult; for example, 1 and 10 become "1"
        // and "10".
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("langid", LANGID_CHZ); // 中文
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getMyLeaveList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "result = " + responseInfo.result);
                        // Parsed as an ActivityListResult of HRVactionListBean from the
                        // getMyLeaveList endpoint; null means a parse failure.
                        ActivityListResult<HRVactionListBean> bean =
                                JsonParseUtil.parseToHRVacationListResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 请假登记情况
     */
    public static void getHRVactionDetailResult(String app_no, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        // The leave application number goes under the key app_no, with the fixed Chinese langid.
        params.addBodyParameter("app_no", app_no);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getLeaveInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: info = " + responseInfo.result);
                        // Parsed into HRVacationDetailResult; null is the only failure signal on
                        // the success path.
                        HRVacationDetailResult bean =
                                JsonParseUtil.parseToHRVacationDetailResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    // 个人薪资
    public static void getSalaryDetailBean(String year, String month, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        // Year and month are passed as strings exactly as given, so any zero padding of the month
        // is up to the caller.
        params.addBodyParameter("year", year);
        params.addBodyParameter("month", month);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getUsrSalaryData"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        // Parsed into SalaryDetailBean; a null result becomes PARSE_EXCEPTION.
                        SalaryDetailBean bean =
                                JsonParseUtil.parseToSalaryDetailBean(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    // 假期余额
    public static void getHolidayInfoBean(final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        // Only langid is added, so any identification of the user must come from the base params.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getUsrHolidayData"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        // fastjson returns null for empty text, and the check below catches that
                        // case. Malformed JSON makes parseObject throw, which leaves bean null.
                        HolidayInfoBean bean = parseObjectOrNull(responseInfo.result, HolidayInfoBean.class);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }
    /**
     * 加班申请加班信息，返回AddEventReturnInfo
     */
    public static void addNewOverWorkInfo(String beginDtm, String endDtm, String typeNo,
                                          String appHours, String appDays, String reduceMinute,
                                          String workBelong, String settleRule, String settleHours,
                                          String settleDay, String extraReason, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        // Base params first, then the eleven overtime fields under the server's snake_case keys,
        // each passed through unchanged.
        RequestParams params = App.ctx.getParams_2();

        params.addBodyParameter("begin_dtm", beginDtm);
        params.addBodyParameter("end_dtm", endDtm);
        params.addBodyParameter("typ_no", typeNo);
        params.addBodyParameter("app_hours_amt", appHours);
        params.addBodyParameter("app_day_amt", appDays);
        // The server key is spelled reduce_mintue_amt, and getHROverWorkTimeInfo sends the same
        // key, so the two requests stay consistent with each other.
        params.addBodyParameter("reduce_mintue_amt", reduceMinute);
        params.addBodyParameter("work_belong_dat", workBelong);
        params.addBodyParameter("settle_rule", settleRule);
        params.addBodyParameter("settle_hours_amt", settleHours);
        params.addBodyParameter("settle_day_amt", settleDay);
        params.addBodyParameter("extra_reason", extraReason);
        params.addBodyParameter("langid", LANGID_CHZ);

        // Renders the same params object that is sent next, for the log only; an IOException is
        // just printed.
        try {
            String body = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "addNewOverWorkInfo: " + App.ctx.getUrl("addWorkOver") + "?" + body);
        } catch (IOException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addWorkOver"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "addWorkOver=" + responseInfo.result);
                // The reply is parsed into AddEventReturnInfo; null is reported as
                // PARSE_EXCEPTION.
                AddEventReturnInfo bean = JsonParseUtil.parseToAddEventReturnInfo(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }
    /**
     * Fetches the reference values for the overtime form from getWorkOverCz, carrying only langid
     * beyond the base params.
     */
    public static void getHRWorkOverCz(final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkOverCz"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // HROverWorkReferenceValue or PARSE_EXCEPTION; this method does not log
                        // the raw body.
                        HROverWorkReferenceValue bean =
                                JsonParseUtil.parseToHROverWorkReferenceValue(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取加班列表的信息
     */
    public static void getHROverWorkListResult(
            int page,
            int limit,
            final ParseCallback callback) {

        HttpUtils httpUtils = new HttpUtils();
        App app = App.ctx;
        RequestParams params = app.getParams_2();
        // page and limit are converted with "" + int, so for example 2 and 15 become "2" and "15".
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("langid", LANGID_CHZ); // 中文
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getMyOverWorkList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "result = " + responseInfo.result);
                        // The endpoint is getMyOverWorkList; the reply is parsed into a list
                        // result of HROverWorkListBean.
                        ActivityListResult<HROverWorkListBean> bean = JsonParseUtil.parseToHROverWorkListResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 加班信息
     */
    public static void getHRWorkOverInfo(String work_no, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        // The record number goes under the key work_no, with the fixed Chinese langid.
        params.addBodyParameter("work_no", work_no);
        params.addBodyParameter("langid", LANGID_CHZ);
        // Logs the request as URL, "?" and body for debugging; the request itself is still sent as
        // a POST.
        try {
            String body = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "getHRWorkOverInfo: " + App.ctx.getUrl("getWorkOverInfo") + "?" + body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkOverInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "getWorkOverInfo=" + responseInfo.result);
                // Parsed with fastjson through parseObjectOrNull instead of JsonParseUtil, so the
                // JSON must map onto HROverWorkDetailResult's fields; malformed text gives null
                // and so PARSE_EXCEPTION.
                HROverWorkDetailResult bean = parseObjectOrNull(responseInfo.result, HROverWorkDetailResult.class);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * 根据加班日期来计算加班时间
     */
    public static void getHROverWorkTimeInfo(String typ_no, String begin_dtm,
                                             String end_time, String work_belong_dat,
                                             String reduce_mintue_amt,
                                             final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("typ_no", typ_no);
        params.addBodyParameter("begin_dtm", begin_dtm);
        // The Java parameter end_time goes out under end_dtm, the same key addNewOverWorkInfo
        // uses.
        params.addBodyParameter("end_dtm", end_time);
        params.addBodyParameter("work_belong_dat", work_belong_dat);
        params.addBodyParameter("reduce_mintue_amt", reduce_mintue_amt);
        params.addBodyParameter("langid", LANGID_CHZ);

        // The endpoint key is getWorkOverDaysHours; this method has no raw-body log.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkOverDaysHours"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // TimeInfo is built with fastjson via parseObjectOrNull; malformed or
                        // empty text gives null and so PARSE_EXCEPTION.
                        TimeInfo bean = parseObjectOrNull(responseInfo.result, TimeInfo.class);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Posts wfachNo to the getRevopinionList endpoint and returns a HistoryOpinionListResp.
     */
    public static void getWorkFlowAttach(String wfachNo, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("wfachNo", wfachNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getRevopinionList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getRevopinionList=" + responseInfo.result);
                        // JsonParseUtil.getWorkFlowAttach does the parsing; null becomes
                        // PARSE_EXCEPTION.
                        HistoryOpinionListResp bean =
                                JsonParseUtil.getWorkFlowAttach(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    public static void getTTKtyp(String ISDH, final ParseCallback callback){
        // Bare params with the org number taken from App.ctx and the caller's ISDH value.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ORG_NO", App.ctx.getOrgNo());
        params.addBodyParameter("ISDH", ISDH);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getTTKtyp"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "getTTKtyp=" + responseInfo.result);
                // The parser's list goes straight to the callback with a null error and no null
                // check.
                List<BillItemBean> list = JsonParseUtil.parseToTTKList(responseInfo.result);
                callback.complete(null, list);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is reported with a null error and an empty list, so the caller
                // sees the same result for "no items" and for a failed request.
                callback.complete(null, new ArrayList<>());
            }
        });
    }

    public static void getYFXWHList(String page, String limit,
                                    String departmentId, String teamId, String statusId,
                                    String begDtm, String endDtm,
                                    final ParseCallback callback) {

        // Bare params with the user id from getUserId_2() and the org number from getOrgNo(),
        // followed by paging and five filter values.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        // Paging and filter values are passed as strings, unchanged.
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        params.addBodyParameter("departmentId", departmentId);
        params.addBodyParameter("teamId", teamId);
        params.addBodyParameter("statusId", statusId);
        params.addBodyParameter("begDtm", begDtm);
        params.addBodyParameter("endDtm", endDtm);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("getYFXWHList"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The parsed result is handed on with a null error; this method has no
                        // PARSE_EXCEPTION branch.
                        MaintainExecuteResult bean = JsonParseUtil.parseToYFXWHList(responseInfo.result);
                        Log.e("TAG", "--sucess: " + bean.toString());
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The failure message s is logged under the literal tag "TAG"; the
                        // callback gets only NET_EXCEPTION.
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    public static void getYFXWHInitSearch(final ParseCallback callback) {

        // Sends only the user id and org number; the reply is parsed as an AlarmSearchResult.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("getYFXWHInitSearch"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw body is logged at error level under the literal tag before
                        // parsing.
                        Log.e("TAG", "--initSearch sucess: " + responseInfo.result);
                        AlarmSearchResult bean = JsonParseUtil.parseToYFXWHInitSearch(responseInfo.result);
                        // The result is passed on unchecked with a null error, like the other
                        // YFXWH methods.
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    public static void createYFXWHWorkSheet(String pkValue,
                                    final ParseCallback callback) {

        // Sends the user id, the org number and the record key pkValue.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("createYFXWHWorkSheet"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // CreateWorksheetResult is passed on with a null error; there is no
                        // parse-failure branch.
                        CreateWorksheetResult bean = JsonParseUtil.createYFXWHWorkSheet(responseInfo.result);
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }
    /**
     * The only method here with a typed ParseCallback<CreateWorksheetResult>, so the compiler
     * checks the callback's result type; the others use the raw type.
     */
    public static void executeYFXWH(String pkValue,
                                    String flag,
                                    String oprDat,
                                    String oprNot,
                                    String pmexeNot,
                                            final ParseCallback<CreateWorksheetResult> callback) {

        RequestParams params = new RequestParams();
        // The same identity fields as the other YFXWH calls, plus pkValue, flag, oprDat, oprNot
        // and pmexeNot passed through as given.
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("flag", flag);
        params.addBodyParameter("oprDat", oprDat);
        params.addBodyParameter("oprNot", oprNot);
        params.addBodyParameter("pmexeNot", pmexeNot);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                App.ctx.getUrl("executeYFXWH"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Parsed with JsonParseUtil.executeYFXWH into the same
                        // CreateWorksheetResult type that createYFXWHWorkSheet delivers; there is
                        // no null check.
                        CreateWorksheetResult bean = JsonParseUtil.executeYFXWH(responseInfo.result);
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * fastjson's parseObject, with malformed JSON giving null instead of an exception.
     */
    private static <T> T parseObjectOrNull(String result, Class<T> type) {
        // Only fastjson's JSONException is caught; any other runtime exception thrown while
        // building the object propagates into the calling onSuccess.
        try {
            return JSON.parseObject(result, type);
        } catch (com.alibaba.fastjson.JSONException e) {
            // The stack trace is printed, so a malformed body still leaves a trace while callers
            // just see null.
            e.printStackTrace();
            return null;
        }
    }
}
