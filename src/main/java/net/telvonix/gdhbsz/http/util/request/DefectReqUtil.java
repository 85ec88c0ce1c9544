/*
 * Builds and sends the defect-management requests. Each public method replaces the inherited
 * params field with a new RequestParams, fills it with form fields, then hands an action name, a
 * target class and a list key to post. post resolves the URL, sends a POST and converts the reply.
 * Because the field is replaced rather than cleared, a request already handed to send keeps its
 * own parameter object.
 */
package net.telvonix.gdhbsz.http.util.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.http.entity.request.DefectElcReq;
import net.telvonix.gdhbsz.http.entity.request.DefectSaveRequest;
import net.telvonix.gdhbsz.http.entity.response.DefectDetailBean;
import net.telvonix.gdhbsz.http.entity.response.ElcBean;
import net.telvonix.gdhbsz.http.entity.response.RefrenceBean;
import net.telvonix.gdhbsz.http.entity.response.RefrenceCollection;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.ui.defectmanager.DefectSearchParam;
import net.telvonix.gdhbsz.util.Utils;

/**
 * Description: 缺陷相关请求类
 */
public class DefectReqUtil extends BaseReqUtil {

    /**
     * Description: 获取缺陷参照数据(登录组织)
     */
    public void getDefectInitValues(final ParseCallback callback) {
        // Delegates with the logged-in organization's number, so both overloads send the same
        // request.
        getDefectInitValues(Utils.getOrgNo(), callback);
    }

    /**
     * Description: 获取某组织的缺陷参照数据
     */
    public void getDefectInitValues(String orgNo, final ParseCallback callback) {
        // Built by hand instead of through getBaseParams because orgNo here is the caller's
        // organization, not the logged-in one.
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", orgNo);
        // A null list key makes post parse the whole reply as one RefrenceCollection.
        post("initQXMX", RefrenceCollection.class, null, callback);
    }

    /**
     * Description: 获取缺陷单详情
     */
    public void getDefectDetail(String limNo, final ParseCallback callback) {
        params = new RequestParams();
        // Only the defect number is sent; no user or organization field is added.
        params.addBodyParameter("LIM_NO", limNo);
        post("getQXMX", DefectDetailBean.class, null, callback);
    }

    /**
     * Description: 保存或更新缺陷单,返回缺陷单号
     */
    public void saveOrUpdateDefect(DefectSaveRequest request, final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        // JSON.toJSON turns the request bean into a JSONObject, so each of its properties becomes
        // one form field. Each value is sent as a string, after userId and orgNo.
        JSONObject fields = (JSONObject) JSON.toJSON(request);
        for (String key : fields.keySet()) {
            params.addBodyParameter(key, fields.getString(key));
        }
        // With String.class and the key "LIM_NO", post returns the string value under that key of
        // the reply object, which is the defect number.
        post("saveOrUpdateQX", String.class, "LIM_NO", callback);
    }

    /**
     * Description: 获取设备的故障("GZ")或症状("ZZ")
     */
    public void initFltOrSym(String elcNo, String selNam, final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("elcNo", elcNo);
        params.addBodyParameter("selNam", selNam);
        // An empty list key makes post parse the whole reply as a JSON array of RefrenceBean.
        post("getFltOrSym", RefrenceBean.class, "", callback);
    }

    /**
     * Description: 分页查询设备
     */
    public void getElcList(DefectElcReq req, final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        params.addBodyParameter("start", req.start);
        params.addBodyParameter("end", req.end);
        params.addBodyParameter("fuzzy", req.fuzzy);
        post("getElcList", ElcBean.class, "", callback);
    }

    /**
     * Description: 按查询条件分页获取缺陷列表
     */
    public void getDefectList(DefectSearchParam param, int page, int limit, final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", param.orgNo);
        params.addBodyParameter("limId", param.limId);
        params.addBodyParameter("limDsc", param.limDsc);
        params.addBodyParameter("limSta", param.limSta);
        params.addBodyParameter("rmfurnaNo", param.rmfurnaNo);
        params.addBodyParameter("limTyp", param.limTyp);
        params.addBodyParameter("sklNo", param.sklNo);
        params.addBodyParameter("funDtmBeg", param.funDtmBeg);
        params.addBodyParameter("funDtmEnd", param.funDtmEnd);
        params.addBodyParameter("dutPla", param.dutPla);
        params.addBodyParameter("dutCrw", param.dutCrw);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        // The list is read from the reply's "rows" array, with the same bean class as the detail
        // request.
        post("getQXList", DefectDetailBean.class, "rows", callback);
    }

    /**
     * listKey null: the reply is one object; "": the reply is an array; else the array or value
     * under that key. A reply with result "error" hands its message on as the exception.
     */
    private void post(String action, final Class<?> cls, final String listKey, final ParseCallback callback) {
        // The URL comes from Utils.getServiceUrl for the action name, and the params object
        // current at this moment is the one sent.
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(action), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        Object result;
                        try {
                            // The reply is parsed once without a type so that its result field can
                            // be checked before any typed parsing.
                            Object json = JSON.parse(responseInfo.result);
                            // Only an object reply can carry the error marker; an array reply goes
                            // straight on to typed parsing.
                            if (json instanceof JSONObject && "error".equals(((JSONObject) json).getString("result"))) {
                                // The server's message becomes the exception text and
                                // onRespCallback is skipped, so the caller sees that message
                                // instead of the generic data-error text.
                                callback.complete(new Exception(((JSONObject) json).getString("message")), null);
                                return;
                            }
                            if (listKey == null) {
                                result = JSON.parseObject(responseInfo.result, cls);
                            } else if (listKey.isEmpty()) {
                                result = JSON.parseArray(responseInfo.result, cls);
                            } else if (cls == String.class) {
                                // If the reply is an array, this cast throws and the catch turns
                                // it into a data error.
                                result = ((JSONObject) json).getString(listKey);
                            } else {
                                // For example, listKey "rows" with the reply {"rows":[{..},{..}]}
                                // gives a two-element list of cls. A missing key makes
                                // getJSONArray yield null, the call throws, and the result ends as
                                // a data error.
                                result = ((JSONObject) json).getJSONArray(listKey).toJavaList(cls);
                            }
                        } catch (Exception e) {
                            // Every parsing failure becomes a null result, which onRespCallback
                            // reports as a data error.
                            result = null;
                        }
                        onRespCallback(result, callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The library's error and message are not passed on; the caller gets only
                        // the fixed network-error text.
                        onFailCallback(callback);
                    }
                });
    }
}
