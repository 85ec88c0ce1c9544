/*
 * A title bar inflated from a layout with a left button, a right button and a title text. Setters
 * change their text, look and visibility. Both buttons send their clicks to this view, which
 * routes each one by view id to the matching callback if one is set. The right button starts
 * invisible and appears when a listener is registered. In the layout editor nothing is inflated,
 * so the child view fields stay null there.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

public class TitleView extends FrameLayout implements View.OnClickListener{

	private Context context;
	private TextView titleText;
	/**
	 * Assigned only in the three-argument constructor, and only outside edit mode.
	 */
	private Button backButton,refreshButton;
	private OnBackClickListener onBackClickListener;
	private OnRefreshButtonClickListener onRefreshButtonClickListener;
	
	public  interface OnBackClickListener{
		public void onClick(View btn);
	}
	public  interface OnRefreshButtonClickListener{
		public void onClick(View btn);
	}
	public void setBackButtonText(String text){
		this.backButton.setText(text);
	}
	
	public void setBackButtonBackGround(int resid){
		this.backButton.setBackgroundResource(resid);;
	}
	
	public void setBackButtonClickListener(OnBackClickListener onBackClickListener){
		// Registering a listener also reveals the button, so callers need not call showBackButton.
		backButton.setVisibility(View.VISIBLE);
		this.onBackClickListener = onBackClickListener;
	}
	
	public void hideBackButton(){
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		backButton.setVisibility(View.INVISIBLE);
	}
	
	public void showBackButton(){
		backButton.setVisibility(View.VISIBLE);
	}
	
	public void setRefreshButtonText(String text){
		refreshButton.setText(text);
	}
	
	public void setRefreshButtonTextSize(int px){
		// TextView.setTextSize reads this value as scaled pixels (sp), not raw pixels.
		refreshButton.setTextSize(px);
	}
	
	public void setRefreshButtonDrawable(int drawableId){
		Drawable spinerDraw = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size before it is placed right of the text.
		spinerDraw.setBounds(0, 0, spinerDraw.getMinimumWidth(), spinerDraw.getMinimumHeight());
		refreshButton.setCompoundDrawables(null, null, spinerDraw, null); 
	}
	
	public void setRefreshButtonBackGround(int resid){
		// Replaces the button's params with ones aligned to the parent's right, with 14px margins
		// on the top, bottom and right. These rules take effect only when the button's parent is a
		// RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(refreshButton.getLayoutParams());
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.bottomMargin = 14;
		lp.topMargin = 14;
		lp.rightMargin = 14;
		refreshButton.setLayoutParams(lp);
		this.refreshButton.setBackgroundResource(resid);;
	}
	
	public void setRefreshButtonClickListener(OnRefreshButtonClickListener onRefreshButtonClickListener){
		refreshButton.setVisibility(View.VISIBLE);
		this.onRefreshButtonClickListener = onRefreshButtonClickListener;
	}
	
	public void hideRefreshButton(){
		refreshButton.setVisibility(View.INVISIBLE);
	}
	
	public void showRefreshButton(){
		refreshButton.setVisibility(View.VISIBLE);
	}
	public void setTitle(String title){
		// Setting a title also makes the text visible, even if it was hidden before.
		this.titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}
	public void setTitle(int stringId){
		this.titleText.setText(stringId);
		titleText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Instances made in code go through the full constructor with no attributes and a style of 0.
	 */
	public TitleView(Context context) {
		this(context,null);
		this.context = context;
		
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if(isInEditMode()) {
			
		}else{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot true adds the layout's children directly under this FrameLayout.
			inflater.inflate(R.layout.title_view, this, true);
			backButton = (Button)findViewById(R.id.title_left_btn);
			backButton.setOnClickListener(this);
			refreshButton = (Button)findViewById(R.id.title_right_btn);
			// Stays hidden until setRefreshButtonClickListener or showRefreshButton is called.
			refreshButton.setVisibility(View.INVISIBLE);
			refreshButton.setOnClickListener(this);
			
			titleText  = (TextView) findViewById(R.id.title_text);
		}
	}

	@Override
	public void onClick(View view) {
		// One listener serves both buttons: the view id picks the callback, and a click with no
		// registered callback does nothing.
		switch(view.getId()){
		case R.id.title_left_btn:
			if(onBackClickListener != null){
				onBackClickListener.onClick(view);
			}
			break;
		case R.id.title_right_btn:
			if(onRefreshButtonClickListener != null){
				onRefreshButtonClickListener.onClick(view);
			}
			break;
		default:
			break;
		}
		
	}
}
