/*
 * Collects search conditions for stock-check records and hands them to
 * MaterialCheckstorageActivity: an ipwmid text, start and end dates, and a warehouse chosen on
 * WhsChoseActivity. Tapping a date field opens a picker that writes into that TextView. The
 * warehouse field starts WhsChoseActivity for a result, and onActivityResult stores the returned
 * whsno and whsnam. The search button sends all five values as extras and finishes this screen.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 盘点单查询条件，查询结果回到 MaterialCheckstorageActivity.onNewIntent
 */
public class MaterialCheckstorageSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to recognise the warehouse picker's reply.
     */
    private final int REQUEST_CODE_WHS = 1;
    private EditText ipwmidEditText;
    private TextView bgndtmTextView, recdtmTextView, whsnamTextView;
    /**
     * Both stay null until a warehouse is picked, so a search without one sends null extras for
     * them.
     */
    private String whsno, whsnam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_checkstorage_search);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("盘点单查询");
        ipwmidEditText = (EditText) findViewById(R.id.search_ipwmid);
        bgndtmTextView = (TextView) findViewById(R.id.search_bgndtm);
        recdtmTextView = (TextView) findViewById(R.id.search_recdtm);
        whsnamTextView = (TextView) findViewById(R.id.search_whsnam);
        bgndtmTextView.setOnClickListener(this);
        recdtmTextView.setOnClickListener(this);
        whsnamTextView.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both date fields share one branch, and the picker gets the tapped view as the target
            // for the chosen date.
            case R.id.search_bgndtm:
            case R.id.search_recdtm:
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.search_whsnam:
                startActivityForResult(new Intent(this, WhsChoseActivity.class), REQUEST_CODE_WHS);
                break;
            case R.id.search_btn:
                Intent intent = new Intent(this, MaterialCheckstorageActivity.class);
                // CLEAR_TOP removes the activities above an existing MaterialCheckstorageActivity
                // in the task, this one included, rather than stacking a second list screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ipwmid", ipwmidEditText.getText().toString());
                intent.putExtra("bgndtm", bgndtmTextView.getText().toString());
                intent.putExtra("recdtm", recdtmTextView.getText().toString());
                intent.putExtra("whsno", whsno);
                intent.putExtra("whsnam", whsnam);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_WHS && resultCode == RESULT_OK && data != null) {
            whsno = data.getStringExtra("whsno");
            whsnam = data.getStringExtra("whsnam");
            whsnamTextView.setText(whsnam);
        }
    }
}
