/*
 * Receives the outcome of a workflow call: an exception or a result of type T.
 */
package net.telvonix.gdhbsz.workflow;

public abstract class WorkflowParseCallback<T> {

    public abstract void onComplete(Exception exception, T t);
}
