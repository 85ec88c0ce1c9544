/*
 * Carries no data; the creation of an instance alone signals the event.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

/**
 * 部门，项目，业务类别选择界面完成
 *
 */

public class SelectFinishEvent {

    public SelectFinishEvent() {

    }
}
