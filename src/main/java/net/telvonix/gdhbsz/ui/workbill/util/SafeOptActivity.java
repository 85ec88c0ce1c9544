/*
 * Screen for editing the safety measures of one work type, one editable row per measure. onCreate
 * reads the intent extras first, because initView and initData both branch on them. initData then
 * inflates one row per incoming item and fills them by index. Rows are kept in the same order in
 * `views` and in `ll_container`. Each row's tag holds its ViewHolder, and `maps` links each delete
 * button to its row. The confirm button either returns the rows to the caller through setResult,
 * or posts them as JSON and returns them the same way once the server accepts them.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.WorkbillReqUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SwitchButton;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeOptActivity extends BaseActivity {

    private TextView safe_desc;
    private ScrollView scrollView;
    private LinearLayout ll_container;
    private LayoutInflater layoutInflater;
    private View add_item;
    /**
     * Its order matches the container's, and index i drives both the "(i+1)" label and the pairing
     * with opt_items.get(i).
     */
    private LinkedList<View> views = new LinkedList<>();
    private ArrayList<SafeOptItem> opt_items = null;
    /**
     * saveDateFromViews appends one item per row here, and the list is returned as the "options"
     * extra.
     */
    private ArrayList<SafeOptItem> options = new ArrayList<>();
    /**
     * Maps a delete button to its row, so the shared click handler can tell which row to remove.
     */
    private HashMap<View, View> maps = new HashMap<>();
    private String TTK_SHT = null;
    private String TTKTYP_NO = null;
    /**
     * onCreate overwrites this with the "type" extra; if that extra is absent the value becomes
     * null, "01".equals(null) is false, and confirm takes the server path.
     */
    private String type = "01";  // 01 存储到本地，02 发送到网络
    private String TTK_NO = null;
    private String TKP_NO = null;
    private boolean locked = false;
    private boolean notEdit = false;
    /**
     * Keys of deleted rows that had a key, each followed by a comma; deleting rows keyed "A" then
     * "B" gives "A,B,".
     */
    private String deleteSaf = "";
    private String TTK_TYP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_opt);
        TTK_SHT = getIntent().getStringExtra("TTK_SHT");
        TTKTYP_NO = getIntent().getStringExtra("TTKTYP_NO");
        // Unchecked cast; it is null when the extra is missing, and initData then inflates no
        // prefilled rows.
        opt_items = (ArrayList<SafeOptItem>) getIntent().
                getSerializableExtra("opt_items");
        type = getIntent().getStringExtra("type");
        TTK_NO = getIntent().getStringExtra("TTK_NO");
        TKP_NO = getIntent().getStringExtra("TKP_NO");
        locked = getIntent().getBooleanExtra("locked", false);
        notEdit = getIntent().getBooleanExtra("notEdit", false);
        TTK_TYP = getIntent().getStringExtra("TTK_TYP");
        initView();
        initData();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("安全措施维护");
        headerLayout.setRightText("确定");
        headerLayout.showLeftBackButton();
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "01" returns the rows straight to the caller; any other value posts them
                // first and returns them only on success.
                if ("01".equals(type)) {
                    saveDateFromViews();
                } else {
                    postDateFromViews();
                }
            }
        });

        safe_desc = (TextView) findViewById(R.id.safe_desc);
        if (TTK_SHT != null) {
            safe_desc.setText(TTK_SHT);
        }

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        layoutInflater = LayoutInflater.from(this);
        add_item = findViewById(R.id.add_item);
        add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem2Views();
                scorllToBottom();
            }
        });

        // locked is checked first, so when both flags are set the confirm text is hidden too;
        // notEdit alone hides just the add button.
        if (locked) {
            add_item.setVisibility(View.GONE);
            headerLayout.isShowRightText(false);
        } else if (notEdit) {
            add_item.setVisibility(View.GONE);
        }
    }

    private void scorllToBottom() {
        // Posted rather than run inline, so the scroll happens after the click that added the row
        // has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void initData() {
        // Empty rows are created first, then filled by index; this relies on `views` holding
        // exactly these rows, in order, at this point.
        if (opt_items != null) {
            // 填充旧数据
            for (int i = 0; i < opt_items.size(); i++) {
                addItem2Views();
            }
            setDateToViews();
        }

        // Only local mode adds a blank row, so server mode with no incoming items shows an empty
        // list.
        if ("01".equals(type) && (opt_items == null || opt_items.size() == 0)) {
            // 附加一条对象，使得界面更加美观
            addItem2Views();
        }
    }

    private void addItem2Views() {
        View view = layoutInflater.inflate(R.layout.safe_opt_item, null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.OPT_SHT = (EditText) view.findViewById(R.id.lim_sht);
        viewHolder.OPT_APP_SHT = (TextView) view.findViewById(R.id.lim_app_sht);
        viewHolder.DEL_SHT = (TextView) view.findViewById(R.id.del_sht);
        viewHolder.LABEL_SHT = (TextView) view.findViewById(R.id.label_sht);
        viewHolder.LABEL_EXEC = (TextView) view.findViewById(R.id.label_is_exec);
        viewHolder.OPT_EXEC = (SwitchButton) view.findViewById(R.id.danger_is_exec);

        // An empty key marks a row as new; setDateToViews replaces it with the stored number, and
        // deletion records only non-empty keys.
        viewHolder.key = "";
        // Every row starts with "01", and nothing in this class changes it.
        viewHolder.edit = "01";
        /**
         * 1.添加、补充,显示编辑框，key为空
         * 2.锁死，不能删除
         */
        if ("01".equals(type)) {
            // Local mode hides the switch, so it stays unchecked and saved items get saf_flg "0"
            // unless something else checks it.
            viewHolder.LABEL_EXEC.setVisibility(View.GONE);
            viewHolder.OPT_EXEC.setVisibility(View.GONE);
            if (locked) {
                viewHolder.DEL_SHT.setVisibility(View.GONE);
                viewHolder.OPT_SHT.setEnabled(false);
            }
        } else {
            if (locked) {
                viewHolder.DEL_SHT.setVisibility(View.GONE);
                viewHolder.OPT_SHT.setEnabled(false);
                viewHolder.OPT_EXEC.setEnabled(false);
            } else if (notEdit) {
                // 补充的有权限的填单人，设定可以进行完成动作，但是没有办法修改作业项目
                viewHolder.DEL_SHT.setVisibility(View.GONE);
                viewHolder.OPT_SHT.setEnabled(false);
                viewHolder.OPT_EXEC.setEnabled(true);
            } else {
                // In plain edit mode on the server path the switch starts disabled and cleared,
                // though setDateToViews may check it afterwards.
                viewHolder.OPT_EXEC.setEnabled(false);
                viewHolder.OPT_EXEC.setChecked(false);
            }
        }
        viewHolder.DEL_SHT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the delete button itself; it is removed from maps, views and the container
                // together so all three stay in step.
                View deleteParent = maps.get(v);
                maps.remove(v);
                views.remove(deleteParent);
                ll_container.removeView(deleteParent);
                ViewHolder viewHolder = (ViewHolder) deleteParent.getTag();
                if (!TextUtils.isEmpty(viewHolder.key)) {
                    deleteSaf += viewHolder.key + ",";
                }
                // Renumbers the labels, so after the second of three rows is deleted the remaining
                // two read (1) and (2).
                orderViews();
            }
        });

        view.setTag(viewHolder);
        maps.put(viewHolder.DEL_SHT, view);
        views.add(view);
        ll_container.addView(view);
        // Renumbers every row, so the new last row gets the current row count as its number.
        orderViews();
    }

    /**
     * Builds one SafeOptItem per row in display order, blank rows included with empty text, then
     * hands them back through setResult and closes the screen.
     */
    private void saveDateFromViews() {
        for (int i = 0; i < views.size(); i++) {
            ViewHolder viewHolder = (ViewHolder) views.get(i).getTag();
            String option = viewHolder.OPT_SHT.getText().toString();
            String app_option = viewHolder.OPT_APP_SHT.getText().toString();

            SafeOptItem item = new SafeOptItem();
            item.setSaf_no(viewHolder.key);
            item.setSaf_edit(viewHolder.edit);
            if (viewHolder.OPT_EXEC.isChecked()) {
                item.setSaf_flg("1");
            } else {
                item.setSaf_flg("0");
            }
            item.setSaf_dsc(option);
            item.setSaf_app_dsc(app_option);
            item.setSaf_typ(TTKTYP_NO);
            options.add(item);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("options", options);
        intent.putExtra("TTKTYP_NO", TTKTYP_NO);
        // Drops the trailing comma, turning "A,B," into "A,B"; an empty string is left as is.
        if (!TextUtils.isEmpty(deleteSaf)) {
            deleteSaf = deleteSaf.substring(0,deleteSaf.length()-1);
        }
        intent.putExtra("deleteSaf", deleteSaf);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 上传操作
    private void postDateFromViews() {
        // 保存到服务器
        JSONObject totalJson = new JSONObject();
        // Sends {"SAF_LIN":[one object per row], "deleteSaf":...}; if a JSONException occurs, the
        // stack trace is printed and whatever was built so far is still sent.
        try {
            // 安全措施
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < views.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                ViewHolder viewHolder = (ViewHolder) views.get(i).getTag();
                String option = viewHolder.OPT_SHT.getText().toString();
                String app_option = viewHolder.OPT_APP_SHT.getText().toString();

                if (viewHolder.OPT_EXEC.isChecked()) {
                    jsonObject.put("SAFAPP_FLG", "1");
                } else {
                    jsonObject.put("SAFAPP_FLG", "0");
                }

                jsonObject.put("SAF_SHT", option);
                jsonObject.put("SAFAPP_SHT", app_option);

                jsonObject.put("TTKTYP_NO", TTKTYP_NO);
                jsonObject.put("SAF_NO", viewHolder.key);
                jsonObject.put("TKP_NO", TKP_NO);
                jsonObject.put("TTK_NO", TTK_NO);
                jsonArray.put(i, jsonObject);
            }
            totalJson.put("SAF_LIN", jsonArray);
            // Sent with its trailing comma still present, because the trimming happens only later
            // in saveDateFromViews.
            totalJson.put("deleteSaf", deleteSaf);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WorkbillReqUtil workbillReqUtil = new WorkbillReqUtil();
        // On true it shows a toast and then returns the rows to the caller as in local mode; on
        // false or an exception the screen stays open and only a toast appears.
        workbillReqUtil.updateSafeFlg(totalJson.toString(), new ParseCallback<Boolean>() {
            @Override
            public void complete(Exception e, Boolean aBoolean) {
                if (e == null) {
                    if (aBoolean) {
                        Utils.showCustomToast(SafeOptActivity.this, "保存成功");
                        saveDateFromViews();
                    } else {
                        Utils.showCustomToast(SafeOptActivity.this, "保存失败");
                    }
                } else {
                    Utils.showCustomToast(SafeOptActivity.this, e.getMessage());
                }
            }
        });
    }

    // 将options中的数据填回到views中
    private void setDateToViews() {
        // Pairs opt_items.get(i) with views.get(i); initData has just inflated exactly one row per
        // item, so every index exists.
        for (int i = 0; i < opt_items.size(); i++) {
            final ViewHolder viewHolder = (ViewHolder) views.get(i).getTag();
            viewHolder.OPT_SHT.setText(opt_items.get(i).getSaf_dsc());
            viewHolder.key = opt_items.get(i).getSaf_no();
            // For "DQ1" the switch state comes from whether an execution description exists, not
            // from saf_flg.
            if ("DQ1".equals(TTK_TYP)) {
                boolean z;
                if (!TextUtils.isEmpty(opt_items.get(i).getSaf_app_dsc())) {
                    z = true;
                } else {
                    z = false;
                }
                viewHolder.OPT_EXEC.setChecked(z);
                // Registered after the initial setChecked, so that call cannot trigger it and
                // overwrite the stored description.
                viewHolder.OPT_EXEC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            viewHolder.OPT_APP_SHT.setVisibility(View.VISIBLE);
                            // A later check derives the text from the current measure text through
                            // getExecDesc.
                            viewHolder.OPT_APP_SHT.setText(getExecDesc(viewHolder.OPT_SHT.getText().toString()));
                        } else {
                            viewHolder.OPT_APP_SHT.setVisibility(View.GONE);
                            viewHolder.OPT_APP_SHT.setText(null);
                        }
                    }
                });
                // Shows the stored execution text as it is instead of recomputing it.
                if (z) {
                    viewHolder.OPT_APP_SHT.setVisibility(View.VISIBLE);
                    viewHolder.OPT_APP_SHT.setText(opt_items.get(i).getSaf_app_dsc());
                }
            } else {
                // For other types only "1" checks the switch; null or any other value leaves it
                // unchecked, and the description view is not touched.
                if ("1".equals(opt_items.get(i).getSaf_flg())) {
                    viewHolder.OPT_EXEC.setChecked(true);
                } else {
                    viewHolder.OPT_EXEC.setChecked(false);
                }
            }
        }
        ll_container.invalidate();
    }

    private void orderViews() {
        for (int i = 0; i < views.size(); i++) {
            ViewHolder viewHolder = (ViewHolder) views.get(i).getTag();
            viewHolder.LABEL_SHT.setText("安全措施(" + (i + 1) + ")");
        }
        ll_container.invalidate();
    }

    // 将填写的执行动作转换成对应的执行的文字描述
    private String getExecDesc(String desc) {
        // 开头的“应”替换成“已”
        if (desc.length() > 0 && '应' == desc.charAt(0)) {
            return "已" + desc.substring(1, desc.length());
        }
        return desc;
    }

    // 封装view的序列
    class ViewHolder {
        EditText OPT_SHT; // 安全措施
        TextView DEL_SHT; // 删除安全措施
        TextView OPT_APP_SHT; // 安全措施执行描述
        SwitchButton OPT_EXEC; // 安全措施是否执行
        /**
         * Shows the row's 1-based number, which orderViews rewrites after every add or delete.
         */
        TextView LABEL_SHT;
        /**
         * Hidden together with OPT_EXEC in local mode.
         */
        TextView LABEL_EXEC;
        String key; //安全措施编号, 作为唯一标识，不会变化
        String edit; // 安全措施是新增的还是修改的01，新增02,修改

    }
}
