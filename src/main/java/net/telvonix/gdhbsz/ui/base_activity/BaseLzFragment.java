/*
 * Base class for lazy loading. Subclasses supply a layout id and bind their views in
 * initViewAndEvents. They get onUserFirstVisible the first time the fragment is both ready and
 * visible, and onUserVisible on later visible hints. checkVisible runs from both onActivityCreated
 * and setUserVisibleHint, because the hint can arrive before or after the views are ready.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment基类：第一次可见时onUserFirstVisible，之后每次可见onUserVisible
 */
public abstract class BaseLzFragment extends Fragment {

    /**
     * Set in onActivityCreated. Until then, visibility hints are ignored because the views may not
     * exist yet.
     */
    private boolean isPrepared;
    /**
     * Cleared at the first visible check, so onUserFirstVisible runs at most once per instance.
     */
    private boolean isFirstVisible = true;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewAndEvents(View root);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hook for preparing data before any view exists. It does nothing by default.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getContentViewLayoutID(), container, false);
        initViewAndEvents(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    private void checkVisible() {
        if (!isPrepared || !getUserVisibleHint()) {
            return;
        }
        if (isFirstVisible) {
            isFirstVisible = false;
            onUserFirstVisible();
        } else {
            onUserVisible();
        }
    }

    protected void initData() {
    }

    protected void onUserFirstVisible() {
    }

    protected void onUserVisible() {
    }
}
