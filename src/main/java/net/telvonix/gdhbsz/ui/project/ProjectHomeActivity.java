/*
 * Opens a header-only screen with the title "项目管理" and a back button; onCreate sets up nothing
 * else, so the body stays empty.
 */
package net.telvonix.gdhbsz.ui.project;

import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class ProjectHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_only);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("项目管理");
        headerLayout.showLeftBackButton();
    }
}
