/*
 * Shared MPAndroidChart setup from a lazily created singleton. initBarChart styles a BarChart with
 * x labels at the bottom, values drawn above the bars, a left axis capped at 110, and no grid
 * lines, description, legend or right axis. Two static ValueFormatters drop a trailing ".0" from
 * whole numbers, and valueTextFormatter also appends "%". Only valueFormatter is attached here, to
 * the left axis labels.
 */
package net.telvonix.gdhbsz.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

public class MpChartInitUtil {
    private static MpChartInitUtil instance;

    static ValueFormatter valueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            String s = String.valueOf(value);
            // Example: 50f prints as "50.0" and becomes "50", while 12.5f stays "12.5". The int
            // cast truncates, which only matters for values that already print as whole numbers.
            if (s.endsWith(".00") ||s.endsWith(".0")) {
                s = String.valueOf((int) value);
            }
            return s;
        }
    };    static ValueFormatter valueTextFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            String s = String.valueOf(value);
            if (s.endsWith(".00") ||s.endsWith(".0")) {
                s = String.valueOf((int) value);
            }
            // Example: 80f gives "80%".
            return s+"%";
        }
    };
    //单例模式
    public static MpChartInitUtil getInstance() {
        if (instance == null) {
            synchronized (MpChartInitUtil.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // creating a second instance.
                if (instance == null) {
                    instance = new MpChartInitUtil();
                }
            }
        }
        return instance;
    }


    //初始化柱状图
    public void initBarChart(BarChart mBarChart) {
        mBarChart.setDrawValueAboveBar(true);
        // This is the Android View position, not an axis setting: it places the chart's visual top
        // at 20 px.
        mBarChart.setY(20f);

        mBarChart.setDescription("");
        mBarChart.setNoDataText("");
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        //X轴设置
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴显示位置
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);//设置x轴显示值间隔
        //y轴设置
        YAxis leftAxis = mBarChart.getAxisLeft();
        // A fixed top of 110 keeps the same scale whatever the data holds.
        leftAxis.setAxisMaxValue(110f);
        leftAxis.setSpaceTop(25f);//y轴顶部留给柱形图的多余空间百分比（%）
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(valueFormatter);
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);//不显示右侧y轴
        Legend mLegend = mBarChart.getLegend(); //不显示图例
        mLegend.setEnabled(false);
    }


}
