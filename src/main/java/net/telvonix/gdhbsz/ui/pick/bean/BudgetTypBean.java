/*
 * Serializable record of one budget type: name, number, balance and leaf flag, all kept as
 * strings.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

import java.io.Serializable;

/**
 * 预算类型
 *
 */

public class BudgetTypBean implements Serializable{

    public String budgettypnam;//预算类型名称
    public String budgettypno;//预算类型编号
    public String budget;//预算余额
    public String isleaf;//是否是最后一层
}
