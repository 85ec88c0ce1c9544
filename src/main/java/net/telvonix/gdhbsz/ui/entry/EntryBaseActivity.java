package net.telvonix.gdhbsz.ui.entry;

import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;

/**
 * 启动页与登录页的基类
 */
public class EntryBaseActivity extends BaseActivity {
}
