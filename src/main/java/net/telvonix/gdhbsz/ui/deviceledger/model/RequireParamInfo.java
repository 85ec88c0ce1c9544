package net.telvonix.gdhbsz.ui.deviceledger.model;

//"rows":[
//{
//        "label":"sdf",
//        "value":"sdf"
//        },
//        {
//        "label":"sdf",
//        "value":"sdf"
//        },
//        {
//        "label":"sdf",
//        "value":"sdf"
//        }
//        ]
public class RequireParamInfo {
	public String label;
	public String value;
}
