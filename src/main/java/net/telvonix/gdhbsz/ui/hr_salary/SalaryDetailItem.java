/*
 * One label and value pair, both text, rendered as a single row by SalaryDetailAdapter.
 */
package net.telvonix.gdhbsz.ui.hr_salary;

/**
 * 工资详情列表
 */
public class SalaryDetailItem {
    public String name;
    public String value;
}
