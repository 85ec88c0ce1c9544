/*
 * Carries a result string, an integer total and a list of Evection rows.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.util.ArrayList;

import net.telvonix.gdhbsz.entity.Evection;

public class MyEvectionListBean {

	public String result;
	public int total;
	public ArrayList<Evection> rows;
}
