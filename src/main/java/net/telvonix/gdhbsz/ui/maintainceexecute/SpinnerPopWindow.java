/*
 * Drop-down list popup that shows a list of strings under an anchor view and reports which index
 * was picked. showAsDropDown records the anchor, sets the popup width to the anchor's width and
 * dims the host activity window to 30 percent opacity; the dismiss listener restores full opacity.
 * A tap on a row dismisses the popup first, then hands the anchor, the same data list and the
 * position to the listener.
 */
package net.telvonix.gdhbsz.ui.maintainceexecute;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.telvonix.gdhbsz.R;

public class SpinnerPopWindow extends PopupWindow{
    private Activity mActivity;
    private Context mContext;
    private List<String> mData;
    private OnPopItemClickListener mListener;
    /**
     * Set only in the one-argument showAsDropDown, so a popup shown through any other overload
     * passes a null or stale anchor to the click callback.
     */
    private View mAnchor;

    public SpinnerPopWindow(Activity activity ,List<String> data,OnPopItemClickListener listener) {
        mActivity = activity;
        mContext = activity;
        mData = data;
        mListener = listener;
        initPop();
    }

    private void initPop() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_poplist ,null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.tranparent));
        setOutsideTouchable(true);
        setFocusable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBackground(1f);
            }
        });

        ListView mListView = (ListView) contentView.findViewById(R.id.lv_item_poplist);
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext , R.layout.item_alarmsearch_pop,mData);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener a tap does nothing and the popup stays open.
                if (mListener!=null){
                    dismiss();
                    mListener.onPopItemClick(mAnchor ,mData ,position);
                }
            }
        });


    }

    @Override
    public void showAsDropDown(View anchor) {
        mAnchor = anchor;
        // Replaces the WRAP_CONTENT width set in initPop; it runs before super.showAsDropDown so
        // the popup opens at the anchor's width.
        setWidth(anchor.getWidth());
        changeBackground(0.3f);
        super.showAsDropDown(anchor);
    }

    public void changeBackground(float alpha){
        WindowManager.LayoutParams l = mActivity.getWindow().getAttributes();
        l.alpha = alpha;
        mActivity.getWindow().setAttributes(l);
    }

     public interface OnPopItemClickListener{
        void onPopItemClick(View view ,List<String> list ,int position);
    }
}
