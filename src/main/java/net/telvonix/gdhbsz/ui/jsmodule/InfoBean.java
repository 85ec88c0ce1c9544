/*
 * Serializable report entry, handed between activities as an Intent extra.
 */
package net.telvonix.gdhbsz.ui.jsmodule;

import java.io.Serializable;

public class InfoBean implements Serializable {
    public String rpdsc;//标题
    public String imgurl;//后台图片地址
    public String rpstatus;//状态
    public String rptid;
    public String rpurl;//界面url

}
