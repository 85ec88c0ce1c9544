/*
 * Shows the splash layout and migrates the stored server address when its ip_version is below 2.
 * After 1.5 seconds it opens MainActivity if the app reports a logged-in state, or
 * EntryLoginActivity otherwise, then finishes itself.
 */
package net.telvonix.gdhbsz.ui.entry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.config.IpConfig;
import net.telvonix.gdhbsz.ui.MainActivity;

public class EntrySplashActivity extends EntryBaseActivity {

    /**
     * Written as ip_version once the migration runs, so it repeats only after this number is
     * raised.
     */
    private static final int IP_VERSION = 2;

    public static final int SPLASH_DURATION = 1500;

    private static final int GO_MAIN_MSG = 1;
    private static final int GO_LOGIN_MSG = 2;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_MAIN_MSG:
                    MainActivity.gonMainActivity(EntrySplashActivity.this);
                    finish();
                    break;
                case GO_LOGIN_MSG:
                    Intent intent = new Intent(ctx, EntryLoginActivity.class);
                    ctx.startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry_splash_layout);

        boolean isLogin = App.ctx.getLoginState();
        SharedPreferences sp = getSharedPreferences("address", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A missing ip_version reads as 0, so fresh installs migrate too. Only the outer pair is
        // rewritten from IpConfig; ip and port follow only when the outer network is selected or
        // was never chosen.
        if (sp.getInt("ip_version", 0) < IP_VERSION) {
            editor.putString("ip_out", IpConfig.ipStr_out);
            editor.putString("port_out", IpConfig.portStr_out);
            if (sp.getBoolean("outnet", true)) {
                editor.putString("ip", IpConfig.ipStr_out);
                editor.putString("port", IpConfig.portStr_out);
            }
            editor.putInt("ip_version", IP_VERSION);
            editor.commit();
        }

        if (isLogin) {
            handler.sendEmptyMessageDelayed(GO_MAIN_MSG, SPLASH_DURATION);
        } else {
            handler.sendEmptyMessageDelayed(GO_LOGIN_MSG, SPLASH_DURATION);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending navigation message so a splash closed early does not start another
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
