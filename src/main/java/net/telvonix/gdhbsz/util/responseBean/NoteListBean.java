/*
 * Carries a result, an integer total, NewsEntity rows and NameValueBean entries in newprograms.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.util.ArrayList;

import net.telvonix.gdhbsz.entity.NewsEntity;

public class NoteListBean {

	public String result;
	public int total;
	public ArrayList<NewsEntity> rows;
	public ArrayList<NameValueBean> newprograms;
	
}
