/*
 * A plain pair of public string fields, name and value.
 */
package net.telvonix.gdhbsz.util.responseBean;

public class NameValueBean{
	
	public String name;
	public String value;

}
