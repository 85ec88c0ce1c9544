/*
 * Opens the shared material module layout with a back button and the title "出库分析"; onCreate makes
 * no request, so any content comes from the layout itself.
 */
package net.telvonix.gdhbsz.ui.material.material_outstorage_analysis;

import android.os.Bundle;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 出库分析
 */
public class MaterialOutstorageAnalysisListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_module_activity);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("出库分析");
    }
}
