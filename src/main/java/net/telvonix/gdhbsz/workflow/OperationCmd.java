/*
 * Describes one workflow operation by its name, type and index strings plus isHascomm;
 * WorkFlowParser.parseOperationCmds fills all but isHascomm.
 */
package net.telvonix.gdhbsz.workflow;

import java.io.Serializable;

public class OperationCmd implements Serializable {
    /**
     * 操作名称
     */
    public String operName;
    /**
     * 操作类型
     */
    public String operTyp;
    /**
     * 操作索引
     */
    public String operIdx;

    public String isHascomm;
}
