/*
 * Detail screen for training bills whose program is not routed to TrainBillStActivity; it uses the
 * second layout. Its safety-measure screen can be edited only while firSta is "01" or "02", and it
 * opens with request code 21.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill;

import android.content.Intent;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.workbill.util.SafeOptActivity;

public class TrainBillNdActivity extends TrainBillInfoActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_trainbill_second;
    }

    @Override
    void turnToSafeActivity(int position) {
        Intent intent = new Intent(this, SafeOptActivity.class);
        intent.putExtra("TTK_SHT", refrence.getSAFE_OPT().get(position).TTK_SHT);
        intent.putExtra("TTKTYP_NO", refrence.getSAFE_OPT().get(position).TTKTYP_NO);
        intent.putParcelableArrayListExtra("opt_items", refrence.getSAFE_OPT().get(position).safeOptItems);
        intent.putExtra("type", "01");
        // For example, firSta "03" gives locked true, while "02" gives false.
        intent.putExtra("locked", !("01".equals(firSta) || "02".equals(firSta)));
        startActivityForResult(intent, 21);
    }
}
