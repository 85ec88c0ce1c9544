/*
 * Describes one workflow request, and getReqService picks the service name that
 * WorkflowImpl.operateWorkflow posts to, based on operTyp.
 */
package net.telvonix.gdhbsz.workflow;

import net.telvonix.gdhbsz.util.Utils;

public class WorkflowReq {
    /**
     * 用户id
     */
    public String userId=Utils.getUserId();
    public String pgmId;
    public String tblNam;
    public String pkValue;
    public String toDoListNo;
    /**
     * 工作流操作类型
     */
    public String operTyp;

    /**
     * 获取操作类型对应的操作service name
     */
    public String getReqService(){
        // Codes are compared as exact strings, so "1" does not match "01"; a null or unlisted
        // operTyp falls through to executeWorkFlow, while "02" selects executeWorkFlowBranch.
        if("12".equals(operTyp))
            return "stopWorkFlow";
        else if("95".equals(operTyp))//提交并且直接结束流程
            return "commitorStopWorkFlow";
        else if("10".equals(operTyp))
            return "startWorkFlow";
        else if("04".equals(operTyp))//返回上一步
            return "backWorkFlow";
        else if("00".equals(operTyp)||"01".equals(operTyp)||"02".equals(operTyp)||"03".equals(operTyp))//同意，同意并附言
            return "executeWorkFlowBranch";
        else if("16".equals(operTyp))//加签
            return "addSignWorkFlow";
        else if("11".equals(operTyp))//返回第一步
            return "backWorkFlowToFirst";
        else if("15".equals(operTyp))
            return "readWorkFlow";
        else if("200".equals(operTyp))
            return "batchExecuteWorkFlow";//批量执行
        else
            return "executeWorkFlow";

    }
}
