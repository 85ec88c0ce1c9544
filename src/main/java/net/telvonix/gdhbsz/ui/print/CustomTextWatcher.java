/*
 * Lets one listener serve several fields. afterTextChanged reports the view given at construction,
 * and the other two callbacks do nothing.
 */
package net.telvonix.gdhbsz.ui.print;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Tells the listener which view's text changed, after each change.
 */
public class CustomTextWatcher implements TextWatcher {

    /**
     * The callback receives the watched view rather than the text, so the listener reads the new
     * text itself.
     */
    public interface OnTextChanged {
        void onTextChanged(View view);
    }

    private View view;
    private OnTextChanged listener;

    public CustomTextWatcher(View view, OnTextChanged listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener must be non-null, because it is called without a check after every edit.
        listener.onTextChanged(view);
    }
}
