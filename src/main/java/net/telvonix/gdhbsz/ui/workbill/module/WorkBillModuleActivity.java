/*
 * Shows the work-bill module grid under a header that has a title and a back button, and passes
 * each tapped cell to ModuleListData.moduleJump. The grid position is passed straight through as
 * the module tag, so this relies on the adapter listing modules in the same order as the modules
 * array.
 */
package net.telvonix.gdhbsz.ui.workbill.module;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class WorkBillModuleActivity extends BaseActivity {
    private GridView module_grid;
    private ModuleGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbill_module);
        initView();
        initData();
    }


    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("工作票");
        headerLayout.showLeftBackButton();
        module_grid = (GridView) findViewById(R.id.module_grid);
        adapter = new ModuleGridAdapter(this);
        module_grid.setAdapter(adapter);
        // position equals the index into ModuleListData.modules, because the adapter takes both
        // its count and its rows from that array.
        module_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModuleListData.moduleJump(WorkBillModuleActivity.this, position);
            }
        });

    }


    /**
     * Nothing is loaded here; the grid content is static.
     */
    private void initData() {

    }


}
