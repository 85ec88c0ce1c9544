/*
 * Five public string fields: title, content, username, creatdate and result.
 */
package net.telvonix.gdhbsz.util.responseBean;

public class WorkWithBean {
	public String title;
	public String content;
	public String username;
	public String creatdate;//创建时间
	public String result;
}
