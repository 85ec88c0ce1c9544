/*
 * Detail screen for the training bill program that TrainBillListActivity routes here; it uses the
 * first layout and adds five measurement rows. Whether the safety-measure screen can be edited
 * depends on both the measure's type number and the bill status, checked through the static
 * safeStaMap. Each measurement row's inputs are tagged, and each is registered in viewManager's
 * view map under the same key as its tag.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.workbill.util.SafeOptActivity;

public class TrainBillStActivity extends TrainBillInfoActivity {

    /**
     * Maps a safety-measure type number to the bill statuses in which it stays editable. It is
     * filled once in the static block and only read afterwards.
     */
    static Map<String, List<String>> safeStaMap = new HashMap<>();

    static {
        List<String> dh1Sta = Arrays.asList("01", "02");
        safeStaMap.put("10201", dh1Sta);
        safeStaMap.put("10711", dh1Sta);
        List<String> dh2Sta = Arrays.asList("20", "03", "14");
        safeStaMap.put("11221", dh2Sta);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_trainbill_first;
    }

    @Override
    void initView() {
        // super.initView() runs first, so the base screen is set up before the rows are appended
        // to its measurement layout.
        super.initView();
        addMeasureItem();

    }

    @Override
    void turnToSafeActivity(int position) {
        String ttkTypNo = refrence.getSAFE_OPT().get(position).TTKTYP_NO;
        // A type number with no entry gives null, which locks the screen.
        List<String> safeSta = safeStaMap.get(ttkTypNo);
        Intent intent = new Intent(this, SafeOptActivity.class);
        intent.putExtra("TTK_SHT", refrence.getSAFE_OPT().get(position).TTK_SHT);
        intent.putExtra("TTKTYP_NO", ttkTypNo);
        intent.putParcelableArrayListExtra("opt_items", refrence.getSAFE_OPT().get(position).safeOptItems);
        intent.putExtra("type", "01");
        // For example, type "11221" with firSta "14" is unlocked, while type "10201" with firSta
        // "14" is locked because its list holds only "01" and "02".
        intent.putExtra("locked", safeSta == null || !safeSta.contains(firSta));
        startActivityForResult(intent, 21);
    }

    private void addMeasureItem() {
        // Builds rows 1 to 5, so the tags run from SCA_VAL1 to SCA_VAL5, and likewise for SCA_DTM
        // and SCA_USR.
        for (int i = 0; i < 5; i++) {
            int index = i + 1;
            String valTag = "SCA_VAL" + index;
            String dtmTag = "SCA_DTM" + index;
            String usrTag = "SCA_USR" + index;
            LinearLayout measureView = (LinearLayout) getLayoutInflater().inflate(R.layout.trainbill_measure_item, null);
            TextView titleTxt = (TextView) measureView.findViewById(R.id.measure_title);
            EditText valEt = (EditText) measureView.findViewById(R.id.trainbill_sca_val);
            TextView dtmTxt = (TextView) measureView.findViewById(R.id.trainbill_sca_dtm);
            EditText usrEt = (EditText) measureView.findViewById(R.id.trainbill_sca_usr);
            titleTxt.setText("测量(" + index + ")");
            valEt.setTag(valTag);
            dtmTxt.setTag(dtmTag);
            usrEt.setTag(usrTag);
            ((ViewGroup) rootView.findViewById(R.id.trainbill_measure_layout)).addView(measureView);
            // Views are keyed by the same strings as their tags, so looking up SCA_VAL3 in the map
            // returns the third row's value field.
            viewManager.getViewArrayMap().put(valTag, valEt);
            viewManager.getViewArrayMap().put(dtmTag, dtmTxt);
            viewManager.getViewArrayMap().put(usrTag, usrEt);
            viewManager.blockAllChildView(measureView);
        }
    }
}
