/*
 * Lists the goods held by GoodSelectManager and, when the adapter reports that one was deleted,
 * removes it from GoodSelectManager by its key.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.os.Bundle;
import android.widget.ListView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.pick.adapter.SelectedGoodAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.GoodItemBean;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

/**
 * 显示已选择的物资明细
 */
public class SelectedGoodListActivity extends BaseActivity implements SelectedGoodAdapter.OnGoodChangedListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_goodlist);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("已选物资明细");
        ListView listView = (ListView) findViewById(R.id.selected_listview);
        // The change listener is set before the data is loaded, so deletions are reported from the
        // first rows shown.
        SelectedGoodAdapter adapter = new SelectedGoodAdapter();
        adapter.setChangedListener(this);
        listView.setAdapter(adapter);
        adapter.setObjects(GoodSelectManager.getAllGoods(this));
    }

    @Override
    public void onGoodDeleted(GoodItemBean good) {
        // Only the stored selection is updated here; this method does not touch the adapter's own
        // list.
        GoodSelectManager.deleteGoodWithKey(this, good);
    }
}
