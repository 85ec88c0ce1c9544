/*
 * Generic spinner adapter that adds nothing to AbstractSpinerAdapter, whose rows show each item's
 * String.valueOf text and mark the selected index.
 */
package net.telvonix.gdhbsz.ui.view.spinner;

import android.content.Context;

import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;

/**
 * 下拉菜单的选项，行内 TextView 的 id 为 textView
 */
public class BaseSpinerAdapter<T> extends AbstractSpinerAdapter<T> {

    public BaseSpinerAdapter(Context context) {
        super(context);
    }
}
