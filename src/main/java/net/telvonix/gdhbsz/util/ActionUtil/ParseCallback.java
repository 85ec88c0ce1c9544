/*
 * Callback that receives either a parsed result of type T or the exception that was raised.
 */
package net.telvonix.gdhbsz.util.ActionUtil;

public abstract class ParseCallback<T> {

	public abstract void complete(Exception e, T result);
}
