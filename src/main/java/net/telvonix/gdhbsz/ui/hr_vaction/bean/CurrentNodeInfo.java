/*
 * Plain holder of three public, mutable strings with no validation.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.bean;

public class CurrentNodeInfo {

	public String approvenode;
	public String handlerid;
	public String handler;

	public CurrentNodeInfo() {
	}

	/**
	 * Assigns the arguments in order; nulls are stored as given.
	 */
	public CurrentNodeInfo(String approvenode, String handlerid, String handler) {
		this.approvenode = approvenode;
		this.handlerid = handlerid;
		this.handler = handler;
	}
}
