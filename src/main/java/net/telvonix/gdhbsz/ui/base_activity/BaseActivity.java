/*
 * Shared base for the app's FragmentActivity screens. It keeps the activity as Context and
 * Activity fields, clears notifications whenever the screen resumes, and maps the action bar home
 * item to back. It also offers helpers for the soft keyboard, the action bar, toasts and one
 * reusable progress dialog. For date and time wheel pickers, a caller first runs
 * initWheelDefaultDate or initAllDayView on an inflated picker layout, which reads the text
 * already in a TextView. It then passes that same view to showWheelDialog, which shows it in a
 * bottom dialog; the dialog and its view are kept in public fields and reused across calls.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.wheel.AbWheelUtil;
import net.telvonix.gdhbsz.ui.wheel.AbWheelView;
import net.telvonix.gdhbsz.util.AppShortCutUtil;
import net.telvonix.gdhbsz.util.DateFormatUtil;

/**
 * 基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Both are set in onCreate, so a subclass can use them only after calling super.onCreate.
     */
    protected Context ctx;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just on first start, so notifications are
        // cleared each time the screen is shown again.
        AppShortCutUtil.clearNotification(this);//清除通知栏
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; it goes through the normal back path and is
        // reported as consumed, while every other item falls through to the superclass.
        switch (item.getItemId()) {
            //app net.telvonix.gdhbsz.R.id.home
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 取消屏幕上的焦点（虚拟键盘/鼠标等）
     */
    protected void hideSoftInputView() {
        // Skips the work when the window's soft input mode is already the hidden state, and does
        // nothing when no view has focus, since hiding needs the focused view's window token.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            InputMethodManager manager = ((InputMethodManager) this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE));
            if (this.getCurrentFocus() != null) {
                //强制隐藏虚拟键盘
                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 软键盘默认始终隐藏
     */
    protected void setSoftInputMode() {
        // Applies to this window from now on, so it should run before the keyboard would open, for
        // example in onCreate.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * 初始化actionbar
     */
    protected void initActionBar() {
        initActionBar(null);
    }

    /**
     * 初始化actionbar
     *
     * @param title 标题
     */
    protected void initActionBar(String title) {
        //自定义 ActionBar
        ActionBar actionBar = getActionBar();
        // getActionBar returns null for themes without an action bar, and then the whole setup is
        // skipped.
        if (actionBar != null) {
            // A null title keeps whatever title the bar already shows, which is how the
            // no-argument overload leaves the title alone.
            if (title != null) { //设置actionbar标题
                actionBar.setTitle(title);
            }
            actionBar.setDisplayUseLogoEnabled(false);//是否使用APP
            // Logo（在标题左侧显示的图片），如果设置为false，则会显示默认的系统图标，所以我先关闭了它。
            actionBar.setDisplayShowHomeEnabled(false);//对标题栏隐藏/显示app icon
            actionBar.setDisplayHomeAsUpEnabled(true);//给自定义home标志添加一个向上的图示
        }
    }


    /**
     * 初始化actionbar
     *
     * @param resid 标题资源id
     */
    protected void initActionBar(int resid) {
        // Resolves the string resource and falls through to the String overload, so all three
        // overloads share the same bar setup.
        String barName = getString(resid);
        initActionBar(barName);
    }


    protected void toast(String str) {
        Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    protected void toast(Exception e) {
        // A null exception shows nothing; otherwise its message text is toasted.
        if (e != null) {
            toast(e.getMessage());
        }
    }


    /**
     * Built lazily on first show and kept after dismiss, so later calls reuse the same dialog
     * instance instead of creating a new one.
     */
    private CustomProgressDialog progressDialog;

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(msg);
    }

    protected void showProgressDialog(int resId) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }

        progressDialog.show(getString(resId));
    }

    //必须配对使用
    protected void closeProgressDialog() {
        // Does nothing if no dialog was ever shown; the field is not cleared, so the next show
        // reuses the same instance.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    protected void toast(int msgID) {
        Toast.makeText(BaseActivity.this, msgID, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理异常信息 返回true为无异常或者检测到异常处理了
     *
     * @param e
     * @return
     */
    protected boolean filterException(Exception e) {
        // Prints the stack trace and returns false when an exception is given, and returns true
        // only when e is null.
        if (e != null) {
            e.printStackTrace();
            Log.d("filterException","filterException");
            return false;
        }
        return true;
    }

    /**
     * 隐藏顶部通知栏
     */
    private void hideHeader() {
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * Reads the date already shown in dateTv, keeps the current time for fields it does not parse,
     * and hands the values to AbWheelUtil. It also passes the three wheels and two buttons found
     * in dateView, which must contain wheelView1 to wheelView3, btn_confirm and btn_cancel.
     */
    public void initWheelDefaultDate(View dateView, final TextView dateTv, boolean isAllDay) {
        Calendar calendar = Calendar.getInstance();//系统当前时间
        int Year = 0;
        int Month = 0;
        int Day = 0;
        int Hour = 0;
        int Minute = 0;
        // The default lower bound is fifty years before the current year; the all-day branch
        // recomputes it from the parsed year instead.
        int startYear = calendar.get(Calendar.YEAR) - 50;// minYear
        int endYear = 120;//maxyear

        Year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so the +1 turns January's 0 into 1 to match the month
        // numbers parsed from the text.
        Month = calendar.get(Calendar.MONTH) + 1;
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        Hour = calendar.get(Calendar.HOUR_OF_DAY);
        Minute = calendar.get(Calendar.MINUTE);
        //设置默认时间
        if (isAllDay) {
            // The all-day branch expects formatWithoutMh to return year, month and day joined by
            // hyphens, so split yields three numeric parts; fewer parts or non-numeric text throw.
            String tempdate = dateTv.getText().toString();
            String date = DateFormatUtil.formatWithoutMh(tempdate);
            String[] split = date.split("-");
            Year = Integer.valueOf(split[0]);
            Month = Integer.valueOf(split[1]);
            Day = Integer.valueOf(split[2]);
        } else {
            String tempdate = dateTv.getText().toString();
            // Text without the hour marker gets a midnight time appended, so formatWithMh always
            // receives a date and a time. Its result is split on the space into date and time, and
            // those are split on "-" and ":".
            if (!tempdate.contains("时")) {//如果不包含时分，给它默认加上
                tempdate = tempdate + " 00时00分";
            }
            String date = DateFormatUtil.formatWithMh(tempdate);
            String[] split = date.split(" ");
            String[] ymd = split[0].split("-");
            String[] hms = split[1].split(":");
            Year = Integer.valueOf(ymd[0]);
            Month = Integer.valueOf(ymd[1]);
            Day = Integer.valueOf(ymd[2]);
            Hour = Integer.valueOf(hms[0]);
            Minute = Integer.valueOf(hms[1]);
        }

        final AbWheelView mWheelViewY = (AbWheelView) dateView.findViewById(R.id.wheelView1);
        final AbWheelView mWheelViewM = (AbWheelView) dateView.findViewById(R.id.wheelView2);
        final AbWheelView mWheelViewD = (AbWheelView) dateView.findViewById(R.id.wheelView3);
        final Button confirmBtn = (Button) dateView.findViewById(R.id.btn_confirm);
        final Button cancelBtn = (Button) dateView.findViewById(R.id.btn_cancel);
        if (isAllDay) {
            // Only the all-day picker receives the year range, here fifty years before the year
            // read from the text; the time-picker branch passes hour and minute instead.
            startYear = Year - 50;// 可以选的日期开始。
            endYear = 120;
            AbWheelUtil.initWheelDefaultDatePicker(BaseActivity.this, dateTv, mWheelViewY, mWheelViewM, mWheelViewD, confirmBtn, cancelBtn, Year, Month, Day, startYear, endYear, false);
        } else {
            AbWheelUtil.initWheelTimePicker(BaseActivity.this, dateTv, mWheelViewY, mWheelViewM, mWheelViewD, confirmBtn, cancelBtn, Year, Month, Day, Hour, Minute, false, false);
        }

    }

    /**
     * Parses et's text directly, without DateFormatUtil: empty text keeps the current date and
     * time, and otherwise the text is split on a space into a date and an optional time.
     */
    public void initAllDayView(View dateView, final TextView et) {

        Calendar calendar = Calendar.getInstance();//系统当前时间

        int Year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH) + 1;
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        int Hour = calendar.get(Calendar.HOUR_OF_DAY);
        int Minute = calendar.get(Calendar.MINUTE);
        String selectTime = et.getText().toString();
        if (!TextUtils.isEmpty(selectTime)) {
            String[] YMDHS = selectTime.split(" ");
            String[] YMD = YMDHS[0].split("-");
            String[] HS;
            /*
             * 如果只有年月日没有时分
             */
            if (YMDHS.length == 2) {
                HS = YMDHS[1].split(":");
            } else {
                HS = new String[2];
                HS[0] = "00";
                HS[1] = "00";
            }

            // Integer.valueOf throws NumberFormatException if any part is not a plain number.
            Year = Integer.valueOf(YMD[0]);
            Month = Integer.valueOf(YMD[1]);
            Day = Integer.valueOf(YMD[2]);
            Hour = Integer.valueOf(HS[0]);
            Minute = Integer.valueOf(HS[1]);

        }

        AbWheelView mWheelViewY = (AbWheelView) dateView
                .findViewById(R.id.wheelView1);
        AbWheelView mWheelViewM = (AbWheelView) dateView
                .findViewById(R.id.wheelView2);
        AbWheelView mWheelViewD = (AbWheelView) dateView
                .findViewById(R.id.wheelView3);
        Button confirmBtn = (Button) dateView
                .findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) dateView.findViewById(R.id.btn_cancel);

        // 初始化时间
        AbWheelUtil.initWheelTimePicker(BaseActivity.this, null, et,
                mWheelViewY, mWheelViewM, mWheelViewD, confirmBtn,
                cancelBtn, Year, Month, Day, Hour, Minute, false, false);

    }

    /**
     * Last view shown by showWheelDialog, reused when it is called with null.
     */
    public View mDialogView;

    /**
     * Created on the first showWheelDialog call and kept, so later pickers swap only its content.
     */
    public Dialog mDialog;

    /**
     * 显示日期色选择
     *
     * @param dateView
     */
    public void showWheelDialog(View dateView) {

        // A null argument keeps the previously stored view, so the first call needs a real view.
        if (dateView != null) {
            mDialogView = dateView;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT); // 创建一个ViewGroup.LayoutParams对象

        // 获取屏幕的宽高，初始化对话框的显示宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕宽高
        // Only the width is set, to the screen width in pixels; the height stays FILL_PARENT from
        // the constructor.
        lp.width = dm.widthPixels;
        mDialogView.setLayoutParams(lp); //将属性设置给窗体

        // Gravity and cancel-on-outside-touch are set once when the dialog is built; each call
        // then replaces the content and shows it again.
        if (mDialog == null) {
            mDialog = new Dialog(this,
                    R.style.dialog_style_for_wheel);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);//显示在底部
            mDialog.setCanceledOnTouchOutside(true);//点击外部区域关闭
        }
        mDialog.setContentView(mDialogView);//将布局设置给Dialog
        mDialog.show();
    }


}
