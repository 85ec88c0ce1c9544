/*
 * Plain holder for one safety-measure record: ten public String fields, each with a getter/setter
 * pair that only reads or assigns it. Because the fields are public, callers can also bypass the
 * accessors. Seven of the names match the JSON keys that SafeOptActivity writes for each row it
 * sends to the server.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

public class SAF_LIN {

    public String SAF_STA;    //文件状态
    public String TKP_NO;      //线路代码
    public String TTK_NO;      //作业编码
    /**
     * Under the same-named key, SafeOptActivity sends "1" when a row's execution switch is checked
     * and "0" otherwise.
     */
    public String SAFAPP_FLG;
    public String SAF_NO;      //安全措施
    public String SAF_SHT; //扩充名称
    /**
     * Kept as text, so comparing two values as strings would place "10" before "9".
     */
    public String SAF_SEQ;  //序号
    /**
     * Under the same-named key, SafeOptActivity sends the row's execution-description text, which
     * may be empty.
     */
    public String SAFAPP_SHT;
    public String TTKTYP_NO; //作业种类编码
    public String FIR_NO;             //首次触发作业

    public String getSAF_STA() {
        return SAF_STA;
    }

    public void setSAF_STA(String SAF_STA) {
        this.SAF_STA = SAF_STA;
    }

    public String getTKP_NO() {
        return TKP_NO;
    }

    public void setTKP_NO(String TKP_NO) {
        this.TKP_NO = TKP_NO;
    }

    public String getTTK_NO() {
        return TTK_NO;
    }

    public void setTTK_NO(String TTK_NO) {
        this.TTK_NO = TTK_NO;
    }

    public String getSAFAPP_FLG() {
        return SAFAPP_FLG;
    }

    public void setSAFAPP_FLG(String SAFAPP_FLG) {
        this.SAFAPP_FLG = SAFAPP_FLG;
    }

    public String getSAF_NO() {
        return SAF_NO;
    }

    public void setSAF_NO(String SAF_NO) {
        this.SAF_NO = SAF_NO;
    }

    public String getSAF_SHT() {
        return SAF_SHT;
    }

    public void setSAF_SHT(String SAF_SHT) {
        this.SAF_SHT = SAF_SHT;
    }

    public String getSAFAPP_SHT() {
        return SAFAPP_SHT;
    }

    public void setSAFAPP_SHT(String SAFAPP_SHT) {
        this.SAFAPP_SHT = SAFAPP_SHT;
    }

    public String getTTKTYP_NO() {
        return TTKTYP_NO;
    }

    public void setTTKTYP_NO(String TTKTYP_NO) {
        this.TTKTYP_NO = TTKTYP_NO;
    }

    public String getSAF_SEQ() {
        return SAF_SEQ;
    }

    public void setSAF_SEQ(String SAF_SEQ) {
        this.SAF_SEQ = SAF_SEQ;
    }

    public String getFIR_NO() {
        return FIR_NO;
    }

    public void setFIR_NO(String FIR_NO) {
        this.FIR_NO = FIR_NO;
    }
}
