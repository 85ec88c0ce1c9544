package net.telvonix.gdhbsz.ui.pick.bean;

import java.util.List;

/**
 * 申领头信息
 * <p>
 */

public class PickInfoBean {

    //申领头信息
    public String pickid;//领料申请ID
    public String pickno;//申请单号
    public String businessdeptno;//业务单位编号
    public String businessdeptnam;//业务单位名称
    public String pickdeptno;//领用部门编号
    public String pickdeptnam;//领用部门名称
    public String usernam;//领用人
    public String userid;//领用人编号
    public String projectno;//项目编号
    public String projectnam;//项目名称
    public String plantypno;//业务类别编号
    public String plantypnam;//业务类别名称
    public String picktypno;//领料类别编号
    public String picktypnam; //领料类别名称
    public String pickdesc; //	申领描述
    public String checkmoney; //申请总额

    public String budgetprono;//项目预算编号
    public String budgetpronam;//项目预算名称
    public String budget;//项目预算余额


    /**
     * The detail rows are GoodFormBean, so each row carries house, bin, plant and cost fields on
     * top of the base goods fields.
     */
    public List<GoodFormBean> rows;

}
