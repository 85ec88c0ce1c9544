/*
 * Shows a list of attachments as a grid of file-type icons and file names, and hides itself
 * entirely when there is nothing to show. Callers push a list through updateData, which hands it
 * to the nested adapter and then sets this view's visibility from the same list. Tapping a cell
 * reads the entity at that position back from the adapter and passes it to FileOpenUtil as a file
 * entity.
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

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.ui.filemanager_activity.FileOpenUtil;
import net.telvonix.gdhbsz.util.FileExtUtil;

public class AttachmentShowView extends LinearLayout {

    /**
     * Shared by updateData and the click listener, so a tap always resolves against the list most
     * recently passed in.
     */
    private AttachGridAdapter gridAdapter;
    private ExpandGridView expandGridView;

    public AttachmentShowView(Context context) {
        this(context, null);
    }

    public AttachmentShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout's root layout_ attributes are not applied;
        // addView below attaches it using this LinearLayout's default parameters.
        View rootView = inflate(getContext(), R.layout.view_attachment_show, null);
        expandGridView = (ExpandGridView) rootView.findViewById(R.id.view_attachment_show_gridView);
        expandGridView.setAdapter(gridAdapter = new AttachGridAdapter(getContext()));
        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto the adapter's list because the grid has no
                // header rows.
                FileOpenUtil.openFileDialog(getContext(),gridAdapter.getItem(position).toFileEntity(),"tripdoc",-100);
            }
        });
        addView(rootView);
    }

    public void updateData(List<AttachEntity> attachList) {

        // The adapter is updated before visibility is decided; a null list is accepted because the
        // adapter's getCount treats null as zero rows.
        gridAdapter.updateData(attachList);

        // For example, an empty list sets GONE, so the view takes no layout space, and a one-item
        // list makes it VISIBLE again.
        if (attachList == null || attachList.size() == 0)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);

    }


    /**
     * Static, so it keeps no reference to the enclosing view; it only reads from the list it is
     * given and never changes it.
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
            // A null list counts as zero rows, so the grid can be bound before any data arrives.
            return attachList == null ? 0 : attachList.size();
        }

        @Override
        public AttachEntity getItem(int position) {
            // Valid only for positions below getCount; with a null list this throws.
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
            // FileExtUtil maps the entity's extension field to a drawable resource id, which is
            // loaded here as the cell icon.
            iconImageView.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(attachList.get(position).fileext)));
            tagTextView.setText(attachList.get(position).filename);
            return view;
        }
    }
}
