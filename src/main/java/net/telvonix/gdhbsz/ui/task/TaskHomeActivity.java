/*
 * Shows the user's tasks from getTaskList in a list and opens TaskDetailActivity with the tapped
 * TaskEntity. The list is fetched on every onResume, so it loads on first start and again whenever
 * the user comes back from a task. tasks is replaced by each answer and read directly by the inner
 * TaskAdapter, so notifying the adapter is enough to show the new list.
 */
package net.telvonix.gdhbsz.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.TaskEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理: the tasks the user created or executes. A row opens TaskDetailActivity.
 */
public class TaskHomeActivity extends BaseActivity {

    /**
     * Replaced, not edited, by getTasks. List positions index into it, so clicks use the list last
     * shown.
     */
    private List<TaskEntity> tasks = new ArrayList<>();
    private TaskAdapter adapter = new TaskAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_home);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(R.string.task_manager);
        ListView listView = (ListView) findViewById(R.id.task_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TaskHomeActivity.this, TaskDetailActivity.class);
                intent.putExtra("type", "0");
                // The whole entity goes into the intent, so TaskDetailActivity sees it as it was
                // when the list was loaded.
                intent.putExtra("TaskEntity", tasks.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also picks up changes made while the task screens
        // were on top.
        getTasks();
    }

    private void getTasks() {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getTaskList"), App.ctx.getParams_2(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object = JSON.parseObject(responseInfo.result);
                            // A body without a rows array, or any other parse error, lands in the
                            // catch, and tasks then keeps the previous list.
                            tasks = object.getJSONArray("rows").toJavaList(TaskEntity.class);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(TaskHomeActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On network failure the previous list stays shown.
                        Toast.makeText(TaskHomeActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * An inner class, so it reads the outer tasks field on each call and always sees the current
     * list.
     */
    class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item, parent, false);
            }
            TaskEntity task = tasks.get(position);
            ((TextView) convertView.findViewById(R.id.task_content_text)).setText(task.taskcontent);
            ((TextView) convertView.findViewById(R.id.task_info_text)).setText(task.taskcreator + " → " + task.taskexecutor
                    + "  " + task.taskprogress + "%  " + task.taskstatus);
            return convertView;
        }
    }
}
