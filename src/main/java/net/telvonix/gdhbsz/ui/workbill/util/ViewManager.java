/*
 * Finds form controls under one root by field name and switches their enabled state for a workflow
 * step. bindWithBean fills a cache from a bean's declared field names. Later lookups try that
 * cache first, then a tag search, then a view id with the same resource name. Whole subtrees can
 * be locked or unlocked, while unBlockView with a field list re-enables only the fields named in
 * it.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import net.telvonix.gdhbsz.workflow.OprFiled;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 按字段名(控件tag或id名)管理表单控件: 锁定、按流程节点放开、取值
 */
public class ViewManager {
    private View root;
    /**
     * Maps a field name to its view; filled only by bindWithBean and emptied by clear.
     */
    private ArrayMap<String, View> viewArrayMap = new ArrayMap<>();

    public ViewManager(View root) {
        this.root = root;
    }

    /**
     * 缓存tag与bean字段同名的控件
     */
    public void bindWithBean(Class clazz) {
        // Only fields whose name matches a tag somewhere under root are cached. findViewWithTag
        // compares with equals and returns the first match, and calling this again overwrites
        // existing keys.
        for (Field field : clazz.getDeclaredFields()) {
            View view = root.findViewWithTag(field.getName());
            if (view != null) {
                viewArrayMap.put(field.getName(), view);
            }
        }
    }

    /**
     * 锁定文本控件; 列表和可点击的行保持可用
     */
    public void blockAllChildView(ViewGroup group) {
        setTextEnabled(group, false);
    }

    public void unBlockView(ViewGroup group) {
        setTextEnabled(group, true);
    }

    /**
     * A null list changes nothing, and a field id with no matching view is skipped. Only that
     * single view is enabled, not its children.
     */
    public void unBlockView(List<OprFiled> flds) {
        if (flds == null) {
            return;
        }
        for (OprFiled fld : flds) {
            View view = findView(fld.fldid);
            if (view != null) {
                view.setEnabled(true);
            }
        }
    }

    public View getCachedView(String tag) {
        return viewArrayMap.get(tag);
    }

    public ArrayMap<String, View> getViewArrayMap() {
        return viewArrayMap;
    }

    /**
     * @return [0] 当前值, [1] 为空时的提示(不为空时为"")
     */
    public String[] getValueAndEmptyHint(OprFiled fld) {
        View view = findView(fld.fldid);
        // A missing view, or one that is not a TextView, counts as empty.
        String value = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (value.length() > 0) {
            return new String[]{value, ""};
        }
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        // The control's own hint is preferred as the message. Without a hint, the message is the
        // field id followed by a fixed text, for example FIR_DSC plus that text.
        return new String[]{"", hint != null && hint.length() > 0 ? hint.toString() : fld.fldid + "不能为空"};
    }

    public void clear() {
        viewArrayMap.clear();
    }

    /**
     * Recurses through nested groups and toggles only TextView leaves, which include EditText and
     * Button. The groups themselves and other leaves keep their state, so clickable rows stay
     * usable.
     */
    private void setTextEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Checked before the ViewGroup test because an AdapterView is also a ViewGroup; its
            // whole subtree, list rows included, is left alone.
            if (child instanceof AdapterView) {
                continue;
            }
            if (child instanceof ViewGroup) {
                setTextEnabled((ViewGroup) child, enabled);
            } else if (child instanceof TextView) {
                child.setEnabled(enabled);
            }
        }
    }

    private View findView(String tag) {
        View view = viewArrayMap.get(tag);
        if (view == null) {
            view = root.findViewWithTag(tag);
        }
        if (view == null) {
            // getIdentifier returns 0 when no id with that name exists in the app package, and the
            // guard keeps findViewById from being called with 0.
            int id = root.getResources().getIdentifier(tag, "id", root.getContext().getPackageName());
            view = id == 0 ? null : root.findViewById(id);
        }
        return view;
    }
}
