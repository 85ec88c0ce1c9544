/*
 * Wraps a list of goods as a single event object; the constructor keeps the list reference it is
 * given, not a copy.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

import java.util.List;

public class GoodChangedEvent {
    private List<GoodItemBean> goodItemBeen;

    public GoodChangedEvent(List<GoodItemBean> goodItemBeen) {
        this.goodItemBeen = goodItemBeen;
    }

    public List<GoodItemBean> getGoodItemBeen() {
        return goodItemBeen;
    }
}
