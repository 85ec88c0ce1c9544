/*
 * Holds a single public field: an array of NameValueBean lists.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.util.ArrayList;

public class FieldOptionBean {

	public ArrayList<NameValueBean> fields[];
}
