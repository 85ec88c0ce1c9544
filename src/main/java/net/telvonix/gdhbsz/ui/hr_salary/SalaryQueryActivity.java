/*
 * Shows one month's salary breakdown and lets the user step or jump between months inside a
 * year/month range. The first request passes null for both year and month. Its response sets the
 * range bounds, moves the current month to the newest allowed month, and fills the year picker.
 * Every later change to currYear or currMonth runs in the same order: setTextDataAndShowHide
 * clamps the month and enables or greys the arrows, setPopData refreshes the picker lists, and
 * getDataFromservice fetches data. The fetch callback hands the rows to SalaryDetailAdapter with a
 * total row prepended.
 */
package net.telvonix.gdhbsz.ui.hr_salary;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

public class SalaryQueryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SalaryQueryActivity";
    private HeaderLayout mHeaderLayout;
    private LinearLayout mParentView;
    private TextView yearText;
    private TextView monthText;
    private TextView lastMonth;
    private TextView nextMonth;
    private ListView listView;
    /**
     * The month shown, from 1 to 12, paired with currYear.
     */
    private int currYear;
    private int currMonth;
    /**
     * Inclusive range limits taken from the first response; maxMonth applies only in maxYear and
     * minMonth only in minYear.
     */
    private int maxYear;
    private int minYear;
    private int maxMonth;
    private int minMonth;
    private BottomPopupWindow popupWindow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_activity_salary_query);
        initView();
        initData();
    }

    private void initView() {
        mHeaderLayout = findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("工资查询");
        mHeaderLayout.showLeftBackButton();

        mParentView = findViewById(R.id.parentView);
        listView = findViewById(R.id.listView);
        popupWindow = new BottomPopupWindow();

        lastMonth = findViewById(R.id.hr_salary_last_month);
        nextMonth = findViewById(R.id.hr_salary_next_month);
        yearText = findViewById(R.id.hr_salary_year);
        monthText = findViewById(R.id.hr_salary_month);

        lastMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
        yearText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        adapter = new SalaryDetailAdapter();
        listView.setAdapter(adapter);
        ListEmptyFiller.fill(this, listView, "暂无数据");
    }

    private void initData() {
        // Year and month are sent as null on first load; setData treats this reply as the range
        // source because years is still empty.
        getDataFromservice(null,null);
    }

    /**
     * Picker labels are a number followed by the 月 or 年 suffix; the click handlers strip that
     * suffix to parse the number back.
     */
    private List<String> months = new ArrayList<>(12);
    private List<String> years = new ArrayList<>();
    /**
     * The year the months list was last built for; setPopData rebuilds months only when currYear
     * differs from it.
     */
    private int preSelectYear;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hr_salary_last_month:
                preMonthData();
                break;

            case R.id.hr_salary_next_month:
                nextMonthData();
                break;

            case R.id.hr_salary_year:
                // After a year is picked, the current month is clamped into that year's range
                // before fetching; for example, picking minYear while on a month below minMonth
                // moves to minMonth.
                popupWindow.showPopupWindow(this, mParentView, years, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String temp = years.get(position);
                        // Integer.valueOf throws if anything other than digits remains after the
                        // suffix is removed.
                        currYear = Integer.valueOf(temp.replace("年", ""));
                        setTextDataAndShowHide();
                        setPopData();
                        getDataFromservice(currYear, currMonth);
                    }
                });
                break;

            case R.id.hr_salary_month:
                popupWindow.showPopupWindow(this, mParentView, months, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String temp = months.get(position);
                        currMonth = Integer.valueOf(temp.replace("月", ""));
                        setTextDataAndShowHide();
                        setPopData();
                        getDataFromservice(currYear, currMonth);
                    }
                });
                break;
        }
    }

    private void getDataFromservice(int year, int month) {
        getDataFromservice(String.valueOf(year), String.valueOf(month));
    }

    private SalaryDetailAdapter adapter;

    /**
     * The progress dialog closes on both success and failure, before either setData or the toast
     * runs.
     */
    private void getDataFromservice(String year, String month) {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getSalaryDetailBean(year, month, new ParseCallback<SalaryDetailBean>() {
            @Override
            public void complete(Exception e, SalaryDetailBean resultBean) {

                closeProgressDialog();
                if (e == null) {
                    setData(resultBean);
                } else {
                    toast(e.getMessage());
                }

            }
        });
    }

    private void setData(SalaryDetailBean resultBean) {
        // An empty years list marks the first response, so the range is set once; later replies
        // only replace the rows.
        if(years.size()==0){
            try {
                maxYear=Integer.valueOf(resultBean.maxyear);
                minYear=Integer.valueOf(resultBean.minyear);
                maxMonth=Integer.valueOf(resultBean.maxmonth);
                minMonth=Integer.valueOf(resultBean.minmonth);
            }catch (Exception e){
                e.printStackTrace();
                Calendar calendar=Calendar.getInstance();
                maxYear=calendar.get(Calendar.YEAR);
                maxMonth=calendar.get(Calendar.MONTH)+1;
                minYear=maxYear-2;
                minMonth=maxMonth;
            }
            currYear=maxYear;
            currMonth=maxMonth;
            setTextDataAndShowHide();
            setPopData();
        }
        SalaryDetailItem temp=new SalaryDetailItem();
        temp.name="实发工资";
        temp.value=resultBean.getTotal();
        // Inserting at index 0 makes the total row show first; getDetailItems must therefore
        // return a modifiable list.
        resultBean.getDetailItems().add(0,temp);//实发工资是总计，直接在这里插入
        adapter.setList(resultBean.getDetailItems());
    }


    /**
     * Steps back one month, wrapping from January to December of the previous year; the arrow is
     * disabled at the lower bound, so clicks cannot leave the range.
     */
    private void preMonthData() {
        if (currMonth == 1) {
            currMonth = 12;
            currYear--;
        } else {
            currMonth--;
        }
        setTextDataAndShowHide();
        setPopData();
        getDataFromservice(currYear, currMonth);
    }

    /**
     * Mirrors preMonthData, wrapping from December to January of the next year.
     */
    private void nextMonthData() {
        if (currMonth == 12) {
            currMonth = 1;
            currYear++;
        } else {
            currMonth++;
        }
        setTextDataAndShowHide();
        setPopData();
        getDataFromservice(currYear, currMonth);
    }

    private void setTextDataAndShowHide() {
        // Clamps a month that overshoots the range after a year change; for example, in maxYear
        // with maxMonth 6, a currMonth of 9 becomes 6.
        if(currYear==maxYear&&currMonth>maxMonth){
            currMonth=maxMonth;
        }
        if(currYear==minYear&&currMonth<minMonth){
            currMonth=minMonth;
        }
        // At a bound, the matching arrow is greyed and disabled so navigation stops there.
        if (currYear == maxYear && currMonth == maxMonth) {
            nextMonth.setTextColor(getResources().getColor(R.color.base_color_text_gray));
            nextMonth.setEnabled(false);
        } else {
            nextMonth.setTextColor(getResources().getColor(R.color.theme));
            nextMonth.setEnabled(true);
        }

        if (currYear == minYear && currMonth == minMonth) {
            lastMonth.setTextColor(getResources().getColor(R.color.base_color_text_gray));
            lastMonth.setEnabled(false);
        } else {
            lastMonth.setTextColor(getResources().getColor(R.color.theme));
            lastMonth.setEnabled(true);
        }

        yearText.setText(String.valueOf(currYear));
        monthText.setText(String.valueOf(currMonth));
    }

    private void setPopData() {
        // Years are built once, from minYear to maxYear inclusive; bounds three years apart give
        // four entries.
        if(years.size()==0) {
            for (int i = minYear; i <= maxYear; i++) {
                years.add(i + "年");
            }
        }
        if(preSelectYear!=currYear) {
            preSelectYear=currYear;
            months.clear();
            int max = 12;
            int min = 1;
            // The month list narrows only in the boundary years; for example, maxYear with
            // maxMonth 6 lists 1 to 6, and other years list 1 to 12.
            if(currYear == maxYear) {
                max = maxMonth;
            }
            if(currYear == minYear) {
                min = minMonth;
            }
            for (int i = min; i <= max; i++) {
                months.add(i + "月");
            }
        }
    }

}
