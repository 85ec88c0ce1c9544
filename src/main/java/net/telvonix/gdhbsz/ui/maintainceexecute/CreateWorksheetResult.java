/*
 * Serializable wrapper around one result string, which defaults to empty rather than null.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import java.io.Serializable;

/**
 * 生成工单、执行或取消预防性维护的返回结果
 */
public class CreateWorksheetResult implements Serializable {
    public String result = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
