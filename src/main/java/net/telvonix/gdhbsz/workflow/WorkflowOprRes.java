/*
 * Holds a parsed operation reply with OperationCmd and OprFiled lists; getOprFlds returns a new
 * list of the fldid values, which is empty when flds is null.
 */
package net.telvonix.gdhbsz.workflow;

import java.util.ArrayList;
import java.util.List;

public class WorkflowOprRes {
    public List<OperationCmd> arys;
    public List<OprFiled> flds;

    public List<String> getOprFlds(){
        List<String> fileds = new ArrayList<>();
        if(flds!=null){
            for (OprFiled f:flds){
                fileds.add(f.fldid);
            }
        }
        return fileds;
    }
}
