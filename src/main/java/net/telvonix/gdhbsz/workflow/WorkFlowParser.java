/*
 * Turns workflow response text into objects, using org.json for operation lists and fastjson for
 * WorkflowOprRes; both methods print and swallow exceptions rather than throw.
 */
package net.telvonix.gdhbsz.workflow;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkFlowParser {

    /**
     * 解析操作指令
     */
    public List<OperationCmd> parseOperationCmds(String src) {
        List<OperationCmd> ops = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(src);
            for (int i = 0; i < json.length(); i++) {
                // optJSONObject gives null for an element that is not an object, so the next line
                // throws and the loop ends, returning the commands parsed so far.
                JSONObject obj = json.optJSONObject(i);
                OperationCmd op = new OperationCmd();
                op.operName = obj.optString("operName");
                op.operTyp = obj.optString("operTyp");
                op.operIdx = obj.optString("operIdx");
                ops.add(op);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ops;

    }

    public WorkflowOprRes parseWorkflowOpr(String src){
        // Stays null when parsing throws, so callers must check for null.
        WorkflowOprRes res =null;
        try{
             res = JSON.parseObject(src,WorkflowOprRes.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }


}
