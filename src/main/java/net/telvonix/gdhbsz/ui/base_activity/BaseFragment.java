/*
 * Base fragment for screens with a title bar. Once the host activity is created, it stores the
 * activity as ctx and the headerLayout view from the fragment's own view.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 带标题栏的Fragment基类
 */
public class BaseFragment extends Fragment {

    protected Context ctx;
    protected HeaderLayout headerLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = getActivity();
        // getView() is set only if the subclass returned a view from onCreateView. headerLayout
        // stays null if that layout has no such id.
        headerLayout = (HeaderLayout) getView().findViewById(R.id.headerLayout);
    }
}
