/*
 * Sends the app's work-bill and training-bill requests to the server as asynchronous xUtils POSTs
 * and routes each reply back to a caller-supplied ParseCallback. Every public method follows the
 * same path: build form body parameters, resolve an endpoint by name, send, and then handle the
 * reply. On success it parses the raw string with the shared WorkbillParser and hands the result
 * to onRespCallback. The result is a bean, a list requested from the "rows" key, or a
 * parseBoolResp result. On failure it calls onFailCallback instead. The work-bill methods write
 * into the params field, while the training methods start from getBaseParams. Results arrive only
 * through the callback, never as return values.
 */
package net.telvonix.gdhbsz.http.util.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.http.entity.response.TtkRes;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.parser.WorkbillParser;
import net.telvonix.gdhbsz.ui.workbill.WorkBillDetailBean;
import net.telvonix.gdhbsz.ui.workbill.WorkBillRefrence;
import net.telvonix.gdhbsz.ui.workbill.WorkBillSurveyBean;
import net.telvonix.gdhbsz.ui.workbill.trainbill.bean.TrainBillInfoBean;
import net.telvonix.gdhbsz.ui.workbill.trainbill.bean.TrainBillListBean;
import net.telvonix.gdhbsz.util.Utils;

/**
 * Description: 交接单相关请求类
 */
public class WorkbillReqUtil extends BaseReqUtil {

    /**
     * One parser instance serves the success handler of every request in this class. Each handler
     * passes it the raw response string plus the target class, so a change in reply format is
     * handled in the parser rather than here.
     */
    private WorkbillParser parser = new WorkbillParser();

    /**
     * Description: 获取初始交接单信息
     */
    public void getWorkbillInitValues(String ttkTyp, final ParseCallback callback) {
        // Each call replaces the params field with a fresh RequestParams, so parameters from an
        // earlier request are not carried into this body.
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        params.addBodyParameter("ttkTyp", ttkTyp);
        // The endpoint is looked up by service name through Utils.getServiceUrl. The reply comes
        // back later through the anonymous callback, after this method has already returned.
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("initWBMX"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        // The raw reply is logged first, then parsed into a WorkBillRefrence and
                        // passed to onRespCallback together with the caller's callback.
                        onRespCallback(parser.parseJsonToClass(responseInfo.result, WorkBillRefrence.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request is reported through onFailCallback with the same
                        // callback, so the caller hears back on either path.
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 获取交接单详情
     */
    public void getWorkbillDetail(String TTK_NO, final ParseCallback callback) {
        params = new RequestParams();
        // Only the bill number is sent here; unlike the other work-bill calls, no userId or orgNo
        // is added.
        params.addBodyParameter("TTK_NO", TTK_NO);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getWBDetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        // The detail reply is parsed into a WorkBillDetailBean before it reaches
                        // the caller.
                        onRespCallback(parser.parseJsonToClass(responseInfo.result, WorkBillDetailBean.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 保存或更新交接单
     */
    public void saveOrUpdateWorkbill(String saveTyp, String totalJson, final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        // saveTyp is forwarded exactly as given, and totalJson travels as a single string field.
        // This method does not inspect or build either value.
        params.addBodyParameter("saveTyp", saveTyp);
        params.addBodyParameter("totalJson", totalJson);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdateWB"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        // The reply is parsed as a TtkRes. updateTtkWithinFlow, saveOrUpdateFir
                        // and saveFirWithFlow use the same result type.
                        onRespCallback(parser.parseJsonToClass(responseInfo.result, TtkRes.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 获取交接单列表
     */
    public void getWorkbillList(int page, int limit, String queryTyp, String ttkTyp, final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        // page and limit travel as decimal strings, so page 2 with limit 20 becomes "2" and "20".
        // No range check is done on them here.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("queryTyp", queryTyp);
        params.addBodyParameter("ttkTyp", ttkTyp);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getWBList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        // The parser is asked to take the list from the "rows" key of the reply
                        // and build WorkBillSurveyBean items from it.
                        onRespCallback(parser.parseJsonToList(responseInfo.result, "rows", WorkBillSurveyBean.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 上传危险点动态
     */
    public void updateDangerPoint(String totalJson, final ParseCallback parseCallback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        params.addBodyParameter("totalJson", totalJson);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateDgr"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Unlike most success handlers above, this one does not log the reply. The
                        // string goes straight to parseBoolResp, whose result is what reaches the
                        // callback.
                        onRespCallback(parser.parseBoolResp(responseInfo.result), parseCallback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(parseCallback);
                    }
                });
    }

    /**
     * Description: 安监审批
     */
    public void updateSafeFlg(String totalJson, final ParseCallback parseCallback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        params.addBodyParameter("totalJson", totalJson);
        // The body has the same shape as updateDangerPoint: userId, orgNo and totalJson. Only the
        // endpoint name differs.
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updateSafAppFlg"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        onRespCallback(parser.parseBoolResp(responseInfo.result), parseCallback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(parseCallback);
                    }
                });
    }

    /**
     * Description: 更新交接单工作流
     */
    public void updateTtkWithinFlow(String ttkNo, String ttkSta, String json, final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        params.addBodyParameter("ttkSta", ttkSta);
        params.addBodyParameter("ttkNo", ttkNo);
        // The caller's JSON is sent under the name saveDateJson, next to the bill number and the
        // status value.
        params.addBodyParameter("saveDateJson", json);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveTTKWithWorkFlow"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // As in the two calls before it, the reply is not logged before parsing
                        // into TtkRes.
                        onRespCallback(parser.parseJsonToClass(responseInfo.result, TtkRes.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 获取培训单列表
     */
    public void getTrainBillList(int page, int limit, String queryTyp, String typNo, final ParseCallback callback) {
        // getBaseParams supplies the starting parameters here instead of the hand-added userId and
        // orgNo used above, and the result is still stored in the params field.
        params = getBaseParams();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("queryTyp", queryTyp);
        params.addBodyParameter("typNo", typNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getFIRList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        // The list comes from the "rows" key, this time as TrainBillListBean
                        // items.
                        onRespCallback(parser.parseJsonToList(responseInfo.result, "rows", TrainBillListBean.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 获取初始化培训单
     */
    public void initFIRBill(String typNo, final ParseCallback callback) {
        // From here on a local params variable shadows the inherited field, so these training
        // calls build and send their own parameter object.
        RequestParams params = getBaseParams();
        params.addBodyParameter("typNo", typNo);
        // The URL comes from App.ctx.getUrl rather than Utils.getServiceUrl, which the methods
        // above use.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("initFIR"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                printLog(responseInfo.result);
                // The initial training-bill reply is parsed into WorkBillRefrence, the same type
                // getWorkbillInitValues produces.
                onRespCallback(parser.parseJsonToClass(responseInfo.result, WorkBillRefrence.class), callback);
            }

            @Override
            public void onFailure(HttpException error, String s) {
                onFailCallback(callback);
            }
        });
    }

    /**
     * Description: 获取培训单资料
     */
    public void getTrainBillInfo(String FIR_NO, final ParseCallback callback) {
        RequestParams params = getBaseParams();
        params.addBodyParameter("FIR_NO", FIR_NO);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getFIRDetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        // The reply is logged, then parsed into a TrainBillInfoBean for the
                        // caller.
                        onRespCallback(parser.parseJsonToClass(responseInfo.result, TrainBillInfoBean.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 保存或更新培训单
     */
    public void saveOrUpdateFir(String totalJson, String saveTyp, boolean onlysaveSaf, final ParseCallback callback) {
        RequestParams params = getBaseParams();
        params.addBodyParameter("totalJson", totalJson);
        params.addBodyParameter("saveTyp", saveTyp);
        // The boolean is turned into text with String.valueOf, so the server receives "true" or
        // "false".
        params.addBodyParameter("onlysaveSaf", String.valueOf(onlysaveSaf));
        // The outgoing totalJson is logged before sending; no other method here logs its request
        // body.
        printLog(totalJson);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("saveOrUpdateFIR"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        onRespCallback(parser.parseJsonToClass(responseInfo.result, TtkRes.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String s) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 培训单工作流
     */
    public void saveFirWithFlow(String firSta, String firNo, String data, final ParseCallback callback) {
        RequestParams params = getBaseParams();
        params.addBodyParameter("firSta", firSta);
        params.addBodyParameter("firNo", firNo);
        params.addBodyParameter("saveDateJson", data);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("saveFIRWithWorkFlow"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply is not logged; it is parsed into TtkRes, as in
                        // updateTtkWithinFlow.
                        onRespCallback(parser.parseJsonToClass(responseInfo.result, TtkRes.class), callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        onFailCallback(callback);
                    }
                });
    }
}
