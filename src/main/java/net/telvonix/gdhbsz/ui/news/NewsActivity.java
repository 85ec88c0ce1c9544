/*
 * Shows a list of news titles and dates. onCreate binds a SimpleAdapter to an empty row list,
 * shows a progress dialog and calls ActionRequestUtil.noteList with the arguments "", "1" and
 * "50". The callback closes the dialog, then either toasts a failure or copies each returned
 * NewsEntity into a map holding its title and date, appends it and redraws.
 */
package net.telvonix.gdhbsz.ui.news;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.NewsEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.NoteListBean;

/**
 * 新闻中心
 */
public class NewsActivity extends BaseActivity {

    /**
     * The adapter reads this same list, so rows appended in the callback appear after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("新闻中心");
        headerLayout.showLeftBackButton();
        // The keys title and date map to text1 and text2 of the two-line row, so the keys put in
        // the callback must match them.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "date"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.news_list)).setAdapter(adapter);
        showProgressDialog("正在加载数据...");
        ActionRequestUtil.noteList("", "1", "50", new ParseCallback<NoteListBean>() {
            @Override
            public void complete(Exception e, NoteListBean bean) {
                closeProgressDialog();
                // Testing e first means bean.result is only read when no exception came back; a
                // result other than success also counts as failure.
                if (e != null || !"success".equals(bean.result)) {
                    toast("加载失败");
                    return;
                }
                if (bean.rows != null) {
                    for (NewsEntity news : bean.rows) {
                        Map<String, String> row = new HashMap<>();
                        row.put("title", news.title);
                        row.put("date", news.date);
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
