/*
 * Dialog with a single message line, using the CustomProgressDialog style, that a touch outside
 * its window does not dismiss.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

    private TextView messageView;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.custom_progress_dialog);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.progress_message);
    }

    /**
     * Sets the text before showing, so the dialog appears with the new message.
     */
    public void show(String msg) {
        messageView.setText(msg);
        show();
    }

    public void updateText(String msg) {
        messageView.setText(msg);
    }
}
