/*
 * Defect analysis screen, showing only a header with a back button and a title.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 缺陷分析: only started by its module; the header with title and back.
 */
public class DefectCountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_count);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // The title is taken from the defect_analysis string resource rather than a literal.
        headerLayout.showTitle(R.string.defect_analysis);
    }
}
