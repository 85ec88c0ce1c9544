/*
 * Screen for renaming a group chat. goActivityForResult starts it with the current name, setText
 * puts that name in the input, and the title's right text button returns the entered text with
 * RESULT_OK. The caller reads that text from the returned Intent with getResultValue.
 */
package net.telvonix.gdhbsz.ui.base_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.view.ClearEditText;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;

public class UpdateContentActivity extends BaseActivity {
    public static final String FIELD_NAME = "fieldName";
    public static final String VALUE = "value";

    @InjectView(R.id.headerLayout)
    HeaderLayout title;

    @InjectView(R.id.modify_group_name)
    ClearEditText clearEditText;

    /**
     * @param activity
     * @param fieldName
     * @param requestCode
     */
    public static void goActivityForResult(Activity activity, String fieldName, int requestCode,
                                           String groupName) {
        Intent intent = new Intent(activity, UpdateContentActivity.class);
        intent.putExtra(FIELD_NAME, fieldName);
        // The current name travels under the literal key "name", which setText reads back.
        intent.putExtra("name", groupName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getResultValue(Intent data) {
        return data.getStringExtra(VALUE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system action bar is hidden; the HeaderLayout provides the title row instead.
        getActionBar().hide();
        setContentView(R.layout.update_content_layout);
        // Injection must follow setContentView and come before initTitle and setText, which both
        // use the injected fields.
        ButterKnife.inject(this);

        initTitle();
        setText();
    }

    private void initTitle() {
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.showTitle("修改群聊名称");
        title.isShowRightText(true);
        title.setRightText("确定");
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = clearEditText.getText().toString();
                // Only an empty string is refused; whitespace-only text is sent back as typed.
                if (content == null || content.equals("")) {
                    Toast.makeText(UpdateContentActivity.this, "群聊名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(VALUE, content);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 设置输入框中的原始名称
     */
    private void setText() {
        String groupName = getIntent().getStringExtra("name");
        // A missing extra leaves the box empty.
        clearEditText.setText(groupName == null ? "" : groupName);
    }
}
