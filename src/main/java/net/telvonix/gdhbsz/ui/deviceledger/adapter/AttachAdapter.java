/*
 * Shows attachment rows, each with a thumbnail decoded from a Base64 string and the attachment
 * name doc_NAM. setThumbList swaps in a new list and refreshes; a null list gives zero rows. Views
 * are reused through a ViewHolder kept in each row's tag, so findViewById runs only when a row is
 * first inflated.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.deviceledger.model.AttachmentInfo;

/**
 * @description: 缺陷附件缩略图适配
 */
public class AttachAdapter extends BaseAdapter {

    private Context context;
    private List<AttachmentInfo> thumbList = new ArrayList<>();

    public AttachAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setThumbList(List<AttachmentInfo> thumbList) {
        // Holds the caller's list directly; null is accepted and shows an empty list.
        this.thumbList = thumbList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return thumbList == null ? 0 : thumbList.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbList == null ? null : thumbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the adapter does not provide stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, then the two child views are cached in the holder and
            // attached as the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.attach_item_layout, null);
            holder.thumb_imageView = (ImageView) convertView.findViewById(R.id.attach_thumb);
            holder.name_textView = (TextView) convertView.findViewById(R.id.attach_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttachmentInfo info = thumbList.get(position);
        // A null thumbnail becomes an empty array. decodeByteArray then returns null, which clears
        // the image, so a recycled row does not keep the previous thumbnail.
        byte[] thumb = info.thumbnail == null ? new byte[0] : Base64.decode(info.thumbnail, Base64.DEFAULT);
        holder.thumb_imageView.setImageBitmap(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        holder.name_textView.setText(info.doc_NAM);
        return convertView;
    }

    /**
     * Cache of one row's child views, looked up once per inflated row.
     */
    class ViewHolder {
        ImageView thumb_imageView;//缩略图
        TextView name_textView;//附件名称
    }

}
