/*
 * Carries a result, an integer total and VacationItemBean rows; the empty constructor leaves all
 * three unset.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.util.ArrayList;

public class VacationListBean {
	
	public String result;
	public int total;
	public ArrayList<VacationItemBean> rows;
    public VacationListBean(){

    }
}
