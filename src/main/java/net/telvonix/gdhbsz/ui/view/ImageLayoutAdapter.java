/*
 * Adapter for chosen local images plus existing attachments: it builds the base thumbnail adapter
 * with null, then sets the attachment list before the local paths.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;

import net.telvonix.gdhbsz.entity.AttachEntity;
import net.telvonix.gdhbsz.ui.view.evnet.AttachmentThumbnailAdapter;

import java.util.ArrayList;

/**
 * ImageLayout 中已选的本地图片（及已有附件）
 */
public class ImageLayoutAdapter extends AttachmentThumbnailAdapter {

    public ImageLayoutAdapter(Context context, ArrayList<String> paths, ArrayList<AttachEntity> docs) {
        super(context, null);
        setList(docs);
        setPaths(paths);
    }
}
