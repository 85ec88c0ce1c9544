/*
 * Loads a task's attachments through ActionRequestUtil.getAttachList using the tablename and
 * pkvalue arguments. It fills a plain list with their file names and opens a tapped one through
 * FileOpenUtil. docs and the adapter are filled in the same order in one pass, so a row's position
 * is its index in docs.
 */
package net.telvonix.gdhbsz.ui.task;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.ui.filemanager_activity.FileOpenUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.AttachListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务文档: the attachments of the task (table "tablename", key "pkvalue"); a tap opens one.
 */
public class TaskDocumentFragment extends Fragment {

    /**
     * Empty until the request answers, then replaced by resp.rows. A tap is only possible once
     * rows exist, so docs and the list always match.
     */
    private List<AttachEntity> docs = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.task_fragment_listview);
        listView.setEmptyView(view.findViewById(R.id.task_fragment_empty));
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the tapped AttachEntity into the FileEntity that the opener takes.
                FileOpenUtil.openFileDialog(getActivity(), docs.get(position).toFileEntity(), "eventdoc", -100);
            }
        });
        // The fragment must be created with arguments holding both keys, since getArguments() is
        // read without a null check.
        ActionRequestUtil.getAttachList(getArguments().getString("tablename"), getArguments().getString("pkvalue"),
                new ParseCallback<AttachListResp>() {
                    @Override
                    public void complete(Exception e, AttachListResp resp) {
                        // An answer with neither rows nor an error just leaves the empty view.
                        // Only an error shows a toast, and only while the fragment still has an
                        // activity, because the answer can arrive after it was detached.
                        if (e == null && resp.rows != null) {
                            docs = resp.rows;
                            for (AttachEntity doc : docs) {
                                adapter.add(doc.getFilename());
                            }
                        } else if (e != null && getActivity() != null) {
                            Toast.makeText(getActivity(), "文档加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        return view;
    }
}
