/*
 * Shows a live trend chart and max, min and current readings for one check point of the current
 * device, polling the presenter every five seconds. initData reads the point number, name and unit
 * from the intent and registers this screen with the presenter returned by
 * DeviceDetailHomePrenster.getHomePrenster(). A Timer task fires on a background thread but only
 * issues a request while the volatile run flag is true, which is between onResume and onPause.
 * Results come back to onRequestSuccess, which updates the labels and rebuilds the chart. Failures
 * only close the progress dialog. onPause detaches from the presenter when finishing, and
 * onDestroy cancels the timer.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.model.CheckPointInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.TimeValuePair;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.ICheckRealTimeView;
import net.telvonix.gdhbsz.ui.view.CustomMarkerView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.DateFormatTools;

public class CheckRealTimeActivity extends DeviceBaseActivity implements ICheckRealTimeView{

    private HeaderLayout mHeaderLayout;
    private LineChart lineChart;
    /**
     * Created with the activity. getRealTimeTrend schedules the polling task on it, and onDestroy
     * cancels it and drops the reference.
     */
    private Timer mTimer=new Timer();
    /**
     * Written by lifecycle callbacks on the main thread and read by the timer thread, hence
     * volatile. While it is false, timer ticks still fire but send no request.
     */
    private volatile boolean run;
    private DeviceDetailHomePrenster prenster;
    private String checkposno;
    private String checkposnam;
    private String checkposunit;
    /**
     * The start and end of the most recent request window, written by the timer thread on each
     * tick. updateView also reads them to build the period label.
     */
    private String begTime;
    private String endTime;
    private TextView maxTextView;
    private TextView minTextView;
    private TextView nowTextView;
    private TextView timeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_realtime_layout);
        // initData must run first: initView reads the device name from the presenter and the unit
        // from the intent, and getRealTimeTrend sends checkposno.
        initData();
        initView();
        getRealTimeTrend();
    }



    private void initData(){
        prenster=DeviceDetailHomePrenster.getHomePrenster();
        checkposnam=getIntent().getStringExtra("checkpointname");
        checkposno=getIntent().getStringExtra("checkpointno");
        checkposunit=getIntent().getStringExtra("checkpointunit");
        // Registers this screen as the presenter's real-time view so trend results and failures
        // can be delivered back here.
        prenster.setiCheckRealTimeView(this);
    }

    private void initView(){
        // The device name comes from the shared presenter, not from this screen's intent.
        initTitleView("设备实时(" + prenster.getElcName() + ")");
        TextView posTextView= (TextView) findViewById(R.id.check_pos);
        posTextView.setText(checkposnam);
        TextView maxUnitTextView= (TextView) findViewById(R.id.max_check_unit);
        TextView minUnitTextView= (TextView) findViewById(R.id.min_check_unit);
        TextView nowUnitTextView= (TextView) findViewById(R.id.now_check_unit);
        // The same unit label is shown beside the max, min and current values.
        maxUnitTextView.setText(checkposunit);
        minUnitTextView.setText(checkposunit);
        nowUnitTextView.setText(checkposunit);
        maxTextView= (TextView) findViewById(R.id.max_value);
        minTextView= (TextView) findViewById(R.id.min_value);
        nowTextView= (TextView) findViewById(R.id.now_value);
        timeTextView= (TextView) findViewById(R.id.check_period);
        lineChart= (LineChart) findViewById(R.id.elc_trend_linechart);
        initLineChart(lineChart);
    }

    private void initLineChart(LineChart mChart){
        // no description text
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        // The main no-data text is blanked, and the no_data string resource is supplied as the
        // no-data description instead.
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription(getResources().getString(R.string.no_data));
        // enable touch gestures
        mChart.setHighlightEnabled(true);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);

        // Shows a popup for the point the user touches, since highlighting is enabled above.
        CustomMarkerView mv = new CustomMarkerView(this,R.layout.custom_marker_view);
        mChart.setMarkerView(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // The left axis is not forced down to zero, so it fits the data range and small variations
        // around a high level stay visible.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        // Only the left axis is drawn. The right axis is disabled.
        mChart.getAxisRight().setEnabled(false);

        // Caps zoom at 2x on each axis, even though pinch and scale gestures are enabled.
        mChart.getViewPortHandler().setMaximumScaleY(2f);
        mChart.getViewPortHandler().setMaximumScaleX(2f);


        Legend l = mChart.getLegend();
        // The legend is hidden because the chart only ever holds one unlabelled dataset.
        l.setEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables polling. The timer kept ticking while paused, so requests resume on the next
        // tick, at most five seconds later.
        run=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the screen is hidden. The presenter link is cleared only when the
        // activity is leaving for good, so a merely paused screen stays registered.
        run=false;
        if (isFinishing()&&prenster!=null){
            prenster.setiCheckRealTimeView(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        run=false;
        // Cancelling stops the timer thread. Without it, the task would keep ticking after the
        // activity is gone.
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }

    private void getRealTimeTrend(){
        // The dialog is shown only once here. Later polls run silently, and every response or
        // failure calls closeProgressDialog.
        showProgressDialog(R.string.data_loading);
        // The task only builds the request window and calls the presenter. It touches no views,
        // because it runs on the timer's thread.
        TimerTask mTask=new TimerTask() {
            @Override
            public void run() {
                if (run){
                    // The window start comes from getMinutesAbs(-30) and the end is the current
                    // time. Both fields are overwritten on every tick.
                    endTime= DateFormatTools.getNowTimeString();
                    begTime=DateFormatTools.getMinutesAbs(-30);
                    prenster.getPointRealTimeTrend(checkposno,begTime,endTime);
                }
            }
        };
        // First tick after 100 ms, then every 5000 ms, for as long as the timer lives.
        mTimer.schedule(mTask,100,5000);
    }
    @Override
    public void onRequestFail() {
        // A failure leaves the labels and chart showing the previous values, and polling continues
        // on the next tick.
        closeProgressDialog();
    }

    @Override
    public void onParseError() {
        closeProgressDialog();
    }

    @Override
    public void onRequestSuccess(CheckPointInfo info) {
        closeProgressDialog();
        updateView(info);
    }

    private void updateView(CheckPointInfo info){
        // A null result is ignored, so the labels keep their last values.
        if (info!=null){
            maxTextView.setText(info.maximum);
            minTextView.setText(info.minimum);
            nowTextView.setText(info.current);
            // The period label is begTime and endTime joined by a dash, as those fields stand when
            // the response is handled.
            timeTextView.setText(begTime+"-"+endTime);
            // A null or empty row list leaves the previously drawn chart unchanged, while the
            // labels are still updated.
            if (info.rows!=null&&info.rows.size()>0){
                setData(info.rows);
            }
        }
    }

    /**
     * Rebuilds the chart from scratch. Each row's time becomes an x label, and its value becomes
     * an Entry at the same index i, which keeps labels and points aligned. For example, rows (t0,
     * 3.2) and (t1, 3.5) give x labels [t0, t1] and entries (3.2, 0) and (3.5, 1).
     */
    private void setData(List<TimeValuePair> rows) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i=0;i<rows.size();i++){
            TimeValuePair pair=rows.get(i);
            xVals.add(pair.time);
            yVals.add(new Entry(pair.value,i));
        }

        // create a dataset and give it a type
        LineDataSet dataSet = new LineDataSet(yVals, "");
        // Draws a smoothed cubic line without point circles. The circle size and hole settings
        // below have no visible effect while circles are off.
        dataSet.setDrawCircles(false);
        dataSet.setDrawCubic(true);
        dataSet.setCubicIntensity(0.6f);
        dataSet.setColor(getResources().getColor(R.color.text_red));
        dataSet.setLineWidth(1.0f);
        dataSet.setCircleSize(1.0f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(9f);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);

        // Pairs the x labels with the single dataset. A new LineData replaces the previous one on
        // each update.
        LineData data = new LineData(xVals,dataSets);
        // set data
        lineChart.setData(data);
        // Forces a redraw so the new data appears immediately.
        lineChart.invalidate();
    }
}
