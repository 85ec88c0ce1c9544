/*
 * Renders a mixed list in which OpinionNode entries become opinion rows and every other entry is
 * treated as an AttachmentBean row. The two layouts are recycled separately through Android's
 * view-type mechanism. Each row caches its child views in a holder set as the view tag. Attachment
 * rows are clickable: the click reads the bound bean back from the holder and opens FileOpenUtil's
 * file dialog for it.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.filemanager_activity.FileOpenUtil;
import net.telvonix.gdhbsz.ui.task.AttachmentBean;
import net.telvonix.gdhbsz.util.FileExtUtil;
import net.telvonix.gdhbsz.util.FileUtil;

public class OpinionListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Shared with the owning activity and mutated there; the adapter only reads it.
     */
    private List list;

    public OpinionListAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders; the row data is read from list directly in
        // getView and getItemViewType.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = list.get(position);
        // Type 0 for OpinionNode and 1 for anything else. Both values lie below getViewTypeCount's
        // 2, so a recycled convertView always has the matching layout and its tag casts to the
        // right holder.
        return object instanceof OpinionNode ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? getNodeView(position, convertView, parent) : getAttachView(position, convertView, parent);
    }

    private View getNodeView(int position, View convertView, ViewGroup parent) {
        NodeHolder holder;

        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.node_opinion_item, null);

            holder = new NodeHolder();
            holder.opinion_name = (TextView) convertView.findViewById(R.id.opinion_name);
            holder.opinion_time = (TextView) convertView.findViewById(R.id.opinion_time);
            holder.opinion_content = (TextView) convertView.findViewById(R.id.opinion_content);
            convertView.setTag(holder);
        }else{
            holder = (NodeHolder) convertView.getTag();
        }

        OpinionNode item = (OpinionNode) list.get(position);

        holder.opinion_name.setText(item.usrNam);
        // Keeps only the first 10 characters and writes that back into the node, so later rebinds
        // see the already shortened value. Values of 10 or fewer characters, and null, pass
        // unchanged.
        if( item.revDtm != null && item.revDtm.length() > 10){
            item.revDtm = item.revDtm.substring(0,10);
        }
        holder.opinion_time.setText(item.revDtm);
        holder.opinion_content.setText(item.revTxt);
        return convertView;
    }

    private View getAttachView(int position, View convertView, ViewGroup parent) {
        AttHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.attachment_item4, null);
            holder = new AttHolder();
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.file_icon);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            holder.modifyTime = (TextView) convertView.findViewById(R.id.modify_time);
            holder.ownerName = (TextView) convertView.findViewById(R.id.owner_name);
            convertView.setTag(holder);
            // The listener is attached only when the view is inflated; recycled views keep it, and
            // onClick finds the current bean through the tag.
            convertView.setOnClickListener(this);
        }else{
            holder = (AttHolder) convertView.getTag();
        }
        // Any failure here is caught and printed, for example a bad cast, a non-numeric filesize,
        // or an uploadtime that is null or shorter than 10 characters. Fields after the failing
        // step keep whatever the view already showed.
        try {
            AttachmentBean bean = (AttachmentBean) list.get(position);
            // Stored before formatting, so a click still opens the file even if a later field
            // throws.
            holder.data = bean;
            holder.fileIcon.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(bean.getFileext())));
            holder.fileName.setText(bean.getFilename());
            // The filesize string is parsed as an int byte count before FileUtil.getSize formats
            // it.
            holder.fileSize.setText(FileUtil.getSize(Integer.parseInt(bean.getFilesize())));
            holder.modifyTime.setText(bean.getUploadtime().substring(0, 10));
            holder.ownerName.setText(bean.getOwnername());
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object holder = v.getTag();
        // Only attachment rows register this listener, and their tag is always an AttHolder.
        if (holder instanceof AttHolder) {
            AttHolder h = (AttHolder) holder;
            AttachmentBean bean = h.data;
            String action = "downloadWfFiles";
            // The bean is converted to a file entity and passed with the fixed arguments
            // "eventdoc", -100 and the download action.
            FileOpenUtil.openFileDialog(context, bean.toFileEntity(), "eventdoc", -100, action);
        }
    }

    /**
     * Caches an attachment row's views together with the bean currently bound to it.
     */
    class AttHolder{
        ImageView fileIcon;
        TextView fileName;
        TextView fileSize;
        TextView modifyTime;
        TextView ownerName;
        AttachmentBean data;
    }

    class NodeHolder{
        TextView opinion_name;
        TextView opinion_time;
        TextView opinion_content;
    }
}
