/*
 * Serializable container for a paged maintenance-execution reply: an outer object with status,
 * message and total strings, plus a list of row objects, each row a flat set of string fields with
 * getters and setters. Every field is public, so it can be read or written directly as well as
 * through the accessors. Nothing here parses or validates values, so total stays a String and
 * callers must convert it. The outer toString prints each row through the nested class's own
 * toString.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it, and instances serialized before the change no longer deserialize.
 */
public class MaintainExecuteResult implements Serializable {
    public String result;
    public String message;
    /**
     * Held as a String rather than a number, so comparing it with a row count needs an explicit
     * parse, and a null or non-numeric value makes Integer.valueOf throw.
     */
    public String total;

    /**
     * Null until setRows is called or the field is assigned; toString then prints rows=null, and
     * callers that iterate it must check for null first.
     */
    public List<MaintainExecuteRows> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<MaintainExecuteRows> getRows() {
        return rows;
    }

    public void setRows(List<MaintainExecuteRows> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        // The concatenation turns each field into text with String.valueOf, so a null prints as
        // the word null instead of throwing; the rows list prints as [row1, row2] using each row's
        // toString.
        return "MaintainExecuteResult{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * Static nested class, so a row holds no reference to an outer result and can be built or
     * serialized on its own; it must stay Serializable for a result holding a list of rows to
     * serialize.
     */
    public static class MaintainExecuteRows implements Serializable{

        /* 维护执行表主键KEY*/
        public String pkValue;
        /* 计划Id */
        public String ppaId;
        /* 状态*/
        public String statusNam;
        /* 事件*/
        public String elcNam;
        /* 机组Id */
        public String unitNam;
        /* 测点键值 */
        public String aimNam;
        /* 部件标识 */
        public String sklNam;
        /* 计划类型名称 */
        public String pmTyp;
        /* 计划开始时间 */
        public String pladta;
        /* 任务名称 */
        public String ppaNam;
        /* 执行人 */
        public String executeUsrNam;
        /* 操作日期 */
        public String oprDat;
        /* 备注*/
        public String oprNot;
        /* 附加信息 */
        public String pmexeNot;
        /* 工单号 */
        public String worksheet;

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getPpaId() {
            return ppaId;
        }

        public void setPpaId(String ppaId) {
            this.ppaId = ppaId;
        }

        public String getStatusNam() {
            return statusNam;
        }

        public void setStatusNam(String statusNam) {
            this.statusNam = statusNam;
        }

        public String getElcNam() {
            return elcNam;
        }

        public void setElcNam(String elcNam) {
            this.elcNam = elcNam;
        }

        public String getUnitNam() {
            return unitNam;
        }

        public void setUnitNam(String unitNam) {
            this.unitNam = unitNam;
        }

        public String getAimNam() {
            return aimNam;
        }

        public void setAimNam(String aimNam) {
            this.aimNam = aimNam;
        }

        public String getSklNam() {
            return sklNam;
        }

        public void setSklNam(String sklNam) {
            this.sklNam = sklNam;
        }

        public String getPmTyp() {
            return pmTyp;
        }

        public void setPmTyp(String pmTyp) {
            this.pmTyp = pmTyp;
        }

        public String getPladta() {
            return pladta;
        }

        public void setPladta(String pladta) {
            this.pladta = pladta;
        }

        public String getPpaNam() {
            return ppaNam;
        }

        public void setPpaNam(String ppaNam) {
            this.ppaNam = ppaNam;
        }

        public String getExecuteUsrNam() {
            return executeUsrNam;
        }

        public void setExecuteUsrNam(String executeUsrNam) {
            this.executeUsrNam = executeUsrNam;
        }

        public String getOprDat() {
            return oprDat;
        }

        public void setOprDat(String oprDat) {
            this.oprDat = oprDat;
        }

        public String getOprNot() {
            return oprNot;
        }

        public void setOprNot(String oprNot) {
            this.oprNot = oprNot;
        }

        public String getPmexeNot() {
            return pmexeNot;
        }

        public void setPmexeNot(String pmexeNot) {
            this.pmexeNot = pmexeNot;
        }

        public String getWorksheet() {
            return worksheet;
        }

        public void setWorksheet(String worksheet) {
            this.worksheet = worksheet;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null field prints as pkValue='null' and
            // cannot be told apart from the literal string "null".
            return "MaintainExecuteRows{" +
                    "pkValue='" + pkValue + '\'' +
                    ", ppaId='" + ppaId + '\'' +
                    ", statusNam='" + statusNam + '\'' +
                    ", elcNam='" + elcNam + '\'' +
                    ", unitNam='" + unitNam + '\'' +
                    ", aimNam='" + aimNam + '\'' +
                    ", sklNam='" + sklNam + '\'' +
                    ", pmTyp='" + pmTyp + '\'' +
                    ", pladta='" + pladta + '\'' +
                    ", ppaNam='" + ppaNam + '\'' +
                    ", executeUsrNam='" + executeUsrNam + '\'' +
                    ", oprDat='" + oprDat + '\'' +
                    ", oprNot='" + oprNot + '\'' +
                    ", pmexeNot='" + pmexeNot + '\'' +
                    '}';
        }
    }
}
