/*
 * Lists a task's progress reports and summary as text rows, requesting getTaskProgressList with
 * the task number held by the host TaskDetailActivity. Reports load when the view is made and
 * again each time the fragment is shown after being hidden. Every answer replaces the whole list.
 */
package net.telvonix.gdhbsz.ui.task;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务进展: the progress reports and the summary of the task, reloaded whenever the tab is shown.
 */
public class TaskProgressFragment extends Fragment {

    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.task_fragment_listview);
        listView.setEmptyView(view.findViewById(R.id.task_fragment_empty));
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        getReports();
        return view;
    }

    /**
     * Called when a hide or show transaction changes this fragment, not on first display; the
     * first load happens in onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getReports();
        }
    }

    private void getReports() {
        RequestParams params = App.ctx.getParams_2();
        // The host must be TaskDetailActivity, because the task number is read from its taskNo
        // field.
        params.addBodyParameter("taskno", ((TaskDetailActivity) getActivity()).taskNo);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getTaskProgressList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        List<String> rows = new ArrayList<>();
                        // The answer is a bare JSON array walked from its last element to its
                        // first, so rows appear in the reverse of the server's order.
                        JSONArray reports = JSON.parseArray(responseInfo.result);
                        for (int i = reports.size() - 1; i >= 0; i--) {
                            JSONObject r = reports.getJSONObject(i);
                            // Time 09:00, summary false, percent 40 and content X give "09:00
                            // 进展40%" with X on a second line. A summary row shows 总结 and no
                            // percent.
                            rows.add(r.getString("time") + (r.getBooleanValue("summary") ? "  总结" : "  进展" + r.getString("percent") + "%")
                                    + "\n" + r.getString("content"));
                        }
                        // Clearing and adding together means a reload never keeps rows from an
                        // earlier answer.
                        adapter.clear();
                        adapter.addAll(rows);
                    }

                    // A failed request is ignored and the last rows stay.
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }
}
