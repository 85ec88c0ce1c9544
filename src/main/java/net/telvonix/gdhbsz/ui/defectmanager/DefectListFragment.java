/*
 * Shows a paged list of defects fetched through DefectReqUtil for a search parameter taken from
 * the fragment's "param" argument, or built from the login organisation number. onCreateView wires
 * an XListView. Pull-to-refresh reloads page 1, and load-more asks for the page after the last one
 * loaded. loadPage is also public, and DefectListActivity calls it when it resumes after a save.
 * Each successful reply either replaces the rows (page 1) or appends to them, and load-more is
 * enabled only while full pages come back. Tapping a row opens DefectCreateActivity with that
 * defect's LIM_NO.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.DefectDetailBean;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.DefectReqUtil;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged defect list for the DefectSearchParam in the "param" argument (the login organisation's
 * defects when there is none). A row opens the defect form.
 */
public class DefectListFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Page size sent with every request; a reply shorter than this is taken as the last page.
     */
    private static final int limit = 10;
    /**
     * Number of the last page that loaded successfully. It is only set in the success callback, so
     * a failed load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    private int page = 1;
    private DefectSearchParam param;
    private XListView listView;
    /**
     * Backing list shared by the adapter and the click handler; XListView position p maps to
     * defects.get(p - 1) because of the header row.
     */
    private List<DefectDetailBean> defects = new ArrayList<>();
    private DefectAdapter adapter = new DefectAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_defect_list, container, false);
        // With no arguments, or no "param" entry, this yields null and the default search below is
        // used.
        param = getArguments() == null ? null : (DefectSearchParam) getArguments().getSerializable("param");
        if (param == null) {
            param = new DefectSearchParam();
            param.orgNo = Utils.getOrgNo();
        }
        listView = (XListView) view.findViewById(R.id.defect_listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the XListView header.
                if (position < 1 || position > defects.size()) {
                    // Clicks on the header, or on positions past the last data row such as a
                    // footer, are ignored.
                    return;
                }
                Intent intent = new Intent(getActivity(), DefectCreateActivity.class);
                intent.putExtra("lim_NO", defects.get(position - 1).LIM_NO);
                startActivity(intent);
            }
        });
        // Initial load; page 1 also clears any rows left from an earlier load.
        loadPage(1);
        return view;
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Example: after pages 1 and 2 have loaded, page is 2, so this requests page 3.
        loadPage(page + 1);
    }

    /**
     * Both indicators are stopped first whatever the outcome. On error the message is shown as a
     * toast, and the rows and page number stay as they were.
     */
    public void loadPage(final int page) {
        new DefectReqUtil().getDefectList(param, page, limit, new ParseCallback<List<DefectDetailBean>>() {
            @Override
            public void complete(Exception e, List<DefectDetailBean> result) {
                listView.stopRefresh();
                listView.stopLoadMore();
                if (e != null) {
                    Utils.showCustomToast(getActivity(), e.getMessage());
                    return;
                }
                // The parameter shadows the field, so the field is reached through
                // DefectListFragment.this.
                DefectListFragment.this.page = page;
                // Page 1 replaces the content; any other page number appends its rows after those
                // already shown.
                if (page == 1) {
                    defects.clear();
                }
                defects.addAll(result);
                // Example: with limit 10, a reply of 10 rows keeps load-more on, and a reply of 7
                // rows turns it off.
                listView.setPullLoadEnable(result.size() >= limit);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the fragment's defects list directly, so rows change only after notifyDataSetChanged.
     */
    class DefectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return defects.size();
        }

        @Override
        public Object getItem(int position) {
            return defects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no recycled row is offered; a recycled row has its three
                // texts overwritten below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.defect_list_row, parent, false);
            }
            // Each row joins LIM_ID with LIM_STANAM, and ELC_NAME with FUM_DTM, using two spaces
            // as the separator; LIM_SHT stands alone.
            DefectDetailBean bean = defects.get(position);
            ((TextView) convertView.findViewById(R.id.lim_id_text)).setText(bean.LIM_ID + "  " + bean.LIM_STANAM);
            ((TextView) convertView.findViewById(R.id.lim_sht_text)).setText(bean.LIM_SHT);
            ((TextView) convertView.findViewById(R.id.lim_info_text)).setText(bean.ELC_NAME + "  " + bean.FUM_DTM);
            return convertView;
        }
    }
}
