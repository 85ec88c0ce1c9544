/*
 * Plain holder of an operation's name, type and index strings.
 */
package net.telvonix.gdhbsz.ui.approval;

public class CommandEntity {
    public String operName;
    public String operTyp;
    public String operIdx;
}
