/*
 * Shows defect statistics: handled, unhandled and total counts, resolve and prompt rate circles, a
 * pie chart of defect types and a line chart of defect counts over time. onCreate registers the
 * fragment as the history view on the shared presenter. The first lazyLoad call and each radio
 * change call loadElcHistoryInfo, which shows a progress dialog and asks the presenter for data
 * using the current contain value. Replies arrive through the IElcHistoryView callbacks, and each
 * one closes the dialog; a success goes to fillView, which fills the text and both charts.
 * onCreateView must run first, because initView assigns every view these callbacks write to.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseFragment;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.CustomValueFormater;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcDefectInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.LimDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.LimitTrendInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IElcHistoryView;
import net.telvonix.gdhbsz.ui.view.CircleView;
import net.telvonix.gdhbsz.ui.view.CustomMarkerView;
import net.telvonix.gdhbsz.util.ToastUtil;

/**
 * 缺陷统计Fragment
 */
public class ElcDefectHistoryFragment extends DeviceBaseFragment implements RadioGroup.OnCheckedChangeListener,
        IElcHistoryView, View.OnClickListener {

    private View parentView;
    private CircleView resolveCircle, promptCircle;
    private TextView doneTextView, undoTextView, totalTextView,
            promptTextView, resolveTextView, periodTextView;
    private PieChart defectPieChart;
    private LineChart defectLineChart;
    /**
     * One formatter instance serves both the line chart's left axis labels and its point value
     * labels, so both show numbers the same way.
     */
    private CustomValueFormater valueFormater = new CustomValueFormater();
    private DeviceDetailHomePrenster homePrenster;
    /**
     * Scope flag sent with every history request and passed on to the defect list: "-1" for own
     * enterprise only, "1" to include outsourced work. It changes only in onCheckedChanged.
     */
    private String contain = "-1";
    //是否首次可见
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter comes from a static getter, so this fragment shares it with the list
        // activity. Registering here lets history replies reach this fragment; onPause removes the
        // registration only when the activity is finishing.
        homePrenster = DeviceDetailHomePrenster.getHomePrenster();
        homePrenster.setiHistoryView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_defect_history_layout, null);

        initView();

        return parentView;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The isFirst guard lets only the first lazyLoad call request data. After that, the radio
        // group is the only thing that reloads.
        if (isFirst) {
            loadElcHistoryInfo();
            isFirst = false;
        }
    }

    /**
     * Looks up every view field and wires the listeners. clearData, fillView and the chart refresh
     * methods all use these fields, so this must run before any of them.
     */
    private void initView() {
        RadioGroup group = (RadioGroup) parentView.findViewById(R.id.elc_radiogroup);
        group.setOnCheckedChangeListener(this);
        //已消险
        resolveCircle = (CircleView) parentView.findViewById(R.id.resolverate_progress);
        //已提示
        promptCircle = (CircleView) parentView.findViewById(R.id.promptrate_progress);
        //已处理缺陷
        doneTextView = (TextView) parentView.findViewById(R.id.defect_done);
        undoTextView = (TextView) parentView.findViewById(R.id.defect_undo);
        //缺陷总数
        totalTextView = (TextView) parentView.findViewById(R.id.defect_total_num);
        //统计周期
        periodTextView = (TextView) parentView.findViewById(R.id.count_period);
        //缺陷类型占比
        defectPieChart = (PieChart) parentView.findViewById(R.id.defect_type_piechart);
        //缺陷趋势
        defectLineChart = (LineChart) parentView.findViewById(R.id.defect_trend_linechart);
        //消险、提示率
        resolveTextView = (TextView) parentView.findViewById(R.id.resolverate_textview);
        promptTextView = (TextView) parentView.findViewById(R.id.promptrate_textview);

        // These three rows act as buttons; onClick maps each id to a list type.
        LinearLayout doneLayout = (LinearLayout) parentView.findViewById(R.id.done_layout);
        LinearLayout undoLayout = (LinearLayout) parentView.findViewById(R.id.undo_layout);
        LinearLayout totaLayout = (LinearLayout) parentView.findViewById(R.id.total_layout);

        initPieChart(defectPieChart);
        initLineChart(defectLineChart);

        doneLayout.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        totaLayout.setOnClickListener(this);

    }

    /**
     * Sets the pie chart's look once. With percent values on, each slice shows its share of the
     * sum of all slice values, so the labels also sum to 100% when slice counts fall short of the
     * total.
     */
    private void initPieChart(PieChart mChart) {

        //设置使用百分比
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription(getResources().getString(R.string.no_data));

        //设置滑动阻力
        mChart.setDragDecelerationFrictionCoef(0.95f);

        //显示空心圈
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        //透明圈颜色
        mChart.setTransparentCircleColor(Color.WHITE);
        // Alpha runs from 0 to 255, so 110 gives a half-transparent white ring.
        mChart.setTransparentCircleAlpha(110);

        //空心圈半径
        mChart.setHoleRadius(40f);
        //透明内圈半径
        mChart.setTransparentCircleRadius(41f);

        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(0);

        mChart.setRotationEnabled(false);
        //设置空心圈文字
        mChart.setCenterText("");
        mChart.setDrawSliceText(false);

        //设置图例在层级右侧中Y轴居中，
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }


    /**
     * Sets the line chart's look once: touch, drag and pinch zoom on, a marker view for the
     * touched point, labels only at the bottom, and only the left axis, starting from zero.
     */
    private void initLineChart(LineChart mChart) {
        //图表背景
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription(getResources().getString(R.string.no_data));

        mChart.setHighlightEnabled(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        //启用双指缩放
        mChart.setPinchZoom(true);
        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view);
        // set the marker to the chart
        mChart.setMarkerView(mv);
        XAxis xAxis = mChart.getXAxis();
        //设置是否显示X轴上的值
        xAxis.setDrawLabels(true);
        //不显示X轴网格线
        xAxis.setDrawGridLines(false);
        //X轴标签不跳过
        xAxis.setLabelsToSkip(0);
        //X轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //获取左侧Y轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        //设置值由零开始
        leftAxis.setStartAtZero(true);
        //限制线是否绘制在数据后面
        leftAxis.setDrawLimitLinesBehindData(false);
        //单位格式化
        leftAxis.setValueFormatter(valueFormater);
        //右侧Y轴设置不可用
        mChart.getAxisRight().setEnabled(false);

        // Limits zoom to twice the original scale on each axis.
        mChart.getViewPortHandler().setMaximumScaleY(2f);
        mChart.getViewPortHandler().setMaximumScaleX(2f);

        Legend l = mChart.getLegend();
        // There is only one data set and its label is empty, so the legend is hidden.
        l.setEnabled(false);
    }

    /**
     * Resets every view before reloading, so numbers from the previous scope are not shown while
     * the new request runs. An id outside the two cases clears the views without reloading and
     * leaves contain unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        clearData();

        switch (checkedId) {
            case R.id.elc_own:
                //本企业
                contain = "-1";
                loadElcHistoryInfo();
                break;
            case R.id.elc_all:
                //包含外包
                contain = "1";
                loadElcHistoryInfo();
                break;
        }

    }

    /**
     * Puts every view into its zero state: counts "0", both circles at 0, rates "0%", an empty
     * period and both charts empty.
     */
    private void clearData() {
        doneTextView.setText("0");
        undoTextView.setText("0");
        totalTextView.setText("0");
        //已消险
        resolveCircle.setDeviceValue(0);
        //已提示
        promptCircle.setDeviceValue(0);
        //消险、提示率
        resolveTextView.setText("0%");
        promptTextView.setText("0%");
        //统计周期
        periodTextView.setText("");
        setPiechartEmpty();
        setLinechartEmpty();
    }

    /**
     * The progress dialog stays up until the request succeeds, fails or fails to parse.
     */
    private void loadElcHistoryInfo() {
        showProgressDialog(R.string.data_loading);
        homePrenster.getElcHistoryInfo(contain);
    }

    @Override
    public void onRequestFail() {
        // On failure the views keep their current content; after a radio change that is the
        // cleared state.
        closeProgressDialog();
        ToastUtil.shortToast(getActivity(), R.string.request_fail);
    }

    @Override
    public void onParseError() {
        // A parse failure closes the dialog without telling the user.
        System.err.println("parse history error");
        closeProgressDialog();
    }

    @Override
    public void onRequestSuccess(ElcDefectInfo info) {
        closeProgressDialog();
        fillView(info);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the registration only when the host activity is finishing, so the presenter
        // stops holding this fragment. On an ordinary pause the fragment stays registered and can
        // still receive a reply.
        if (getActivity().isFinishing() && homePrenster != null) {
            homePrenster.setiHistoryView(null);
        }
    }

    private void fillView(ElcDefectInfo info) {
        doneTextView.setText(info.resolvenum);
        undoTextView.setText(info.unresolvenum);
        // total is numeric, so it is concatenated with "" to get a string for setText.
        totalTextView.setText(info.total + "");
        try {
            // Keeps the whole-number part of the rate string: "87.5" splits on the literal dot to
            // "87", giving 87, so the value is cut off, not rounded. A null or non-numeric rate is
            // caught, and the circle and text keep their previous values.
            int resolve = Integer.valueOf(info.resolverate.split("\\.")[0]);
            //已消险
            resolveCircle.setValue(resolve, R.color.circle_resolve_color, R.color.circle_total_color);
            //消险、提示率
            resolveTextView.setText(resolve + "%");
        } catch (Exception e) {
            System.err.println("resolve data error");
        }
        // A separate try block means a bad resolve rate does not stop the prompt rate from
        // showing, and the reverse.
        try {
            int prompt = Integer.valueOf(info.promptrate.split("\\.")[0]);
            promptCircle.setValue(prompt, R.color.circle_prompt_color, R.color.circle_total_color);
            promptTextView.setText(prompt + "%");
        } catch (Exception e) {
            System.err.println("prompt data error");
        }
        //统计周期
        periodTextView.setText(info.startdate + "~" + info.enddate);
        //饼图
        if (info.total > 0 && info.limdetial != null && info.limdetial.size() > 0) {
            refreshPiechart(info.total, info.limdetial);
        } else {
            setPiechartEmpty();
        }
        //折线图
        if (info.rows != null && info.rows.size() > 0) {
            refreshLineChart(info.rows);
        } else {
            setLinechartEmpty();
        }
    }

    /**
     * Makes one slice for each detail row, in list order. Each slice's value is its count as a
     * percent of total, and its label is limtyp. For example, limcount 3 with total 12 gives 3f /
     * 12 * 100 = 25.0. The float cast stops integer division from turning every share under total
     * into 0. The colors list is built to match the slice indexes.
     */
    private void refreshPiechart(int total, List<LimDetailInfo> limdetial) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xLabels = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        Resources resources = getResources();
        for (int i = 0; i < limdetial.size(); i++) {
            LimDetailInfo info = limdetial.get(i);
            String type = info.limtyp;
            xLabels.add(type);
            float val = ((float) (info.limcount)) / total * 100;
            yVals1.add(new Entry(val, i));
            // Adds at most one color per slice. The first matching keyword wins, and "紧急" is
            // tested before "四类". An empty or unmatched type gets a template color, so each
            // slice keeps its own color position.
            if (!TextUtils.isEmpty(type)) {
                System.out.println("lim typ is " + type);
                if (type.contains("一类")) {
                    colors.add(resources.getColor(R.color.text_red));
                } else if (type.contains("二类")) {
                    colors.add(resources.getColor(R.color.second_type_limit));
                } else if (type.contains("三类")) {
                    colors.add(resources.getColor(R.color.third_type_limit));
                } else if (type.contains("紧急")) {
                    colors.add(resources.getColor(R.color.forth_type_limit));
                } else if (type.contains("四类")) {
                    colors.add(resources.getColor(R.color.fifth_type_limit));
                }
            }
            if (colors.size() == i) {
                // Template colors are picked by slice index modulo the template length, so slices
                // past the template's end reuse its colors.
                colors.add(ColorTemplate.VORDIPLOM_COLORS[i % ColorTemplate.VORDIPLOM_COLORS.length]);
            }
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(3f);
        // add many colors

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        // The chart picks each slice's color by entry index, so slice i gets colors.get(i) from
        // the loop above.
        dataSet.setColors(colors);

        // Labels and entries line up by index i, and PercentFormatter adds the percent sign to
        // each value.
        PieData data = new PieData(xLabels, dataSet);
        //设置文字格式
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.WHITE);
        defectPieChart.setData(data);

        // Clears any slice selection left over from the previous data before redrawing.
        defectPieChart.highlightValues(null);
        defectPieChart.invalidate();
    }


    /**
     * Plots one point per row, in list order. The x label is the second part of time split on "-",
     * so a time such as "yyyy-MM" shows only MM. The y value is defectnum at x index i.
     */
    private void refreshLineChart(List<LimitTrendInfo> rows) {
        //x value
        ArrayList<String> xVals = new ArrayList<String>();
        //y value
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < rows.size(); i++) {
            LimitTrendInfo pair = rows.get(i);
            xVals.add(pair.time.split("-")[1]);
            yVals.add(new Entry(pair.defectnum, i));
        }

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(getResources().getColor(R.color.text_blue));
        dataSet.setCircleColor(getResources().getColor(R.color.text_blue));
        dataSet.setLineWidth(1f);
        dataSet.setCircleSize(3f);
        dataSet.setDrawCircleHole(true);
        dataSet.setValueTextSize(9f);
        dataSet.setFillAlpha(65);
        dataSet.setFillColor(Color.WHITE);
        // Uses the same formatter as the left axis, so point labels match the axis labels.
        dataSet.setValueFormatter(valueFormater);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);
        LineData data = new LineData(xVals, dataSets);
        defectLineChart.setData(data);
        defectLineChart.invalidate();
        // Animates the line drawing along the x axis over 100 ms with an ease-in-out curve.
        defectLineChart.animateX(100, Easing.EasingOption.EaseInOutQuart);
    }

    private void setPiechartEmpty() {
        // Replaces the data with an empty PieData, so old slices disappear when the chart redraws.
        defectPieChart.setData(new PieData());
        defectPieChart.invalidate();
    }

    private void setLinechartEmpty() {
        defectLineChart.setData(new LineData());
        defectLineChart.invalidate();
    }

    /**
     * Opens the defect list for the tapped row: "1" for total, "2" for handled, "3" for unhandled.
     * Any other id sends an empty type. The current contain goes with it, so the list uses the
     * same scope as the statistics.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ElcHistoryDefectListActivity.class);
        String type = "";
        switch (v.getId()) {
            case R.id.total_layout:
                type = "1";
                break;
            case R.id.done_layout:
                type = "2";
                break;
            case R.id.undo_layout:
                type = "3";
                break;
        }
        intent.putExtra("type", type);
        intent.putExtra("contain", contain);
        startActivity(intent);
    }
}
