/*
 * Fills a survey form from the TaskDetailEntity held by TaskDetailActivity. initData runs in
 * onCreateView and is public so it can run again once the entity has loaded. It does nothing until
 * both the entity and the view exist, and it sets parseDataFinish only after every field is
 * filled.
 */
package net.telvonix.gdhbsz.ui.task;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.TaskDetailEntity;

/**
 * 任务概况: the base data of the task that TaskDetailActivity has loaded.
 */
public class TaskSurveyFragment extends Fragment {

    /**
     * True once initData has filled the form; nothing here resets it to false.
     */
    public boolean parseDataFinish = false;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_task_survey, container, false);
        initData();
        return view;
    }

    public void initData() {
        TaskDetailEntity entity = ((TaskDetailActivity) getActivity()).taskDetailEntity;
        if (entity == null || view == null) {
            return;
        }
        setText(R.id.survey_project, entity.projectname);
        setText(R.id.survey_start, entity.taskstarttime);
        setText(R.id.survey_end, entity.taskendtime);
        setText(R.id.survey_hours, entity.taskhours);
        setText(R.id.survey_actual_start, entity.taskactualstarttime);
        setText(R.id.survey_actual_end, entity.taskactualendtime);
        setText(R.id.survey_actual_hours, entity.taskactualhours);
        setText(R.id.survey_manager, entity.taskmanager);
        setText(R.id.survey_participants, entity.participants);
        setText(R.id.survey_quality, entity.taskquality);
        setText(R.id.survey_result, entity.taskresult);
        setText(R.id.survey_status, entity.taskstatus);
        parseDataFinish = true;
    }

    /**
     * Every id passed here must exist in fragment_task_survey, the layout that the view field
     * holds.
     */
    private void setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * The layout's root must be a ScrollView, and onCreateView must have run, since view is used
     * without a check.
     */
    public void scrollToTop() {
        ((ScrollView) view).scrollTo(0, 0);
    }
}
