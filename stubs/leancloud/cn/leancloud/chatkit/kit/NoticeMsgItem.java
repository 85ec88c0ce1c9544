// Stand-in for the LeanCloud chat kit: a notice message naming a module and a business record.
package cn.leancloud.chatkit.kit;

public class NoticeMsgItem {
    public String mbProgramID;
    public String programID;
    public String dictblId;
    public String pkValue;
    public String extras;
}
