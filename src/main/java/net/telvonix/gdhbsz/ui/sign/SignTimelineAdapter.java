/*
 * Adapts one day's SingleDaySign nodes to timeline rows. Each row shows name and time, a result
 * coloured by isnormal, place, an optional note and description link, and a photo grid built from
 * docids. Taps on the description or a photo go to the OnDescClick and OnPhotoClick listeners.
 * These are looked up when the tap happens, so they may be set before or after the data.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.UploadDownloadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单日考勤时间轴
 */
public class SignTimelineAdapter extends BaseAdapter {

    public interface OnPhotoClick {
        void photoClick(List<String> pathList, int pos);
    }

    public interface OnDescClick {
        void onClick(String signDesc);
    }

    /**
     * After setDaySigns this holds the caller's list itself, so clearDaySigns also empties that
     * caller's list.
     */
    private List<SingleDaySign> daySigns = new ArrayList<>();
    private OnPhotoClick onPhotoClick;
    private OnDescClick onDescClick;

    public void setOnPhotoClick(OnPhotoClick onPhotoClick) {
        this.onPhotoClick = onPhotoClick;
    }

    public void setOnDescClick(OnDescClick onDescClick) {
        this.onDescClick = onDescClick;
    }

    public void clearDaySigns() {
        daySigns.clear();
        notifyDataSetChanged();
    }

    public void setDaySigns(List<SingleDaySign> daySigns) {
        this.daySigns = daySigns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return daySigns.size();
    }

    @Override
    public Object getItem(int i) {
        return daySigns.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused as they are, so every view below, visibility included, is set
        // on each call; otherwise an earlier node's values would show.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sign_timeline_item, viewGroup, false);
        }
        final SingleDaySign sign = daySigns.get(i);
        ((TextView) view.findViewById(R.id.sign_nam_text)).setText(sign.signnam + "  " + sign.signdtm);
        TextView resultTxt = (TextView) view.findViewById(R.id.sign_result_text);
        resultTxt.setText(sign.signresult);
        // Only the string "1" counts as normal and gets the header colour; any other value, null
        // included, gives red.
        resultTxt.setTextColor(viewGroup.getResources().getColor("1".equals(sign.isnormal) ? R.color.header_bg : R.color.red));
        ((TextView) view.findViewById(R.id.sign_place_text)).setText(sign.signplace);
        TextView notTxt = (TextView) view.findViewById(R.id.sign_not_text);
        // outorg goes in front of signnot when present, e.g. outorg "A" and signnot "B" give "A
        // B". The row is hidden when the resulting text is empty.
        notTxt.setText(TextUtils.isEmpty(sign.outorg) ? sign.signnot : sign.outorg + "  " + sign.signnot);
        notTxt.setVisibility(TextUtils.isEmpty(notTxt.getText()) ? View.GONE : View.VISIBLE);
        View descTxt = view.findViewById(R.id.sign_desc_text);
        descTxt.setVisibility(TextUtils.isEmpty(sign.signdesc) ? View.GONE : View.VISIBLE);
        descTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDescClick != null) {
                    onDescClick.onClick(sign.signdesc);
                }
            }
        });

        List<String> pathList = new ArrayList<>();
        // docids is a comma-separated id list and must not be null. Empty pieces are skipped, so
        // "12,,34" gives two URLs and "" gives none, which hides the grid.
        for (String docid : sign.docids.split(",")) {
            if (!TextUtils.isEmpty(docid)) {
                pathList.add(UploadDownloadUtil.getDownloadFileUrl_normal(docid));
            }
        }
        GridView photoGrid = (GridView) view.findViewById(R.id.sign_photo_grid);
        photoGrid.setVisibility(pathList.isEmpty() ? View.GONE : View.VISIBLE);
        // A new grid adapter is built on each bind, so the photos always match this row's node.
        PhotoGridAdapter gridAdapter = new PhotoGridAdapter();
        gridAdapter.setPathList(pathList);
        gridAdapter.setOnItemClick(new PhotoGridAdapter.OnItemClick() {
            @Override
            public void onClick(List<String> pathList, int position) {
                if (onPhotoClick != null) {
                    onPhotoClick.photoClick(pathList, position);
                }
            }
        });
        photoGrid.setAdapter(gridAdapter);
        return view;
    }
}
