/*
 * Shows the "names" extra as a multiple-choice list under the "title" extra, and on confirm
 * returns the checked names under "names" with RESULT_OK. A null names extra shows an empty list
 * and returns an empty one. Leaving by the back button sets no result here.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

import java.util.ArrayList;

/**
 * 多选工作成员, 返回所选姓名
 */
public class MemberSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select);
        // Declared final so the click listener can read it.
        final ArrayList<String> names = getIntent().getStringArrayListExtra("names");
        final ListView listView = (ListView) findViewById(R.id.member_listview);
        // Multiple-choice mode is what makes getCheckedItemPositions keep a flag for each
        // position.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                names == null ? new ArrayList<String>() : names));
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(getIntent().getStringExtra("title"));
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("确定");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Walks the positions in list order and keeps the flagged ones, so the result
                // keeps the original order; positions never touched read as false. For names [A,
                // B, C] with A and C checked, the result is [A, C].
                for (int i = 0; names != null && i < names.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(names.get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("names", chosen);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
