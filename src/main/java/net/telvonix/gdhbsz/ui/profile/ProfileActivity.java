/*
 * Hosts a ProfileFragment in profile_container. The fragment is added only when savedInstanceState
 * is null, because after recreation the fragment manager restores the first copy.
 */
package net.telvonix.gdhbsz.ui.profile;

import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;

/**
 * 单独打开的“我的”页面
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.profile_container, new ProfileFragment()).commit();
        }
    }
}
