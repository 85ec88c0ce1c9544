/*
 * Lets the user choose a log date and a shift and returns them to the caller. The screen starts
 * from the date, shift and shift choices passed in the intent. Tapping the date opens a date
 * picker that writes into the date view. Tapping the shift opens a bottom popup over the passed
 * shift names. Search returns both current texts with RESULT_OK and finishes.
 */
package net.telvonix.gdhbsz.ui.dutylog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.DateChooseView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class LogSearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView dateTextView;
    private TextView sftTextView;
    private List<String> sftList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_search);
        // This is the list the caller put under "sftCrw". LogDetailActivity passes the shift names
        // from its last non-empty reply.
        sftList = getIntent().getStringArrayListExtra("sftCrw");
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.log_search_title);
        dateTextView = (TextView) findViewById(R.id.date_text);
        sftTextView = (TextView) findViewById(R.id.sft_text);
        TextView searchTextView = (TextView) findViewById(R.id.log_search);
        // The initial texts come straight from the extras, so an unchanged search sends back the
        // values the caller already had.
        dateTextView.setText(getIntent().getStringExtra("logDate"));
        sftTextView.setText(getIntent().getStringExtra("sft"));
        dateTextView.setOnClickListener(this);
        sftTextView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_text:
                DateChooseView.pickDate(this, dateTextView);
                break;
            case R.id.sft_text:
                showPopup();
                break;
            case R.id.log_search:
                Intent intent = new Intent();
                // Both values are read from the views, so whatever is displayed is returned,
                // including untouched initial values; the caller requests again with them.
                intent.putExtra("sft", sftTextView.getText().toString());
                intent.putExtra("logDate", dateTextView.getText().toString());
                // Leaving by back sets no RESULT_OK, and LogDetailActivity then ignores the
                // result.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void showPopup() {
        new BottomPopupWindow().showPopupWindow(this, sftTextView, sftList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes sftList, the same list handed to the popup, so the chosen entry
                // is shown as the shift.
                sftTextView.setText(sftList.get(position));
            }
        });
    }
}
