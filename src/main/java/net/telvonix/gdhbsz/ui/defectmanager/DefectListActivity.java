package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 缺陷管理: the defect list, with an entry to register a new defect. After a save the form sets
 * isneedRefresh and index, and the list reloads from that page when shown again.
 */
public class DefectListActivity extends BaseActivity {

    public static boolean isneedRefresh = false;
    public static int index = 1;

    private DefectListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_list);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(R.string.defect_manager);
        headerLayout.setRightText("新建");
        headerLayout.isShowRightText(true);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DefectListActivity.this, DefectCreateActivity.class));
            }
        });
        isneedRefresh = false;
        fragment = new DefectListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isneedRefresh) {
            isneedRefresh = false;
            fragment.loadPage(index);
        }
    }
}
