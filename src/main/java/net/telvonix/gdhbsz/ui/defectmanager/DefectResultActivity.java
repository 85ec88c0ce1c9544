/*
 * Shows results for a DefectSearchParam received in the "param" extra by hosting a
 * DefectListFragment, which gets the same param through its arguments bundle. When a new intent
 * reaches this activity, it asks the existing fragment to refresh.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class DefectResultActivity extends BaseActivity {

    private DefectSearchParam param;
    private DefectListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_result_layout);
        param = (DefectSearchParam) getIntent().getSerializableExtra("param");
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(R.string.defect_list);
        addFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("on newIntent");
        // Only the fragment's onRefresh is called; param keeps the value read in onCreate.
        refresh();
    }

    //动态加载fragment
    private void addFragment() {
        fragment = new DefectListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", param);
        fragment.setArguments(bundle);
        // Using replace keeps at most one fragment in the container.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void refresh() {
        if (fragment != null) {
            fragment.onRefresh();
        }
    }

}
