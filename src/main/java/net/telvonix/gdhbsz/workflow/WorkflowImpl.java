/*
 * Implements IWorkflowEngine by POSTing a WorkflowReq's fields as form body parameters through
 * HttpUtils and handing the outcome to a WorkflowParseCallback. getWorkflowOperations parses the
 * reply into a WorkflowOprRes via WorkFlowParser, while operateWorkflow passes the raw reply
 * string on. Both methods report success as (null, result) and HTTP failure as (exception, null),
 * and they skip the callback when it is null.
 */
package net.telvonix.gdhbsz.workflow;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

public class WorkflowImpl implements IWorkflowEngine {
    private HttpUtils httpUtils;
    private WorkFlowParser workflowParser;
    /**
     * Shared by both methods: each call replaces it with a new RequestParams before sending, so it
     * holds only the latest request's parameters.
     */
    private RequestParams params;
    public WorkflowImpl() {
        workflowParser = new WorkFlowParser();
        httpUtils = new HttpUtils();
    }

    public void getWorkflowOperations(WorkflowReq workflowReq, final WorkflowParseCallback callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", workflowReq.userId);
        params.addBodyParameter("pgmId",workflowReq.pgmId);
        params.addBodyParameter("tblNam",workflowReq.tblNam);
        params.addBodyParameter("pkValue",workflowReq.pkValue);
        params.addBodyParameter("toDoListNo",workflowReq.toDoListNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getWorkFlowOperationList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
               // res is null if parsing threw, so the callback can receive (null, null) even on a
               // successful response.
               WorkflowOprRes res = workflowParser.parseWorkflowOpr(responseInfo.result);
                if(callback!=null)
                    callback.onComplete(null,res);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if(callback!=null)
                    callback.onComplete(e,null);
            }
        });
    }

    public void operateWorkflow(WorkflowReq workflowReq, final WorkflowParseCallback<String> callback) {
        params = new RequestParams();
        params.addBodyParameter("userId", workflowReq.userId);
        params.addBodyParameter("pgmId",workflowReq.pgmId);
        params.addBodyParameter("tblNam",workflowReq.tblNam);
        params.addBodyParameter("pkValue",workflowReq.pkValue);
        params.addBodyParameter("todoNo",workflowReq.toDoListNo);
        // The service name comes from the request's operTyp via getReqService; for example,
        // operTyp "16" posts to addSignWorkFlow.
        httpUtils.send(HttpRequest.HttpMethod.POST,Utils.getServiceUrl(workflowReq.getReqService()),params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(callback!=null)
                callback.onComplete(null,responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if(callback!=null)
                    callback.onComplete(e,null);
            }
        });
    }
}
