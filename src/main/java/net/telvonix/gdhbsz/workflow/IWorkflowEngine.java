/*
 * Contract for workflow calls that return void and deliver their outcome to a
 * WorkflowParseCallback.
 */
package net.telvonix.gdhbsz.workflow;

public interface IWorkflowEngine {
    public void getWorkflowOperations(WorkflowReq workflowReq, WorkflowParseCallback callback);

    public void operateWorkflow(WorkflowReq workflowReq, WorkflowParseCallback<String> callback);
}
