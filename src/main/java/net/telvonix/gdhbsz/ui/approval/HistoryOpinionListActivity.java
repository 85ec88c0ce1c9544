/*
 * Loads the opinion history for the workflow attachment number passed as the "wfAchNo" extra and
 * shows it as one flat list. Each opinion node is followed directly by its attached documents.
 * onCreate must read the intent before initData, because the request uses wfAchNo. The views must
 * be set up before data arrives, because setData only refills the list that the adapter already
 * holds and then notifies it.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

//历史意见
public class HistoryOpinionListActivity extends BaseActivity {
    private String wfAchNo;

    private HeaderLayout mHeaderLayout;
    /**
     * Raw list mixing OpinionNode and AttachmentBean objects. The adapter receives this same
     * reference, so clearing and refilling it here followed by notifyDataSetChanged is enough to
     * redraw.
     */
    private List list = new ArrayList();
    private ListView listView;
    private OpinionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_opinion_list);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        wfAchNo = getIntent().getStringExtra("wfAchNo");
    }

    private void initView() {
        /********HeaderLayout********/
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("意见回复");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new OpinionListAdapter(this, list);
        listView.setAdapter(adapter);

        ListEmptyFiller.fill(this, listView, "暂无数据");
    }

    private void initData() {
        ActionRequestUtil.getWorkFlowAttach(wfAchNo, new ParseCallback<HistoryOpinionListResp>() {
            @Override
            public void complete(Exception ex, HistoryOpinionListResp resp) {
                if (ex != null) {
                    toast(ex.getMessage());
                } else {
                    // A non-null exception is shown only as a toast, and the list keeps its
                    // previous contents.
                    setData(resp);
                }
            }
        });
    }

    private void setData(HistoryOpinionListResp resp) {
        // Cleared first so that a repeated response does not append duplicates.
        list.clear();

        if (resp.rows != null) {
            // Flattening example: node A with two documents and node B with none gives [A, docA1,
            // docA2, B], and the adapter picks each row's layout from its type.
            for (OpinionNode node : resp.rows) {
                list.add(node);

                if (node.docList != null) {
                    list.addAll(node.docList);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

}
