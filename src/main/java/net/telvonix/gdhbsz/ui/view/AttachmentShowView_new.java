/*
 * Shows the same attachment grid as the list-driven version, but it can also fetch the list
 * itself. getAttachList sends a POST request, and parseResponse reads the JSON reply's "result"
 * and "rows" fields. It converts the rows into AttachEntity objects with fastjson, gives them to
 * the adapter and shows or hides the view from the row count. updateData remains available for
 * pushing a list directly. Both paths, and the tap handler, share the single adapter, so whichever
 * one writes last decides what the grid shows.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.ui.filemanager_activity.FileOpenUtil;
import net.telvonix.gdhbsz.util.FileExtUtil;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的AttachmentShowView，仅需要通过getAttachList()方法传递 tabName 和 pkValue 即可。
 */
public class AttachmentShowView_new extends LinearLayout {

    /**
     * The single adapter written to by updateData and parseResponse and read by the click
     * listener.
     */
    private AttachGridAdapter gridAdapter;

    public AttachmentShowView_new(Context context) {
        this(context, null);
    }

    public AttachmentShowView_new(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentShowView_new(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.view_attachment_show, null);
        // Kept local because, after setup, only the adapter and listener are needed.
        ExpandGridView expandGridView = (ExpandGridView) rootView.findViewById(R.id.view_attachment_show_gridView);
        expandGridView.setAdapter(gridAdapter = new AttachGridAdapter(getContext()));
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes directly into the adapter's current list, since the grid
                // has no header rows.
                FileOpenUtil.openFileDialog(getContext(),gridAdapter.getItem(position).toFileEntity(),"tripdoc",-100);
            }
        });
        addView(rootView);
    }

    public void updateData(List<AttachEntity> attachList) {
        // Direct path with no network request: a null or empty list hides the view and any other
        // list shows it.
        gridAdapter.updateData(attachList);

        if (attachList == null || attachList.size() == 0)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);
    }

    /**
     * Sends tabNam as the "tblName" field and pkValue as "pkValue" in a POST to the
     * "getAttachList" URL. When the request fails, a failure toast is shown and the grid and
     * visibility stay as they were.
     */
    public void getAttachList(String tabNam,String pkValue){
        // Each call builds its own client and parameter set, so nothing is carried over between
        // requests.
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("tblName",tabNam);
        params.addBodyParameter("pkValue",pkValue);
        // The endpoint comes from App.ctx.getUrl under the "getAttachList" key, and the raw body
        // text is the callback's result type.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getAttachList"),params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only the response body string is passed on; headers and status code are not
                // examined.
                parseResponse(responseInfo.result);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseResponse(String result) {
        try {
            // The expected shape is an object such as {"result":"success","rows":[...]}, where
            // each row maps onto AttachEntity fields.
            JSONObject jsonObject=new JSONObject(result);
            String ret=jsonObject.optString("result");
            JSONArray jsonArray=jsonObject.optJSONArray("rows");
            // Anything other than a "success" result with an array under "rows" leaves the grid
            // and visibility unchanged, just as a network failure does.
            if("success".equals(ret)&&jsonArray!=null){
                // optString on an array field returns the array's JSON text, which fastjson then
                // parses into typed entities.
                List<AttachEntity> attachList = JSON.parseArray(jsonObject.optString("rows"),AttachEntity.class);
                gridAdapter.updateData(attachList);
                // For example, "rows":[] gives an empty list, which hides the view, and one row
                // makes it visible.
                if(attachList!=null&&attachList.size()>0)
                {
                    setVisibility(VISIBLE);
                }else {
                    setVisibility(GONE);
                }
            }
        } catch (JSONException e) {
            // A malformed body is only logged, and the view keeps whatever it showed before.
            e.printStackTrace();
        }

    }

    /**
     * Binds rows the same way as the adapter in the list-driven view: one cell per entity, with an
     * icon from the extension and the file name as text.
     */
    static class AttachGridAdapter extends BaseAdapter {
        private Context context;
        private List<AttachEntity> attachList;


        public AttachGridAdapter(Context context) {
            this.context = context;
        }

        public void updateData(List<AttachEntity> attachList) {
            this.attachList = attachList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero rows until the first list arrives or after a null list is set.
            return attachList == null ? 0 : attachList.size();
        }

        @Override
        public AttachEntity getItem(int position) {
            // Throws if called before any list is set, because the list is null.
            return attachList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_attachment_show_grid_item, null);
            ImageView iconImageView = (ImageView) view.findViewById(R.id.view_attachment_show_grid_item_icon);
            TextView tagTextView = (TextView) view.findViewById(R.id.view_attachment_show_grid_item_text);
            // The extension picks the icon through FileExtUtil's drawable resource id.
            iconImageView.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(attachList.get(position).fileext)));
            tagTextView.setText(attachList.get(position).filename);
            return view;
        }
    }
}
