/*
 * Acts as a pass-through entry: onCreate starts LogisticsTraceActivity and finishes itself at
 * once, so Back from the trace screen skips this one.
 */
package net.telvonix.gdhbsz.ui.logistics;

import android.content.Intent;
import android.os.Bundle;

import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;

/**
 * 物流模块入口
 */
public class LogisticsHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LogisticsTraceActivity.class));
        finish();
    }
}
