/*
 * Sends the duty-log requests and routes the user to the right log screen. initOrgOrLog calls
 * getLogOrgList and, depending on how many organizations come back, opens one log directly or the
 * organization list. getLogDetailList fetches one shift's log. Both requests post form fields
 * built in the inherited params field and parse the reply with fastjson. They report through
 * onRespCallback or onFailCallback, so a parse failure arrives as a data error and a transport
 * failure as a network error.
 */
package net.telvonix.gdhbsz.http.util.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.request.LogDetailRequest;
import net.telvonix.gdhbsz.http.entity.response.LogListInfo;
import net.telvonix.gdhbsz.http.entity.response.LogOrgItem;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.ui.dutylog.LogDetailActivity;
import net.telvonix.gdhbsz.ui.dutylog.LogListActivity;
import net.telvonix.gdhbsz.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 值长日志相关请求类
 */
public class DutyLogReqUtil extends BaseReqUtil {

    /**
     * Read only by initOrgOrLog, for its toast and for starting activities. It stays null with the
     * no-argument constructor, so initOrgOrLog needs an instance built with a Context.
     */
    private Context context;

    public DutyLogReqUtil() {
    }

    public DutyLogReqUtil(Context context) {
        this.context = context;
    }

    /**
     * Description: 只有一个可查看的单位时直接打开其日志,否则打开单位列表
     */
    public void initOrgOrLog() {
        getLogOrgList(new ParseCallback<List<LogOrgItem>>() {
            @Override
            public void complete(Exception e, List<LogOrgItem> items) {
                // An error, a null list and an empty list all end in the same request-failed
                // toast, and no screen opens.
                if (e != null || items == null || items.size() == 0) {
                    Utils.showCustomToast(context, R.string.request_failed);
                } else if (items.size() == 1) {
                    // With exactly one organization, its ORG_NO and PGM_ID open that log directly
                    // and the list screen is skipped.
                    LogDetailActivity.launchLogDetailActivity(context, items.get(0).ORG_NO, items.get(0).PGM_ID);
                } else {
                    // The items are copied into a new ArrayList for launchWithOrgList.
                    LogListActivity.launchWithOrgList(context, new ArrayList<>(items));
                }
            }
        });
    }

    /**
     * Description: 获取可查看值长日志的单位
     */
    public void getLogOrgList(final ParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getLogOrgList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        List<LogOrgItem> items;
                        try {
                            // The reply must be a bare JSON array of organizations; anything else
                            // throws and becomes null.
                            items = JSON.parseArray(responseInfo.result, LogOrgItem.class);
                        } catch (Exception e) {
                            items = null;
                        }
                        // A null list reaches the callback as a data error, while an empty array
                        // passes through as an empty list.
                        onRespCallback(items, callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }

    /**
     * Description: 获取一个班次的值长日志
     */
    public void getLogDetailList(LogDetailRequest request, final ParseCallback callback) {
        params = new RequestParams();
        // Every field is copied from the request as given: the log date string, the shift and the
        // previous and next shifts. No user field is added.
        params.addBodyParameter("orgNo", request.orgNo);
        params.addBodyParameter("pgmId", request.pgmId);
        params.addBodyParameter("oprlogdatestr", request.oprlogdatestr);
        params.addBodyParameter("sft", request.sft);
        params.addBodyParameter("lastsft", request.lastsft);
        params.addBodyParameter("nextsft", request.nextsft);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getLogDetailList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        printLog(responseInfo.result);
                        LogListInfo info;
                        try {
                            // The whole reply is read as one LogListInfo object.
                            info = JSON.parseObject(responseInfo.result, LogListInfo.class);
                        } catch (Exception e) {
                            info = null;
                        }
                        onRespCallback(info, callback);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        onFailCallback(callback);
                    }
                });
    }
}
