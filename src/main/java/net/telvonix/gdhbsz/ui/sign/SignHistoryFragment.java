/*
 * Shows a user's sign history in two panels picked by a radio group: a calendar with a per-day
 * timeline of sign records, and a monthly tally of sign categories. Each panel is inflated once,
 * on first selection, and then re-attached to the container on later switches. The calendar panel
 * asks for the days with signs in the visible range to put dots on the calendar, then asks for one
 * day's records to fill the timeline adapter. The tally panel asks for counts for the month shown
 * in its title and fills eight rows, each with a bar, a number and an arrow. All three requests
 * post the org number and user id from App.ctx, and on failure they dismiss the shared progress
 * dialog and show a toast.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.photo.PhotoViewerActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.calendarView.Day;
import net.telvonix.gdhbsz.ui.view.calendarView.ExtendedCalendarView;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.DateFormatUtil;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for the tab group, the panel clicks and the timeline's pull-to-refresh,
 * so onCheckedChanged and onClick dispatch on view ids.
 */
public class SignHistoryFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,XListView.IXListViewListener{
    /**
     * Both panels are built lazily and kept, so switching tabs reuses the same views and their
     * state instead of inflating them again.
     */
    private View countView;
    private LinearLayout containerLayout;

    /**
     * Shared by all requests; it is shown by initSignView, the day click and getMonthCount, and is
     * hidden through dismissDialog in the request callbacks or parsers.
     */
    private CustomProgressDialog progressDialog;
    private TextView dateTextView;
    /**
     * Month offset passed to DateFormatUtil.getYm for the tally title and forwarded to the detail
     * screen; previous and next step it by one, starting from 0.
     */
    private int count = 0;
    private ProgressBar normalPb;
    private ProgressBar outerPb;
    private ProgressBar delayPb;
    private ProgressBar aheadPb;
    private ProgressBar missPb;
    private ProgressBar leavePb;
    private ProgressBar travelPb;
    private ProgressBar overPb;

    private TextView normalNum;
    private TextView outerNum;
    private TextView delayNum;
    private TextView aheadNum;
    private TextView missNum;
    private TextView leaveNum;
    private TextView travelNum;
    private TextView overNum;

    private ImageView normalImg;
    private ImageView outerImg;
    private ImageView delayImg;
    private ImageView aheadImg;
    private ImageView missImg;
    private ImageView leaveImg;
    private ImageView travelImg;
    private ImageView overImg;
    private LinearLayout normalLv;
    private LinearLayout outLv;
    private LinearLayout delayLv;
    private LinearLayout aheadLv;
    private LinearLayout missLv;
    private LinearLayout travelLv;
    private LinearLayout leaveLv;
    private LinearLayout overLv;

    private ExtendedCalendarView calendarView;
    private CheckBox checkBox;
    private SignTimelineAdapter timelineAdapter;

    private View signView;
    private XListView timeLineListView;

    /**
     * Focused day last seen by the calendar's view-changed listener; the timeline is cleared only
     * when the focus moves to a different day.
     */
    private Day lastDay;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_history,container,false);
        progressDialog = new CustomProgressDialog(getActivity());
        RadioGroup group = (RadioGroup)view.findViewById(R.id.sign_count_group);
        containerLayout = (LinearLayout)view.findViewById(R.id.view_container);
        // The listener is attached before the default button is checked, so setChecked fires
        // onCheckedChanged and builds the sign panel on first display.
        group.setOnCheckedChangeListener(this);
        RadioButton radioButton = (RadioButton)group.findViewById(R.id.single_sign);
        radioButton.setChecked(true);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The current panel is detached first, so only the newly chosen one sits beside the radio
        // group.
        clearView();
        switch (i){
            case R.id.single_sign:
                if(signView == null){
                    initSignView();
                }
                containerLayout.addView(signView);

                break;
            case R.id.single_count:
                // Counts are fetched only when the panel is first created; coming back to this tab
                // shows the last loaded month without a new request.
                if(countView == null){

                    initCountView();
                    getMonthCount();
                }
                containerLayout.addView(countView);

                break;
        }

    }
    /**
     * Removes container children whose id is not the radio group's, leaving the group in place so
     * the next panel can be appended.
     */
    private void clearView(){
        for(int pos=0;pos<containerLayout.getChildCount();pos++){
            View view = containerLayout.getChildAt(pos);
            if(view.getId() != R.id.sign_count_group){
                containerLayout.removeViewAt(pos);
            }
        }
    }

    private void initSignView(){
        // The dialog stays up until the first month or day request finishes and calls
        // dismissDialog.
        progressDialog.show();
        signView = LayoutInflater.from(getActivity()).inflate(R.layout.single_sign_layout,null);
        RelativeLayout switchLayout = (RelativeLayout)signView.findViewById(R.id.switch_layout);
        switchLayout.setOnClickListener(this);
        checkBox = (CheckBox)signView.findViewById(R.id.view_checkbox);

        calendarView = (ExtendedCalendarView)signView.findViewById(R.id.sign_calendarView);
        calendarView.setPreviousMonthButtonImageResource(R.drawable.to_left_arrow_blue);
        calendarView.setNextMonthButtonImageResource(R.drawable.to_right_arrow_blue);
        calendarView.setGesture(1);

        calendarView.setOnViewChangedListener(new ExtendedCalendarView.OnViewChangedClickListener() {
            @Override
            public void onViewChanged(Day focusedDay) {
                System.out.println("view changed");
                if(focusedDay != null){
                    // compareTo here returns a boolean; when there is no previous day or it
                    // reports a different day, the stale timeline is cleared before reloading.
                    if(lastDay == null || !lastDay.compareTo(focusedDay)){
                        lastDay = focusedDay;
                        timelineAdapter.clearDaySigns();
                    }
                    // The month request runs on every view change, even when the focused day is
                    // the same, so the dots are refreshed after paging the calendar.
                    getSignsInMonth(Day.getDayString(focusedDay));
                }
            }
        });

        // Starts in mode 1, the mode that onClick pairs with an unchecked box.
        calendarView.setViewMode(1);
        calendarView.setOnDayClickListener(new ExtendedCalendarView.OnDayClickListener() {
            @Override
            public void onDayClicked(AdapterView adapter, View view, int position, long id, Day day) {
                progressDialog.show();
                // Old records are cleared before the request, so the previous day's entries are
                // not shown while it runs or after it fails.
                timelineAdapter.clearDaySigns();
                getSignsInDay(Day.getDayString(day));
            }
        });
        //timeline listview
        timeLineListView = (XListView)signView.findViewById(R.id.timeline_listview);
        TextView emptyTv=(TextView)signView.findViewById(R.id.empty_text);
        timeLineListView.setEmptyView(emptyTv);
        // Only pull-to-refresh is used, and it reloads the focused day through onRefresh.
        timeLineListView.setPullLoadEnable(false);
        timeLineListView.setPullRefreshEnable(true);
        timeLineListView.setXListViewListener(this);
        timelineAdapter = new SignTimelineAdapter();
        timelineAdapter.setOnPhotoClick(new SignTimelineAdapter.OnPhotoClick() {
            @Override
            public void photoClick(List<String> pathList,int pos) {
                Intent intent = new Intent(getActivity(),PhotoViewerActivity.class);
                // The list is cast to ArrayList for the intent extra, so the adapter must hand
                // over an ArrayList instance.
                intent.putStringArrayListExtra("paths", (ArrayList<String>) pathList);
                intent.putExtra("index",pos);
                startActivity(intent);
            }
        });
        timelineAdapter.setOnDescClick(new SignTimelineAdapter.OnDescClick() {
            @Override
            public void onClick(String signDesc) {
                showDescDialog(signDesc);
            }
        });
        timeLineListView.setAdapter(timelineAdapter);
    }

    /**
     * Shows a sign's description in a plain dialog; its one button has no listener, so tapping it
     * just closes the dialog.
     */
    private void showDescDialog(String signDesc){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("情况说明");
        builder.setMessage(signDesc);
        builder.setNegativeButton("确定",null);
        builder.create().show();
    }
    /**
     * Binds the tally panel's eight category rows, each made of a progress bar, a number, an arrow
     * and a clickable row layout, and routes the month buttons and the rows to onClick.
     */
    private void initCountView(){
        countView = LayoutInflater.from(getActivity()).inflate(R.layout.single_count_layout,null);

        dateTextView = (TextView)countView.findViewById(R.id.date_title);
        // The title text comes from getYm(count) and is later sent as the yearmonth request
        // parameter.
        dateTextView.setText(DateFormatUtil.getYm(count));

        normalPb = (ProgressBar)countView.findViewById(R.id.normal_bar);
        outerPb = (ProgressBar)countView.findViewById(R.id.outer_bar);
        delayPb = (ProgressBar)countView.findViewById(R.id.delay_bar);
        aheadPb = (ProgressBar)countView.findViewById(R.id.ahead_bar);
        missPb = (ProgressBar)countView.findViewById(R.id.miss_bar);
        leavePb = (ProgressBar)countView.findViewById(R.id.leave_bar);
        travelPb= (ProgressBar)countView.findViewById(R.id.travel_bar);
        overPb = (ProgressBar)countView.findViewById(R.id.over_bar);

        normalNum = (TextView)countView.findViewById(R.id.normal_num);
        outerNum = (TextView)countView.findViewById(R.id.outer_num);
        delayNum = (TextView)countView.findViewById(R.id.delay_num);
        aheadNum = (TextView)countView.findViewById(R.id.ahead_num);
        missNum = (TextView)countView.findViewById(R.id.miss_num);
        leaveNum = (TextView)countView.findViewById(R.id.leave_num);
        travelNum = (TextView)countView.findViewById(R.id.travel_num);
        overNum = (TextView)countView.findViewById(R.id.over_num);

        normalImg = (ImageView)countView.findViewById(R.id.normal_arrow);
        outerImg = (ImageView)countView.findViewById(R.id.outer_arrow);
        delayImg = (ImageView)countView.findViewById(R.id.delay_arrow);
        aheadImg = (ImageView)countView.findViewById(R.id.ahead_arrow);
        missImg = (ImageView)countView.findViewById(R.id.miss_arrow);
        leaveImg = (ImageView)countView.findViewById(R.id.leave_arrow);
        travelImg = (ImageView)countView.findViewById(R.id.travel_arrow);
        overImg = (ImageView)countView.findViewById(R.id.over_arrow);

        normalLv = (LinearLayout)countView.findViewById(R.id.normal_layout);
        outLv = (LinearLayout)countView.findViewById(R.id.out_layout);
        delayLv = (LinearLayout)countView.findViewById(R.id.delay_layout);
        aheadLv = (LinearLayout)countView.findViewById(R.id.ahead_layout);
        missLv = (LinearLayout)countView.findViewById(R.id.miss_layout);
        travelLv = (LinearLayout)countView.findViewById(R.id.travel_layout);
        leaveLv = (LinearLayout)countView.findViewById(R.id.leave_layout);
        overLv = (LinearLayout)countView.findViewById(R.id.over_layout);

        Button preBtn = (Button)countView.findViewById(R.id.previous);
        Button nexBtn = (Button)countView.findViewById(R.id.next);

        preBtn.setOnClickListener(this);
        nexBtn.setOnClickListener(this);
        normalLv.setOnClickListener(this);
        outLv.setOnClickListener(this);
        delayLv.setOnClickListener(this);
        aheadLv.setOnClickListener(this);
        missLv.setOnClickListener(this);
        travelLv.setOnClickListener(this);
        leaveLv.setOnClickListener(this);
        overLv.setOnClickListener(this);

        // Syncs which rows are enabled with whatever the number texts hold at inflation, before
        // any counts arrive.
        setListenerEnable();
    }

    /**
     * Requests the days with sign records between the calendar's current start and end day; date
     * is not sent and is only used in parseMonthSigns to decide whether to also load that day's
     * timeline.
     */
    private void getSignsInMonth(final String date) {

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno",App.ctx.getOrgNo());
        params.addBodyParameter("userid",App.ctx.getUserId_2());

        params.addBodyParameter("start",calendarView.getStartDay());
        params.addBodyParameter("end",calendarView.getEndDay());

        // A failure only dismisses the dialog and shows a toast; the calendar keeps its current
        // dots.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getSingleMonthSigns"), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(getActivity(),R.string.request_failed);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseMonthSigns(responseInfo.result,date);

            }
        });

    }
    /**
     * Marks each calendar cell that matches a returned row title with a dot, then pushes the list
     * back into the calendar so it redraws.
     */
    private void parseMonthSigns(String result,final String date) {
        try {

            JSONObject responseJson = new JSONObject(result);
            // Only a result of success is processed; otherwise no dots are set and no day request
            // is made.
            if("success".equals(responseJson.optString("result"))){
                JSONArray rowArray = responseJson.optJSONArray("rows");
                List<Day> dayList = calendarView.getDayList();
                for(int pos=0;pos<rowArray.length();pos++){
                    JSONObject dayObj = rowArray.optJSONObject(pos);
                    String title = dayObj.optString("title");
                    for (int dayPos=0;dayPos<dayList.size();dayPos++) {
                        Day day = dayList.get(dayPos);
                        // Cells with day number 0 are skipped, so only real dates can match. For
                        // example, if two rows match two cells, both cells get a dot, and every
                        // other cell keeps the flag it already had, because dots are never reset
                        // here.
                        if(day.getDay() != 0 && Day.getDayString(day).equals(title)){
                            day.setShowDot(true);
                        }
                        dayList.set(dayPos,day);
                    }
                    // The focused day's timeline is requested only when that day appears among the
                    // titles, so a focused day with no signs triggers no day request.
                    if(date.equals(title)){
                        getSignsInDay(date);
                    }
                }
                calendarView.setDayList(dayList);
                dismissDialog();
            }else {
                dismissDialog();
            }

        } catch (Exception e) {
            // A missing rows array makes optJSONArray return null and fails inside the try, so
            // this path still dismisses the dialog.
            dismissDialog();
            e.printStackTrace();
        }
    }
    //获取当天的sign
    private void getSignsInDay(String date) {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno",App.ctx.getOrgNo());
        params.addBodyParameter("userid",App.ctx.getUserId_2());
        params.addBodyParameter("date",date);

        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getSingleDaySigns"), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(getActivity(),R.string.request_failed);
                // Also closes a pull-to-refresh that started this request.
                timeLineListView.stopRefresh();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so it closes even when the body cannot
                // be parsed.
                dismissDialog();
                parseDaySigns(responseInfo.result);

            }
        });

    }

    /**
     * Rebuilds the timeline from the day response; any missing field becomes an empty string
     * through optString.
     */
    private void parseDaySigns(String result){
        System.out.println("timeline result is " + result);
        try {
            JSONObject responseJson = new JSONObject(result);
            if("success".equals(responseJson.optString("result"))){
                JSONArray array = responseJson.optJSONArray("rows");

                List<SingleDaySign> daySigns = new ArrayList<SingleDaySign>();
                for(int pos=0;pos<array.length();pos++){
                    JSONObject signObj = array.optJSONObject(pos);

                    SingleDaySign daySign = new SingleDaySign();

                    daySign.signnode=signObj.optString("signnode");
                    daySign.signno=signObj.optString("signno");
                    daySign.signnam=signObj.optString("signnam");
                    daySign.signdtm=signObj.optString("signdtm");
                    daySign.signresult=signObj.optString("signresult");
                    daySign.signplace=signObj.optString("signplace");
                    daySign.isnormal=signObj.optString("isnormal");
                    daySign.signdesc=signObj.optString("signdesc");
                    daySign.outorg=signObj.optString("outorg");
                    daySign.signnot=signObj.optString("signnot");
                    daySign.docids=signObj.optString("docids");

                    daySigns.add(daySign);
                }
                // The adapter's list is replaced only on success; on any other result the current
                // entries stay.
                timelineAdapter.setDaySigns(daySigns);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // In finally, so the refresh header is closed whether parsing succeeds, is skipped or
            // throws.
            timeLineListView.stopRefresh();
        }
    }
    /**
     * The title is updated before getMonthCount because the request reads the year-month from that
     * text; clearData zeroes the old month so stale counts are not shown while loading.
     */
    private void previousMonth(){
        count--;
        dateTextView.setText(DateFormatUtil.getYm(count));
        clearData();
        getMonthCount();
    }
    /**
     * Same order as previousMonth, moving one month forward.
     */
    private void nextMonth(){
        count++;
        dateTextView.setText(DateFormatUtil.getYm(count));
        clearData();
        getMonthCount();
    }
    private void clearData(){
        normalPb.setProgress(0);
        outerPb.setProgress(0);
        delayPb.setProgress(0);
        aheadPb.setProgress(0);
        missPb.setProgress(0);
        leavePb.setProgress(0);
        travelPb.setProgress(0);
        overPb.setProgress(0);
        normalNum.setText("0");
        outerNum.setText("0");
        delayNum.setText("0");
        aheadNum.setText("0");
        missNum.setText("0");
        leaveNum.setText("0");
        travelNum.setText("0");
        overNum.setText("0");
        // With every number reset to "0", this disables all eight rows and hides their arrows
        // until new counts arrive.
        setListenerEnable();
    }
    /**
     * A row is clickable and shows its arrow only when its number text is non-empty and not "0";
     * it is called after each count update so the rows match the numbers shown.
     */
    private void setListenerEnable(){
        boolean isNormalEn = !TextUtils.isEmpty(normalNum.getText()) && !"0".equals(normalNum.getText());
        boolean isOutEn = !TextUtils.isEmpty(outerNum.getText()) && !"0".equals(outerNum.getText());
        boolean isDelayEn = !TextUtils.isEmpty(delayNum.getText()) && !"0".equals(delayNum.getText());
        boolean isAheadEn = !TextUtils.isEmpty(aheadNum.getText()) && !"0".equals(aheadNum.getText());
        boolean isMissEn = !TextUtils.isEmpty(missNum.getText()) && !"0".equals(missNum.getText());
        boolean isTravelEn = !TextUtils.isEmpty(travelNum.getText()) && !"0".equals(travelNum.getText());
        boolean isLeaveEn = !TextUtils.isEmpty(leaveNum.getText()) && !"0".equals(leaveNum.getText());
        boolean isOverEn = !TextUtils.isEmpty(overNum.getText()) && !"0".equals(overNum.getText());

        normalLv.setEnabled(isNormalEn);
        outLv.setEnabled(isOutEn);
        delayLv.setEnabled(isDelayEn);
        aheadLv.setEnabled(isAheadEn);
        missLv.setEnabled(isMissEn);
        travelLv.setEnabled(isTravelEn);
        leaveLv.setEnabled(isLeaveEn);
        overLv.setEnabled(isOverEn);

        normalImg.setVisibility(isNormalEn ? View.VISIBLE:View.INVISIBLE);
        outerImg.setVisibility(isOutEn ? View.VISIBLE:View.INVISIBLE);
        delayImg.setVisibility(isDelayEn ? View.VISIBLE:View.INVISIBLE);
        aheadImg.setVisibility(isAheadEn ? View.VISIBLE:View.INVISIBLE);
        missImg.setVisibility(isMissEn ? View.VISIBLE:View.INVISIBLE);
        travelImg.setVisibility(isTravelEn ? View.VISIBLE:View.INVISIBLE);
        leaveImg.setVisibility(isLeaveEn ? View.VISIBLE:View.INVISIBLE);
        overImg.setVisibility(isOverEn ? View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Opens the count detail screen for the tapped row, passing a tab index, a type code and the
     * month offset count.
     */
    private void redirect(View view){
        Intent intent = new Intent(getActivity(),SignCountHomeActivity.class);
        int index = 0;
        String typ="";
        // Indices follow the order normal, out, travel, leave, delay, ahead, miss, over, which
        // differs from the field order; any other id falls back to index 0 and an empty type.
        switch (view.getId()){
            case R.id.normal_layout:
                index = 0;
                typ="N";
                break;
            case R.id.out_layout:
                index=1;
                typ="AW";
                break;
            case R.id.travel_layout:
                index = 2;
                typ="OW";
                break;
            case R.id.leave_layout:
                index = 3;
                typ="V";
                break;
            case R.id.delay_layout:
                index = 4;
                typ="L";
                break;
            case R.id.ahead_layout:
                index = 5;
                typ="E";
                break;
            case R.id.miss_layout:
                index = 6;
                typ="SP";
                break;
            case R.id.over_layout:
                index = 7;
                typ="VW";
                break;
            default:
                break;

        }
        intent.putExtra("index",index);
        intent.putExtra("typ",typ);
        intent.putExtra("count",count);
        startActivity(intent);
    }


    /**
     * Loads the tallies for the year-month shown in the title text, so dateTextView must already
     * hold the wanted month.
     */
    private void getMonthCount(){
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno",App.ctx.getOrgNo());
        params.addBodyParameter("userid",App.ctx.getUserId_2());
        params.addBodyParameter("yearmonth",dateTextView.getText().toString());

        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("countSingleSignByMonth"), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(getActivity(),R.string.request_failed);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                parseSignTyps(responseInfo.result);
            }
        });

    }
    private void dismissDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }
    /**
     * Fills each category's number and bar from the response; the bar value is the category's
     * share of total as a truncated percentage, e.g. num 3 of total 8 gives 37.5, cast to 37.
     */
    private void parseSignTyps(String result){
        try {
            JSONObject responseJson = new JSONObject(result);
            String msginfo = responseJson.optString("msginfo");
            if("success".equals(responseJson.optString("result"))){
                // If total is 0, num/0.0 is infinite for a positive num and casts to
                // Integer.MAX_VALUE, while 0/0.0 is NaN and casts to 0.
                int total = responseJson.optInt("total");
                int num = responseJson.optJSONObject("normal").optInt("num");
                normalNum.setText(num + "");
                normalPb.setProgress((int)(num * 1.0 / total * 100));

                num = responseJson.optJSONObject("outer").optInt("num");
                outerNum.setText(num + "");
                outerPb.setProgress((int)(num * 1.0 / total * 100));

                num = responseJson.optJSONObject("delay").optInt("num");
                delayNum.setText(num + "");
                delayPb.setProgress((int) (num * 1.0 / total * 100));

                num = responseJson.optJSONObject("ahead").optInt("num");
                aheadNum.setText(num + "");
                aheadPb.setProgress((int) (num * 1.0 / total * 100));

                // From here getInt is used, which throws when num is absent; a missing category
                // object also throws, since optJSONObject returns null. Either way the catch skips
                // the remaining categories, which keep what they showed before.
                num = responseJson.optJSONObject("miss").getInt("num");
                missNum.setText(num + "");
                missPb.setProgress((int) (num * 1.0 / total * 100));

                num = responseJson.optJSONObject("leave").getInt("num");
                leaveNum.setText(num + "");
                leavePb.setProgress((int) (num * 1.0 / total * 100));

                num = responseJson.optJSONObject("travel").getInt("num");
                travelNum.setText(num + "");
                travelPb.setProgress((int) (num * 1.0 / total * 100));

                num = responseJson.optJSONObject("overwork").getInt("num");
                overNum.setText(num + "");
                overPb.setProgress((int) (num * 1.0 / total * 100));

            }else {
                // Non-success responses show the server's msginfo text.
                Utils.showCustomToast(getActivity(),msginfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs on every outcome, so which rows are enabled follows the numbers now on screen.
            setListenerEnable();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next:
                nextMonth();
                break;
            case R.id.previous:
                previousMonth();
                break;
            case R.id.switch_layout:
                // Flips the calendar between modes 0 and 1 and mirrors the choice in the checkbox.
                if(calendarView.getViewMode() == 0){
                    calendarView.setViewMode(1);
                    checkBox.setChecked(false);
                }else {
                    calendarView.setViewMode(0);
                    checkBox.setChecked(true);
                }
                break;
            default:
                // Of the views wired to this listener, only the eight category rows reach this
                // branch, so redirect receives one of them.
                redirect(view);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the focused day without showing the progress dialog; the refresh header is
        // closed by the request's failure path or by parseDaySigns.
        getSignsInDay(Day.getDayString(calendarView.getFocusDay()));
    }

    @Override
    public void onLoadMore() {

    }
}
