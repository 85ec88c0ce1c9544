/*
 * One risk level with its count, an entry of ElcBaseInfo.dptdetail.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

//	dptdetail:[
//{
//        "level":"一般危害",
//        "count":1
//        }
//        ]
public class ElcRiskInfo {
    public String level;
    public String count;
}
