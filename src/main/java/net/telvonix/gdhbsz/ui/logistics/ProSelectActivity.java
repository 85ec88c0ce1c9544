/*
 * Lets the user mark one project from the list handed in by the caller and returns its position.
 * The incoming "SelectedId" sets the first mark. Tapping a row only moves the mark, by updating
 * selectedId and redrawing. The header's confirm text returns the index as "SelectedId" with
 * RESULT_OK and closes the screen.
 */
package net.telvonix.gdhbsz.ui.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.ProEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class ProSelectActivity extends BaseActivity{
    private ListView proListView;

    /**
     * Replaced in onCreate by the list from the intent, which can be null; getCount and getItem
     * treat null as empty.
     */
    private List<ProEntity> proEntities = new ArrayList<ProEntity>();
    private ProAdapter mAdapter;
    /**
     * Position of the marked row. It is sent back on confirm and must index the caller's own list.
     */
    private int selectedId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_select_activity);
        selectedId = getIntent().getIntExtra("SelectedId", 0);
        // Unchecked cast: the extra is assumed to be the List<ProEntity> the caller stored under
        // "ProList".
        proEntities = (List<ProEntity>) getIntent().getSerializableExtra("ProList");
        initTitle();
        initView();
    }
    private void initTitle() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.isShowRightText(true);
        headerLayout.setRightText(getString(R.string.common_sure));
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("SelectedId", selectedId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        headerLayout.showTitle("请选择项目");
    }
    private void initView(){
        proListView = (ListView) findViewById(R.id.pro_list);
        mAdapter = new ProAdapter();
        proListView.setAdapter(mAdapter);
        proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("click item is " + i);
                // Only records the choice; nothing goes back to the caller until the confirm text
                // is tapped.
                selectedId = i;
                // Redraws every row so that only the row at selectedId shows the mark.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    class ProAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return proEntities == null ? 0 : proEntities.size();
        }

        @Override
        public Object getItem(int i) {
            return proEntities == null ? null : proEntities.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row and holder are inflated only when there is no recycled view; recycled
            // views carry their holder in the tag.
            if (view == null){
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.pro_item,null);
                holder.proName = (TextView) view.findViewById(R.id.pro_name);
                holder.selImg = (ImageView) view.findViewById(R.id.confirm_tag);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            ProEntity entity = proEntities.get(i);
            holder.proName.setText(entity.proName);
            // Non-selected rows are set to GONE explicitly, so a recycled row never keeps an old
            // mark.
            holder.selImg.setVisibility(i == selectedId ? View.VISIBLE : View.GONE);

            return view;
        }
        class ViewHolder{
            public TextView proName;
            public ImageView selImg;
        }
    }
}
