/*
 * Result of parseWrapInfo: the total count and the rows typed as T.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

public class WrapInfo<T> {

	/** 总个数 */
	public int total;

	/** 具体的设备信息 */
	public List<T> rows;

}
