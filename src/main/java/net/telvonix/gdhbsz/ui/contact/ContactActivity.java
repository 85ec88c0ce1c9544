/*
 * Contacts screen: a header titled 通讯录 with a back button and a right-hand "邀请" text that opens
 * ShareNewActivity.
 */
package net.telvonix.gdhbsz.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 通讯录
 */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_plain_activity);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("通讯录");
        headerLayout.setRightText("邀请");
        // The listener starts the share screen with no extras and does not wait for a result.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactActivity.this, ShareNewActivity.class));
            }
        });
    }
}
