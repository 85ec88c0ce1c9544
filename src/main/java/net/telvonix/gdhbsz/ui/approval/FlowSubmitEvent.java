package net.telvonix.gdhbsz.ui.approval;

/**
 * 流程提交EventBus事件
 *
 */
public class FlowSubmitEvent {

}
