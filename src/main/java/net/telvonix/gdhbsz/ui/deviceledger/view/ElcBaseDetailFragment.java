/*
 * Shows the base details and risk summary of one device, loading them lazily through a shared
 * presenter. onCreate reads elcno and elcid from the arguments and registers the fragment as the
 * base view of the instance from getHomePrenster. lazyLoad requests the details until some arrive.
 * The presenter answers through onRequestSuccess, onRequestFail or onParseError, which close the
 * progress dialog and set isDataReceived, so a failed or null result lets the next lazyLoad try
 * again. fillView writes each field, shows the risk row only for a positive count, and builds the
 * coloured breakdown with getRiskInfo.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseFragment;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcBaseInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRiskInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IElcBaseView;
import net.telvonix.gdhbsz.util.ToastUtil;

public class ElcBaseDetailFragment extends DeviceBaseFragment implements IElcBaseView {

    private DeviceDetailHomePrenster homePrenster;
    private String elcno = "";
    private String elcid = "";
    /**
     * Stays false until a non-null ElcBaseInfo has been shown, and goes back to false on any
     * failure, so lazyLoad skips reloading only after a good result.
     */
    private boolean isDataReceived;

    private View parentView;
    private TextView elc_id_textView;
    private TextView elc_name_textView;
    private TextView elc_typ_textView;
    private TextView elc_loc_textView;
    private TextView elc_pla_textView;
    private TextView elc_crw_textView;
    private TextView elc_skl_textView;
    private TextView elc_unit_textView;
    private TextView dj_pos_textView;
    private TextView elc_purse_textView;
    private TextView elc_ins_textView;
    private TextView elc_maker_textView;
    private TextView elc_provider_textView;
    private TextView elc_risk_textView;
    private TextView risk_info_textView;
    private LinearLayout riskLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter comes from a static getter rather than being constructed here, and this
        // fragment registers itself on it as the base view.
        homePrenster = DeviceDetailHomePrenster.getHomePrenster();
        Bundle bundle = getArguments();
        if (bundle != null) {
            elcno = bundle.getString("elcno");
            elcid = bundle.getString("elcid");
        }
        homePrenster.setiBaseView(this);
    }

    @Override
    protected void lazyLoad() {
        // Once data has been shown, later lazy-load calls show no dialog and send no request.
        if (!isDataReceived) {
            showProgressDialog("正在加载数据...");
            homePrenster.getBaseDetailInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_elc_base_layout, null);
        initView();
        return parentView;
    }

    private void initView() {
        elc_id_textView = (TextView) parentView.findViewById(R.id.elc_id_textview);
        elc_name_textView = (TextView) parentView.findViewById(R.id.elc_name_textview);
        elc_typ_textView = (TextView) parentView.findViewById(R.id.elc_typ_textview);
        elc_loc_textView = (TextView) parentView.findViewById(R.id.elc_location_textview);
        elc_pla_textView = (TextView) parentView.findViewById(R.id.elc_pla_textview);
        elc_crw_textView = (TextView) parentView.findViewById(R.id.elc_crw_textview);
        elc_skl_textView = (TextView) parentView.findViewById(R.id.elc_skl_textview);
        elc_unit_textView = (TextView) parentView.findViewById(R.id.elc_unit_textview);
        dj_pos_textView = (TextView) parentView.findViewById(R.id.dj_pos_textview);
        elc_purse_textView = (TextView) parentView.findViewById(R.id.elc_purse_textview);
        elc_ins_textView = (TextView) parentView.findViewById(R.id.elc_install_textview);
        elc_maker_textView = (TextView) parentView.findViewById(R.id.elc_maker_textview);
        elc_provider_textView = (TextView) parentView.findViewById(R.id.elc_provider_textview);
        elc_risk_textView = (TextView) parentView.findViewById(R.id.elc_risk);
        risk_info_textView = (TextView) parentView.findViewById(R.id.elc_risk_info);
    }

    private void fillView(final ElcBaseInfo info) {
        // A null result is handled like a failure: the fields keep their old text and the next
        // lazyLoad requests again.
        if (info == null) {
            isDataReceived = false;
            return;
        }
        isDataReceived = true;
        elc_id_textView.setText(info.elcid);
        elc_name_textView.setText(info.elcname);
        elc_loc_textView.setText(info.locname);
        elc_typ_textView.setText(info.etpname);
        elc_pla_textView.setText(info.planame);
        elc_crw_textView.setText(info.crwname);
        elc_skl_textView.setText(info.sklname);
        elc_unit_textView.setText(info.unitname);
        dj_pos_textView.setText(info.userf1name);
        elc_purse_textView.setText(info.purdat);
        elc_ins_textView.setText(info.insdat);
        elc_maker_textView.setText(info.locphoname);
        elc_provider_textView.setText(info.supvenname);
        // The risk row is looked up here rather than in initView, so it is only assigned after a
        // successful result.
        riskLayout = (LinearLayout) parentView.findViewById(R.id.elc_risk_layout);
        // For example, dptnum 0 hides the row, while dptnum 3 shows it with the hint followed by
        // "(3)".
        riskLayout.setVisibility(info.dptnum > 0 ? View.VISIBLE : View.GONE);
        elc_risk_textView.setText(getResources().getString(R.string.elc_risk_hint) + "(" + info.dptnum + ")");
        risk_info_textView.setText(getRiskInfo(info.dptdetail));

        // The listener captures info, so the risk screen title uses the device name from this
        // result, and the title is the only extra sent.
        riskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ElcRiskActivity.class);
                intent.putExtra("title", getResources().getString(R.string.risk_title) + "(" + info.elcname + ")");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestFail() {
        closeProgressDialog();
        ToastUtil.shortToast(getActivity(), R.string.request_fail);
        isDataReceived = false;
    }

    @Override
    public void onParseError() {
        System.err.println("parse base info error");
        closeProgressDialog();
        isDataReceived = false;
    }

    @Override
    public void onRequestSuccess(ElcBaseInfo info) {
        closeProgressDialog();
        fillView(info);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The base view is detached only when the host activity is finishing. Switching pages or
        // pausing leaves the registration in place.
        if (getActivity().isFinishing()) {
            if (homePrenster != null) {
                homePrenster.setiBaseView(null);
            }
        }
    }

    /**
     * Builds the breakdown as "其中" followed by level, count and "个" for each entry, joined by
     * commas. For example, two entries with levels A and B and counts "2" and "1" give
     * "其中A2个,B1个". A null or empty list returns an empty builder, so the line shows nothing.
     */
    private SpannableStringBuilder getRiskInfo(List<ElcRiskInfo> dptdetail) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (dptdetail != null && dptdetail.size() > 0) {
            sb.append("其中");
            for (ElcRiskInfo info : dptdetail) {
                SpannableString temp = new SpannableString(info.count);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
                // Only the count is coloured red; the level text and the separators keep the
                // default colour.
                temp.setSpan(span, 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(info.level).append(temp).append("个").append(",");
            }
            // drop the trailing separator
            sb = sb.delete(sb.length() - 1, sb.length());
        }
        return sb;
    }
}
