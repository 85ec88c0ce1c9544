/*
 * Carries a result, an integer total and a list of OverWorkItemBean rows.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.util.ArrayList;

public class OverWorkListBean {
	
	public String result;
	public int total;
	public ArrayList<OverWorkItemBean> rows;
	
}
