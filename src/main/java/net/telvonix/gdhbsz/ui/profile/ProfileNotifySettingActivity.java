/*
 * Shows the reminder settings screen: onCreate hides the action bar and sets the layout, then
 * initTitle finds the HeaderLayout in it, sets the title and makes the back button finish the
 * activity.
 */
package net.telvonix.gdhbsz.ui.profile;

import android.os.Bundle;
import android.view.View;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class ProfileNotifySettingActivity extends BaseActivity {




    private HeaderLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.profile_setting_notify_layout);
        // initTitle must follow setContentView, because it looks up headerLayout in that layout.
        initTitle();
    }

    private void initTitle() {
        title=(HeaderLayout)findViewById(R.id.headerLayout);
        title.showTitle("提醒设置");
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileNotifySettingActivity.this.finish();
            }
        });

    }
}
