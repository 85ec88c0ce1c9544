/*
 * Serializable record of one project budget: number, name, balance and leaf flag, all kept as
 * strings.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

import java.io.Serializable;

/**
 * 项目预算
 *
 */

public class BudgetProBean implements Serializable{

    public String budgetprono;//项目预算编号
    public String budgetpronam;//项目预算名称
    public String budget;//项目预算余额
    public String isleaf;//是否是最后一层
}
