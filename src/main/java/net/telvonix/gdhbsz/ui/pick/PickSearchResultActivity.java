/*
 * Carries the query conditions from the query form to a result list. The static launcher packs six
 * strings into Intent extras under fixed keys. onCreate reads them back with the same keys and
 * passes them to SearchPickListFragment, which is placed in the container.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 领料单查询结果
 */
public class PickSearchResultActivity extends BaseActivity {

    /**
     * The extra keys here must match those read in initView, or the fragment receives null for
     * that condition.
     */
    public static void gotoPickSearchResult(Context context, String pickdeptno,
                                            String picktypno, String businesstypno, String projectno,
                                            String starttime, String endtime) {
        Intent intent = new Intent(context, PickSearchResultActivity.class);
        intent.putExtra("pickdeptno", pickdeptno);
        intent.putExtra("picktypno", picktypno);
        intent.putExtra("businesstypno", businesstypno);
        intent.putExtra("projectno", projectno);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_search_result);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("查询结果");

        // getStringExtra gives null for a missing key, and that null is passed through unchanged
        // to the fragment.
        Intent intent = getIntent();
        String pickdeptno = intent.getStringExtra("pickdeptno");
        String picktypno = intent.getStringExtra("picktypno");
        String businesstypno = intent.getStringExtra("businesstypno");
        String projectno = intent.getStringExtra("projectno");
        String starttime = intent.getStringExtra("starttime");
        String endtime = intent.getStringExtra("endtime");
        Fragment fragment = SearchPickListFragment.newInstance(pickdeptno, picktypno,
                businesstypno, projectno, starttime, endtime);
        // replace is used rather than add, so the container holds only this one result fragment.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.picklist_fragment_container, fragment).commit();
    }
}
