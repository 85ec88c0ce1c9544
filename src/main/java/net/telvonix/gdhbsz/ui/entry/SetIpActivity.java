/*
 * Edits four server address values, outer and inner IP and port, kept in the "address"
 * SharedPreferences. onCreate fills each field from its stored value. Save rejects any empty
 * field, stores all four, and copies the outer or inner pair into "ip" and "port" according to the
 * stored "outnet" flag.
 */
package net.telvonix.gdhbsz.ui.entry;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 设置外网、内网服务器地址
 */
public class SetIpActivity extends EntryBaseActivity {

    /**
     * KEYS and IDS are parallel by index, so both must keep the same length and order.
     */
    private static final String[] KEYS = {"ip_out", "port_out", "ip_inner", "port_inner"};
    private static final int[] IDS = {R.id.ip_out, R.id.port_out, R.id.ip_inner, R.id.port_inner};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ip);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("服务器设置");
        headerLayout.showLeftBackButton();
        final SharedPreferences sp = getSharedPreferences("address", MODE_PRIVATE);
        for (int i = 0; i < KEYS.length; i++) {
            ((EditText) findViewById(IDS[i])).setText(sp.getString(KEYS[i], ""));
        }
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();
                String[] values = new String[KEYS.length];
                for (int i = 0; i < KEYS.length; i++) {
                    values[i] = ((EditText) findViewById(IDS[i])).getText().toString().trim();
                    // Returns at the first empty field before commit, so nothing is stored.
                    if (values[i].isEmpty()) {
                        toast("请填写完整的地址");
                        return;
                    }
                    editor.putString(KEYS[i], values[i]);
                }
                // When "outnet" is absent it counts as true. Example: with outnet false, "ip" gets
                // the inner IP (values[2]) and "port" gets the inner port (values[3]).
                boolean outnet = sp.getBoolean("outnet", true);
                editor.putString("ip", outnet ? values[0] : values[2]);
                editor.putString("port", outnet ? values[1] : values[3]);
                // commit writes synchronously, so the values are stored before finish closes the
                // screen.
                editor.commit();
                finish();
            }
        });
    }
}
