/*
 * Holds the details of one work bill as plain string fields plus two lists, each exposed through a
 * getter and setter pair. Most getters return the stored value unchanged. The getters for the
 * eight time fields (the _DTM fields and REC_DAT) pass the raw string through
 * DateUtil.getDateForMinute, and the crew-count getter substitutes "0" for a missing value, so a
 * value read back can differ from the one that was set. Every setter stores exactly what it
 * receives, with no validation or copying.
 */
package net.telvonix.gdhbsz.ui.workbill;

import java.io.Serializable;
import java.util.List;

import net.telvonix.gdhbsz.ui.workbill.util.DGR_LIN;
import net.telvonix.gdhbsz.ui.workbill.util.SAF_LIN;
import net.telvonix.gdhbsz.util.DateUtil;

/**
 * Implements Serializable, so a serialized instance carries every field including both lists;
 * serialization only succeeds when the list elements are themselves serializable. No constructor
 * is declared, so every field stays null until its setter runs.
 */
public class WorkBillDetailBean implements Serializable {
	 private String TTK_ID;// 工作票ID
	 private String TTK_TYP;// 工作票类型
	 private String TTKPER_ID;// 工作负责人id
	 private String TTKPER_NAM;// 工作负责人
	 private String TTKPERNEW_ID;// 新的工作负责人id
	 private String TTKPERNEW_NAM;// 新的工作负责人
	 private String PER_NUM;// 工作成员数
	 private String TTKPER_DSC;// 工作范围
	 private String ADR_DSC;// 作业地点
	 private String TTK_ADR;// 工作地点
	 private String PLABEG_DTM;// 计划开始时间
	 private String PLAEND_DTM;// 计划结束时间
	 private String SCRATCH_USR_ID;// 终结操作人ID（操作人）
	 private String SCRATCH_USR_NAM;// 终结人
	 private String SCRATCH_USR_DTM;// 操作时间
	 private String SCRATCH_IC_USR;// 终结工作负责人
	 private String SCRATCH_IC_USRNAM;// 终结工作负责人
	 private String RECDC_ID;// 收票值班人
	 private String RECDC_NAM;// 收票值班人名称
	 private String REC_DAT;// 收票时间
	 private String CONFEND_DTM;// 工作终结许可时间
	 private String AUDIT_CL_ID;// 审核人(专责监护人)
	 private String AUDIT_CL_NAM;// 审核人名称
	 private String AUDIT_DL_ID;// 审核人(领导人)
	 private String AUDIT_DL_NAM;// 审核人名称
	 private String PRINCIPAL_ID;// 工作许可值班人ID
	 private String PRINCIPAL_NAM;// 工作许可值班人名称
	 private String PERMBEG_DTM;// 工作许可时间
	 private String AGREE_USR_ID;// 工作延期值班人
	 private String AGREE_USR_NAM;// 工作延期值班人
	 private String AGREE_TTKPER_ID;// 工作延期负责人
	 private String AGREE_TTKPER_NAM;// 工作延期负责人
	 private String ENDEND_DTM;// 转工作负责人终结时间
	 private String END_TTKPER_ID;// 转工作负责人终结人
	 private String END_TTKPER_NAM;// 转工作负责人终结人
	 private String END_IC_USR;// 点检工作负责人终结人
	 private String END_IC_USRNAM;// 点检工作负责人终结人
	 private String END_AGREE_USR;// 转工作负责人终结人签发值班人
	 private String END_AGREE_USRNAM;// 转工作负责人终结人签发值班人
	 /**
	  * These five fields have no description; the bean only stores and returns them as given.
	  */
	 private String INSTANCE_NO;
	 private String ORG_NO;
	 private String REGINFO;
	 private String PLA_NO;
	private String OTCRW_NO;
	private String TTKEXT_DTM;//申请延期终
	private String EXTDL_ID;//点检延期监护人
	private String TTK_STANAM;//工作票状态名称
	private String TTK_STA;//工作票状态
	private String TTK_NO;//工作票编号
	private String EXTDL_NAM;//点检延期监护人
	private String EXT_TTKPER_NAM;//点检延期负责人
	private String EXT_TTKPER_ID;//点检延期负责人id
	private String TTK_CON;//工作内容
	/**
	 * The accessors below follow one pattern: each setter's parameter differs from its field only
	 * by a lowercased first letter. Java is case sensitive, so the bare field name in the body
	 * still refers to the field.
	 */
	public String getTTK_NO() {
		return TTK_NO;
	}
	public void setTTK_NO(String tTK_NO) {
		TTK_NO = tTK_NO;
	}
	public String getTTK_ID() {
		return TTK_ID;
	}
	public void setTTK_ID(String tTK_ID) {
		TTK_ID = tTK_ID;
	}
	public String getTTK_STANAM() {
		return TTK_STANAM;
	}
	public void setTTK_STANAM(String tTK_STANAM) {
		TTK_STANAM = tTK_STANAM;
	}
	public String getTTK_STA() {
		return TTK_STA;
	}
	public void setTTK_STA(String tTK_STA) {
		TTK_STA = tTK_STA;
	}
	 public String getTTK_TYP() {
		return TTK_TYP;
	}
	 /**
	  * Here the parameter has the same name as the field, so this. is required; without it the
	  * parameter would be assigned to itself and the field would stay null.
	  */
	 public void setTTK_TYP(String TTK_TYP) {
		this.TTK_TYP = TTK_TYP;
	}
	 public String getORG_NO() {
		 return ORG_NO;
	 }
	 public void setORG_NO(String oRG_NO) {
		 ORG_NO = oRG_NO;
	 }
	 public String getPLA_NO() {
		 return PLA_NO;
	 }
	 public void setPLA_NO(String pLA_NO) {
		 PLA_NO = pLA_NO;
	 }
	 public String getOTCRW_NO() {
		 return OTCRW_NO;
	 }
	 public void setOTCRW_NO(String oTCRW_NO) {
		 OTCRW_NO = oTCRW_NO;
	 }
	 public String getTTKPER_ID() {
		 return TTKPER_ID;
	 }
	 public void setTTKPER_ID(String tTKPER_ID) {
		 TTKPER_ID = tTKPER_ID;
	 }
	 public String getTTKPER_NAM() {
		 return TTKPER_NAM;
	 }
	 public void setTTKPER_NAM(String tTKPER_NAM) {
		 TTKPER_NAM = tTKPER_NAM;
	 }
	 public String getTTKPERNEW_ID() {
		 return TTKPERNEW_ID;
	 }
	 public void setTTKPERNEW_ID(String tTKPERNEW_ID) {
		 TTKPERNEW_ID = tTKPERNEW_ID;
	 }
	 public String getTTKPERNEW_NAM() {
		 return TTKPERNEW_NAM;
	 }
	 public void setTTKPERNEW_NAM(String tTKPERNEW_NAM) {
		 TTKPERNEW_NAM = tTKPERNEW_NAM;
	 }
	 /**
	  * Falls back to "0" when the stored count is null or empty, so callers never get null. A
	  * single space has length 1 and is returned unchanged. Example: after setPER_NUM("") this
	  * returns "0"; after setPER_NUM("4") it returns "4".
	  */
	 public String getPER_NUM() {
		 return PER_NUM != null && PER_NUM.length()>0?PER_NUM:"0";
	 }
	 /**
	  * Stores the raw value, including null or empty; the "0" substitution happens only on read.
	  */
	 public void setPER_NUM(String pER_NUM) {
		 PER_NUM = pER_NUM;
	 }
	 public String getTTKPER_DSC() {
		 return TTKPER_DSC;
	 }
	 public void setTTKPER_DSC(String tTKPER_DSC) {
		 TTKPER_DSC = tTKPER_DSC;
	 }
	 public String getADR_DSC() {
		 return ADR_DSC;
	 }
	 public void setADR_DSC(String aDR_DSC) {
		 ADR_DSC = aDR_DSC;
	 }
	 public String getTTK_ADR() {
		 return TTK_ADR;
	 }
	 public void setTTK_ADR(String tTK_ADR) {
		 TTK_ADR = tTK_ADR;
	 }
	 /**
	  * Returns the stored start time as transformed by DateUtil.getDateForMinute rather than the
	  * raw string. Every time getter in this class works this way, while its setter keeps the
	  * unformatted input.
	  */
	 public String getPLABEG_DTM() {
		 return DateUtil.getDateForMinute(PLABEG_DTM);
	 }
	 public void setPLABEG_DTM(String pLABEG_DTM) {
		 PLABEG_DTM = pLABEG_DTM;
	 }
	 public String getPLAEND_DTM() {
		 return DateUtil.getDateForMinute(PLAEND_DTM);
	 }
	 public void setPLAEND_DTM(String pLAEND_DTM) {
		 PLAEND_DTM = pLAEND_DTM;
	 }
	 public String getSCRATCH_USR_ID() {
		 return SCRATCH_USR_ID;
	 }
	 public void setSCRATCH_USR_ID(String sCRATCH_USR_ID) {
		 SCRATCH_USR_ID = sCRATCH_USR_ID;
	 }
	 public String getSCRATCH_USR_NAM() {
		 return SCRATCH_USR_NAM;
	 }
	 public void setSCRATCH_USR_NAM(String sCRATCH_USR_NAM) {
		 SCRATCH_USR_NAM = sCRATCH_USR_NAM;
	 }
	 public String getSCRATCH_USR_DTM() {
		 return DateUtil.getDateForMinute(SCRATCH_USR_DTM);
	 }
	 public void setSCRATCH_USR_DTM(String sCRATCH_USR_DTM) {
		 SCRATCH_USR_DTM = sCRATCH_USR_DTM;
	 }
	 public String getSCRATCH_IC_USR() {
		 return SCRATCH_IC_USR;
	 }
	 public void setSCRATCH_IC_USR(String sCRATCH_IC_USR) {
		 SCRATCH_IC_USR = sCRATCH_IC_USR;
	 }
	 public String getSCRATCH_IC_USRNAM() {
		 return SCRATCH_IC_USRNAM;
	 }
	 public void setSCRATCH_IC_USRNAM(String sCRATCH_IC_USRNAM) {
		 SCRATCH_IC_USRNAM = sCRATCH_IC_USRNAM;
	 }
	 public String getRECDC_ID() {
		 return RECDC_ID;
	 }
	 public void setRECDC_ID(String rECDC_ID) {
		 RECDC_ID = rECDC_ID;
	 }
	 public String getRECDC_NAM() {
		 return RECDC_NAM;
	 }
	 public void setRECDC_NAM(String rECDC_NAM) {
		 RECDC_NAM = rECDC_NAM;
	 }
	 /**
	  * REC_DAT is formatted on read like the _DTM fields, even though its name ends differently.
	  */
	 public String getREC_DAT() {
		 return DateUtil.getDateForMinute(REC_DAT);
	 }
	 public void setREC_DAT(String rEC_DAT) {
		 REC_DAT = rEC_DAT;
	 }
	 public String getCONFEND_DTM() {
		 return DateUtil.getDateForMinute(CONFEND_DTM);
	 }
	 public void setCONFEND_DTM(String cONFEND_DTM) {
		 CONFEND_DTM = cONFEND_DTM;
	 }
	 public String getAUDIT_CL_ID() {
		 return AUDIT_CL_ID;
	 }
	 public void setAUDIT_CL_ID(String aUDIT_CL_ID) {
		 AUDIT_CL_ID = aUDIT_CL_ID;
	 }
	 public String getAUDIT_CL_NAM() {
		 return AUDIT_CL_NAM;
	 }
	 public void setAUDIT_CL_NAM(String aUDIT_CL_NAM) {
		 AUDIT_CL_NAM = aUDIT_CL_NAM;
	 }
	 public String getAUDIT_DL_ID() {
		 return AUDIT_DL_ID;
	 }
	 public void setAUDIT_DL_ID(String aUDIT_DL_ID) {
		 AUDIT_DL_ID = aUDIT_DL_ID;
	 }
	 public String getAUDIT_DL_NAM() {
		 return AUDIT_DL_NAM;
	 }
	 public void setAUDIT_DL_NAM(String aUDIT_DL_NAM) {
		 AUDIT_DL_NAM = aUDIT_DL_NAM;
	 }
	 public String getPRINCIPAL_ID() {
		 return PRINCIPAL_ID;
	 }
	 public void setPRINCIPAL_ID(String pRINCIPAL_ID) {
		 PRINCIPAL_ID = pRINCIPAL_ID;
	 }
	 public String getPRINCIPAL_NAM() {
		 return PRINCIPAL_NAM;
	 }
	 public void setPRINCIPAL_NAM(String pRINCIPAL_NAM) {
		 PRINCIPAL_NAM = pRINCIPAL_NAM;
	 }
	 public String getPERMBEG_DTM() {
		 return DateUtil.getDateForMinute(PERMBEG_DTM);
	 }
	 public void setPERMBEG_DTM(String pERMBEG_DTM) {
		 PERMBEG_DTM = pERMBEG_DTM;
	 }
	 public String getAGREE_USR_ID() {
		 return AGREE_USR_ID;
	 }
	 public void setAGREE_USR_ID(String aGREE_USR_ID) {
		 AGREE_USR_ID = aGREE_USR_ID;
	 }
	 public String getAGREE_USR_NAM() {
		 return AGREE_USR_NAM;
	 }
	 public void setAGREE_USR_NAM(String aGREE_USR_NAM) {
		 AGREE_USR_NAM = aGREE_USR_NAM;
	 }
	 public String getAGREE_TTKPER_ID() {
		 return AGREE_TTKPER_ID;
	 }
	 public void setAGREE_TTKPER_ID(String aGREE_TTKPER_ID) {
		 AGREE_TTKPER_ID = aGREE_TTKPER_ID;
	 }
	 public String getAGREE_TTKPER_NAM() {
		 return AGREE_TTKPER_NAM;
	 }
	 public void setAGREE_TTKPER_NAM(String aGREE_TTKPER_NAM) {
		 AGREE_TTKPER_NAM = aGREE_TTKPER_NAM;
	 }
	 public String getENDEND_DTM() {
		 return DateUtil.getDateForMinute(ENDEND_DTM);
	 }
	 public void setENDEND_DTM(String eNDEND_DTM) {
		 ENDEND_DTM = eNDEND_DTM;
	 }
	 public String getEND_TTKPER_ID() {
		 return END_TTKPER_ID;
	 }
	 public void setEND_TTKPER_ID(String eND_TTKPER_ID) {
		 END_TTKPER_ID = eND_TTKPER_ID;
	 }
	 public String getEND_TTKPER_NAM() {
		 return END_TTKPER_NAM;
	 }
	 public void setEND_TTKPER_NAM(String eND_TTKPER_NAM) {
		 END_TTKPER_NAM = eND_TTKPER_NAM;
	 }
	 public String getEND_IC_USR() {
		 return END_IC_USR;
	 }
	 public void setEND_IC_USR(String eND_IC_USR) {
		 END_IC_USR = eND_IC_USR;
	 }
	 public String getEND_IC_USRNAM() {
		 return END_IC_USRNAM;
	 }
	 public void setEND_IC_USRNAM(String eND_IC_USRNAM) {
		 END_IC_USRNAM = eND_IC_USRNAM;
	 }
	 public String getEND_AGREE_USR() {
		 return END_AGREE_USR;
	 }
	 public void setEND_AGREE_USR(String eND_AGREE_USR) {
		 END_AGREE_USR = eND_AGREE_USR;
	 }
	 public String getEND_AGREE_USRNAM() {
		 return END_AGREE_USRNAM;
	 }
	 public void setEND_AGREE_USRNAM(String eND_AGREE_USRNAM) {
		 END_AGREE_USRNAM = eND_AGREE_USRNAM;
	 }
	 /**
	  * Returns the list reference held by the bean, so changes the caller makes to it show up in
	  * later reads; returns null until setSAF_LIN runs.
	  */
	 public List<SAF_LIN> getSAF_LIN() {
		 return SAF_LIN;
	 }
	 /**
	  * Keeps the caller's list itself rather than a copy, so the caller and the bean share it from
	  * then on.
	  */
	 public void setSAF_LIN(List<SAF_LIN> sAF_LIN) {
		 SAF_LIN = sAF_LIN;
	 }
	 /**
	  * The DGR_LIN accessors share the same list reference with callers, just as the SAF_LIN ones
	  * do.
	  */
	 public List<DGR_LIN> getDGR_LIN() {
		 return DGR_LIN;
	 }
	 public void setDGR_LIN(List<DGR_LIN> dGR_LIN) {
		 DGR_LIN = dGR_LIN;
	 }
	 public String getINSTANCE_NO() {
		 return INSTANCE_NO;
	 }
	 public void setINSTANCE_NO(String iNSTANCE_NO) {
		 INSTANCE_NO = iNSTANCE_NO;
	 }
	 public String getREGINFO() {
		 return REGINFO;
	 }
	 public void setREGINFO(String rEGINFO) {
		 REGINFO = rEGINFO;
	 }
	 public String getTTK_CON() {
		return TTK_CON;
	 }
	 public void setTTK_CON(String tTK_CON) {
		 TTK_CON = tTK_CON;
	 }
	 /**
	  * Like the other time fields, this is formatted on read, so compare it with other formatted
	  * values rather than with the string passed to setTTKEXT_DTM.
	  */
	 public String getTTKEXT_DTM() {
		 return DateUtil.getDateForMinute(TTKEXT_DTM);
	 }
	 public void setTTKEXT_DTM(String tTKEXT_DTM) {
		 TTKEXT_DTM = tTKEXT_DTM;
	 }
	 public String getEXTDL_NAM() {
		 return EXTDL_NAM;
	 }
	 public void setEXTDL_NAM(String eXTDL_NAM) {
		 EXTDL_NAM = eXTDL_NAM;
	 }
	 public String getEXT_TTKPER_ID() {
		 return EXT_TTKPER_ID;
	 }
	 public void setEXT_TTKPER_ID(String eXT_TTKPER_ID) {
		 EXT_TTKPER_ID = eXT_TTKPER_ID;
	 }
	 public String getEXT_TTKPER_NAM() {
		 return EXT_TTKPER_NAM;
	 }
	 public void setEXT_TTKPER_NAM(String eXT_TTKPER_NAM) {
		 EXT_TTKPER_NAM = eXT_TTKPER_NAM;
	 }
	 public String getEXTDL_ID() {
		 return EXTDL_ID;
	 }
	 public void setEXTDL_ID(String eXTDL_ID) {
		 EXTDL_ID = eXTDL_ID;
	 }
	 /**
	  * These two fields have package access, so other classes in this package can read or replace
	  * the lists without the accessors. Each field has the same name as its element type; Java
	  * tells them apart by context.
	  */
	 List<SAF_LIN> SAF_LIN;// 工作安全技术措施
	 List<DGR_LIN> DGR_LIN;// 工作危险点
}
