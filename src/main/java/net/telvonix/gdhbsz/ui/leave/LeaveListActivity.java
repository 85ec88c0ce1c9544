/*
 * Opens a screen with only a header, a back button and the title "请假"; onCreate sets up nothing
 * else, so no list content is loaded here.
 */
package net.telvonix.gdhbsz.ui.leave;

import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class LeaveListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_header);
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("请假");
    }
}
