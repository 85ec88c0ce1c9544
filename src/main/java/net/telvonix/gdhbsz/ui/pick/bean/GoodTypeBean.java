package net.telvonix.gdhbsz.ui.pick.bean;

/**
 * 物料分类bean
 *
 */

public class GoodTypeBean {

    /**
     * Not Serializable, so it cannot go into an Intent as a Serializable extra.
     */
    public String typeno;//物料分类编号
    public String typenam; //物料分类名称
    public String isleaf;//是否是最后一层
}
