/*
 * A focusable popup that holds a ListView, filled through refreshData and shown next to an anchor
 * view. When shown, it measures the screen and the anchor's position in the window. It then sizes
 * itself to a whole number of 40dp rows and opens below the anchor, or above it when the space
 * below is short. Tapping a row dismisses the popup and reports the anchor and the row index to
 * the listener set with setItemListener.
 */
package net.telvonix.gdhbsz.ui.view.SpinerPop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.PixelUtils;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener{
 
	private ListView mListView;
    private AbstractSpinerAdapter mAdapter;
    /**
     * May stay null, in which case a tap only closes the popup.
     */
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
    /**
     * Saved in showAsDropDown so onItemClick can report the view the popup was last opened from.
     */
    private View anchor;
    private Context mContext;
    
    public SpinerPopWindow(Context context){
        super(context);
        this.mContext=context;
        init();
    }
    
    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener){
          mItemSelectListener = listener;
    }

    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new AbstractSpinerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

     public <T> void refreshData(List<T> list,int seletedIndex){
         // A null list or an index of -1 is ignored, and the adapter keeps its previous items.
         if(list != null && seletedIndex != -1){
            mAdapter.refreshData(list, seletedIndex);
         }
     }
     
    public <T> void refreshData(List<T> list){
    	// Defaults the selection to the first item.
    	refreshData(list,0);
    }
    

    @Override
    public void showAsDropDown(View anchor) {
        this.anchor = anchor;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        
        int height_window = metrics.heightPixels;
        int[] location_parentview = new int[2];
        
        //搜索栏距离顶部高度
        anchor.getLocationInWindow(location_parentview);

        // The item count sets the height needed, since each row is taken to be 40dp tall.
        int number = mAdapter.getCount();
        
        int dp40 = PixelUtils.dp2px(40);
        
        // 下方空间不足时在anchor上方显示
        if(location_parentview[1] + anchor.getHeight() + number * dp40 > height_window - dp40 * 2 && 
        	(height_window - location_parentview[1] - anchor.getHeight()) < (location_parentview[1]  * 3 / 4)){
        	
            super.setWidth(anchor.getWidth());
            // Counts the rows that fit above the anchor after an 80dp margin, capped at the item
            // count. In the example, (1500-240)/120 = 10 rows, 1200px tall, placed at y 300 so the
            // popup's bottom meets the anchor's top.
            int shownumber = Math.min((location_parentview[1] - dp40 * 2) / dp40, number);
            super.setHeight(shownumber * dp40);
            super.showAtLocation(anchor, 0,
                    location_parentview[0], location_parentview[1] - (shownumber * dp40));
        }else{
               
            // Applies the same rule to the space under the anchor. The width is not set here, so
            // it stays WRAP_CONTENT or keeps the anchor width from an earlier upward show.
            int shownumber = Math.min((height_window - location_parentview[1] - anchor.getHeight() - dp40 * 2) / dp40, number);
            super.setHeight(shownumber * dp40);
            super.showAsDropDown(anchor);
            
        }
        
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is closed first, so the listener runs after it has been dismissed.
		dismiss();
        if(mItemSelectListener!=null){
            mItemSelectListener.onItemClick(anchor,position);
        }
		
	}
}
