/*
 * Carries a result string, four further strings and a list of CommandEntity rows.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.util.List;

import net.telvonix.gdhbsz.ui.approval.CommandEntity;

public class WorkWithCommResp {

	public String result;
	public String instNo;
	public String cpteNo;
	public String todoNo;
	public String isaviso;
	public List<CommandEntity> rows;
}
