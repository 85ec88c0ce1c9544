/*
 * Two public lists of NameValueBean entries with no logic; either stays null unless assigned.
 */
package net.telvonix.gdhbsz.ui.hr_overwork.bean;

import java.util.List;

import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

/**
 * 倒休和调休申请参考值
 */
public class HROverWorkReferenceValue {
    public List<NameValueBean> settle_rule;//倒休申请结算方式
    public List<NameValueBean> typ_no;//调休申请类别
}
