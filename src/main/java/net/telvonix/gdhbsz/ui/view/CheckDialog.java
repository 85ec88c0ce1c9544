/*
 * Shows a confirmation dialog with a message and a checkbox, then reports the user's choice
 * through a three-method listener. The constructor inflates and fills the content layout once, and
 * each call to show() builds a new AlertDialog around that same view. The positive button reports
 * whether the box was ticked at the moment of the press, and the negative button reports
 * cancellation.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

public class CheckDialog {

    /**
     * Exactly one of these methods runs per button press; closing the dialog by back key or an
     * outside touch calls none of them.
     */
    public interface CheckDialogListener {
        void checkedPositiveClick();

        void unchecPositiveClick();

        void negativeClick();
    }

    private Context context;
    private LinearLayout fileupdown_deletedialog_layout;
    private TextView filemanager_content;
    private CheckBox fileupdown_delete_ck;
    private CheckDialogListener checkDialogListener;

    /**
     * content is the message text, checkstring is the checkbox label and delete is the box's
     * initial ticked state.
     */
    public CheckDialog(Context context, String content, String checkstring, boolean delete, CheckDialogListener checkDialogListener) {
        this.context = context;
        this.checkDialogListener = checkDialogListener;
        fileupdown_deletedialog_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fileupdown_deletedialog_layout, null);
        filemanager_content = (TextView) fileupdown_deletedialog_layout.findViewById(R.id.filemanager_content);
        filemanager_content.setText(content);
        fileupdown_delete_ck = (CheckBox) fileupdown_deletedialog_layout.findViewById(R.id.fileupdown_delete_ck);
        fileupdown_delete_ck.setText(checkstring);
        fileupdown_delete_ck.setChecked(delete);


    }

    public void show() {
        // The content view outlives each dialog, and a view can have only one parent, so it is
        // detached from any earlier dialog before setView; otherwise a second show() would throw.
        if (fileupdown_deletedialog_layout.getParent() != null) {
            ((ViewGroup) fileupdown_deletedialog_layout.getParent()).removeView(fileupdown_deletedialog_layout);
        }

        new AlertDialog.Builder(context)
                .setView(fileupdown_deletedialog_layout)
                .setPositiveButton("继续",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The box is read at press time, so any change the user made in
                                // the dialog counts, and it carries over to later show() calls.
                                if (fileupdown_delete_ck.isChecked()) {
                                    checkDialogListener.checkedPositiveClick();
                                } else {
                                    checkDialogListener.unchecPositiveClick();
                                }


                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The negative button only notifies the listener; the dialog
                                // itself closes on any button press.
                                checkDialogListener.negativeClick();
                            }
                        }).create().show();
    }
}
