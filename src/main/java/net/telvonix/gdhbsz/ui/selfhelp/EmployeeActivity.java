/*
 * Shows a grid of HR self-service entries and opens the matching screen when one is tapped.
 * onCreate runs three steps in order: it finds the views, attaches an EmployeeGridAdapter built
 * from Modules.getHRModule(), and only then installs the click listener. The listener maps the
 * tapped item's url code to a target activity class and starts that activity.
 */
package net.telvonix.gdhbsz.ui.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.config.Modules;
import net.telvonix.gdhbsz.entity.ModuleItem;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_holiday.HolidayQueryActivity;
import net.telvonix.gdhbsz.ui.hr_overwork.HROverWorkListActivity;
import net.telvonix.gdhbsz.ui.hr_salary.SalaryQueryActivity;
import net.telvonix.gdhbsz.ui.hr_trip.ui.TripListActivity;
import net.telvonix.gdhbsz.ui.hr_vaction.ui.VacationListActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * Setup order matters: initGrid and initEvents use gridView, which initViews assigns, so initViews
 * must run first.
 */
public class EmployeeActivity extends BaseActivity {
    private GridView gridView;
    private EmployeeGridAdapter gridAdapter;
    private HeaderLayout mHeadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        initViews();
        initGrid();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        mHeadLayout =  findViewById(R.id.headerLayout);
        mHeadLayout.showTitle("员工自助");
        mHeadLayout.showLeftBackButton();

        gridView = findViewById(R.id.activity_employee_grid);
    }

    private void initGrid() {
        // The adapter gets the module list here, and the click handler below fetches the list
        // again, so both lists must have the same order for a tap to open the entry it shows.
        gridAdapter = new EmployeeGridAdapter(this, Modules.getHRModule());
        gridView.setAdapter(gridAdapter);
    }

    private void initEvents() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by grid position in a freshly fetched module list, not
                // through gridAdapter.getItem. Positions line up only while getHRModule returns
                // its entries in the same order each time.
                ModuleItem item = Modules.getHRModule().get(position);
                Intent intent = null;
                // Each url code is matched to exactly one target screen; a code not listed here
                // leaves intent as null.
                if ("hr_ccsq".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, TripListActivity.class);
                } else if ("hr_xjsq".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, VacationListActivity.class);
                } else if ("hr_gzcx".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, SalaryQueryActivity.class);
                } else if ("hr_jqcx".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, HolidayQueryActivity.class);
                } else if ("hr_jbsq".equals(item.url)) {
                	intent = new Intent(EmployeeActivity.this, HROverWorkListActivity.class);
                }
                startActivity(intent);
            }
        });
    }

}
