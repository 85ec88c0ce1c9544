/*
 * Shows live status for one device: a warning summary, its running state and a list of check
 * points, kept fresh by polling. onCreate registers the fragment with the shared
 * DeviceDetailHomePrenster and starts a Timer that asks for real-time data every five seconds, but
 * only while the fragment is both resumed and visible. Lifecycle callbacks and lazyLoad/noVisible
 * set those two flags on the main thread, and the timer thread reads them. Results come back
 * through the IRealTimeView callbacks and are drawn by fillView. Taps open the warning list or the
 * screen of one check point.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseFragment;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.ElcRealPointAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcCheckInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRealTimeInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IRealTimeView;
import net.telvonix.gdhbsz.util.ToastUtil;

/**
 * 设备实时页面
 */

public class ElcRealTimeFragment extends DeviceBaseFragment implements IRealTimeView {
    private View parentView;
    private LinearLayout warnLayout;
    private TextView elc_warn_textView;
    private TextView worse_warn_textView;
    private TextView remind_warn_textView;
    private TextView hint_warn_textView;

    private LinearLayout topLayout;
    private ListView checkListView;
    private TextView elc_state_textView;

    private String elcno;

    private ElcRealPointAdapter pointAdapter;
    private DeviceDetailHomePrenster homePrenster;
    /**
     * The timer is created with the fragment. onDestroy cancels it and sets it to null, which ends
     * polling for good.
     */
    private Timer mTimer = new Timer();
    /**
     * Marked volatile because lifecycle callbacks write it on the main thread and the Timer reads
     * it on its own background thread.
     */
    private volatile boolean isVisible;
    /**
     * Lets the loading dialog appear only the first time the fragment becomes visible.
     */
    private boolean isFirst = true;
    /**
     * Volatile for the same reason as isVisible: the timer thread reads it.
     */
    private volatile boolean isResumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            elcno = bundle.getString("elcno");
        }
        homePrenster = DeviceDetailHomePrenster.getHomePrenster();
        // Makes this fragment the presenter's real-time listener. onPause clears it once the
        // activity is finishing.
        homePrenster.setiRealTimeView(this);

        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's thread at every tick. It skips the request unless
                // both flags hold, so a hidden or paused fragment sends nothing.
                if (isResumed && isVisible)
                    homePrenster.getRealTimeInfo();
            }
        };

        // The first tick comes after 100 ms and the rest every 5000 ms, for as long as the timer
        // lives.
        mTimer.schedule(mTask, 100, 5000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_elc_realtime_layout, null);
        initView();
        return parentView;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        System.out.println("fragment visible");
        isVisible = true;
        // lazyLoad requests nothing itself; the next timer tick does. The dialog opened here is
        // closed by whichever callback answers first.
        if (isFirst) {
            showProgressDialog(R.string.data_loading);
            isFirst = false;
        }
    }

    @Override
    protected void noVisible() {
        super.noVisible();
        isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("fragment onpause");
        isResumed = false;
        // The listener is detached only when the activity is finishing. It is kept through
        // ordinary pauses, and the shared presenter drops it when the screen is left.
        if (getActivity().isFinishing() && homePrenster != null)
            homePrenster.setiRealTimeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isResumed = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs from onCreateView, so every view field is set before any callback can reach fillView.
     */
    private void initView() {
        warnLayout = (LinearLayout) parentView.findViewById(R.id.elc_warning_layout);
        topLayout = (LinearLayout) parentView.findViewById(R.id.top_layout);
        elc_warn_textView = (TextView) parentView.findViewById(R.id.elc_warning_textview);
        worse_warn_textView = (TextView) parentView.findViewById(R.id.worse_warning_textview);
        remind_warn_textView = (TextView) parentView.findViewById(R.id.remind_warning_textview);
        hint_warn_textView = (TextView) parentView.findViewById(R.id.hint_warning_textview);

        checkListView = (ListView) parentView.findViewById(R.id.check_point_listview);
        elc_state_textView = (TextView) parentView.findViewById(R.id.elc_state);
        TextView emptyView = (TextView) parentView.findViewById(R.id.empty_view);
        checkListView.setEmptyView(emptyView);
        pointAdapter = new ElcRealPointAdapter(getActivity());
        checkListView.setAdapter(pointAdapter);
        initListener();
    }

    private void initListener() {
        warnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ElcWarningActivity.class);
                // The name comes from the presenter, not from this fragment's arguments.
                // ElcWarningActivity shows it in its title.
                intent.putExtra("elcname", homePrenster.getElcName());
                startActivity(intent);
            }
        });

        checkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item is cast to ElcCheckInfo, so the adapter must hold the rows passed in
                // by the last fillView.
                ElcCheckInfo info = (ElcCheckInfo) pointAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), CheckRealTimeActivity.class);
                intent.putExtra("checkpointname", info.checkPointDesc);
                intent.putExtra("checkpointno", info.checkpointno);
                intent.putExtra("checkpointunit", info.checkPointUnit);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRequestFail() {
        // The dialog is closed on every outcome, so a failed first poll does not leave it open.
        closeProgressDialog();
        ToastUtil.shortToast(getActivity(), R.string.request_fail);
    }

    @Override
    public void onParseError() {
        System.err.println("parse real data error");
        closeProgressDialog();
    }

    @Override
    public void onRequestSuccess(ElcRealTimeInfo info) {
        closeProgressDialog();
        fillView(info);
    }

    private void fillView(ElcRealTimeInfo info) {
        // A null result leaves everything on screen as it was.
        if (info != null) {
            // Example: warningnum 3 shows the bar with the hint text followed by "(3)". Zero or
            // less hides the bar.
            warnLayout.setVisibility(info.warningnum > 0 ? View.VISIBLE : View.GONE);
            elc_warn_textView.setText(getResources().getString(R.string.elc_warning_hint) + "(" + info.warningnum + ")");

            // Appending "" turns each count into text, so setText's CharSequence form is used
            // rather than the form that takes a resource id.
            worse_warn_textView.setText(info.severenum + "");
            remind_warn_textView.setText(info.commonnum + "");
            hint_warn_textView.setText(info.promptnum + "");
            // The header row is hidden when the check-point list is null or empty.
            topLayout.setVisibility(info.rows != null && info.rows.size() > 0 ? View.VISIBLE : View.GONE);

            //0=未知，1=运行，2=停运，3=故障，4=检修
            if (info.state == 0)
                elc_state_textView.setText(R.string.state_unknow);
            else if (info.state == 1)
                elc_state_textView.setText(R.string.state_running);
            else if (info.state == 2)
                elc_state_textView.setText(R.string.state_stop);
            else if (info.state == 3)
                elc_state_textView.setText(R.string.state_wrong);
            else if (info.state == 4)
                elc_state_textView.setText(R.string.state_fix);
            else
                elc_state_textView.setText("无");
            // The rows are handed to the adapter even when they are null or empty.
            pointAdapter.setCheckInfos(info.rows);
        }
    }
}
