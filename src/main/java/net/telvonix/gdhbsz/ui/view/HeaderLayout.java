/*
 * Custom title bar that inflates header_layout into itself and caches its child views once in the
 * constructor. Each public method then shows, hides, labels or wires one of those views, and
 * callers configure it after finding it in their layout, as the activities here do with
 * showLeftBackButton and showTitle.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

/**
 * 标题栏：左侧返回或文字，中间标题，右侧文字、图片按钮与自定义容器
 */
public class HeaderLayout extends RelativeLayout {

    private TextView leftBack;
    private TextView leftText;
    private TextView titleView;
    private TextView rightText;
    private ImageView rightImage;
    private LinearLayout rightContainer;
    private ProgressBar refreshBar;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.header_layout, this, true);
        leftBack = (TextView) findViewById(R.id.left_back);
        leftText = (TextView) findViewById(R.id.left_text);
        titleView = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.right_sure_text);
        rightImage = (ImageView) findViewById(R.id.right_im);
        rightContainer = (LinearLayout) findViewById(R.id.right_container);
        refreshBar = (ProgressBar) findViewById(R.id.header_refresh);
    }

    public void showTitle(String title) {
        titleView.setText(title);
    }

    public void showTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * The default handler casts the context to Activity and finishes it, so this overload needs
     * the header to be created with an Activity context.
     */
    public void showLeftBackButton() {
        showLeftBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void showLeftBackButton(OnClickListener listener) {
        leftBack.setVisibility(VISIBLE);
        leftBack.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void isShowLeftText(boolean show) {
        leftText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftTextListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    /**
     * Setting the text also makes it visible; isShowRightText can hide it again later.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void isShowRightText(boolean show) {
        rightText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightTextListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * Exposes the right text view so callers can change it directly.
     */
    public TextView getRightTxtVew() {
        return rightText;
    }

    /**
     * Enables or disables only the right text, not the image button.
     */
    public void setRightButtonEnable(boolean enable) {
        rightText.setEnabled(enable);
    }

    public void showRightImageButton(int drawableRes, OnClickListener listener) {
        rightImage.setImageResource(drawableRes);
        rightImage.setVisibility(VISIBLE);
        rightImage.setOnClickListener(listener);
    }

    public void isShowRightImageButton(boolean show) {
        rightImage.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Returned so callers can add their own views to the right side.
     */
    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    public void isShowRefresh(Activity activity, boolean show) {
        refreshBar.setVisibility(show ? VISIBLE : GONE);
    }
}
