/*
 * Holds the fixed list of work-bill modules as pairs of label string and icon drawable resources,
 * and turns a module's position into a launch of WorkBillListActivity. The switch in moduleJump
 * must stay aligned with the row order of modules, because the same tag picks both the extras and
 * the billTyp label.
 */
package net.telvonix.gdhbsz.ui.workbill.module;

import android.content.Context;
import android.content.Intent;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.workbill.WorkBillListActivity;

public class ModuleListData {

    /**
     * Row order is the grid position order, and each row is {label string id, icon drawable id}.
     */
    public static int[][] modules = {
            {R.string.DQ1, R.drawable.gzp},
            {R.string.DQ2, R.drawable.gzp},
            {R.string.RJ1, R.drawable.gzp},
            {R.string.RK1, R.drawable.gzp},
            {R.string.RJ2, R.drawable.gzp}
    };


    /**
     * 根据位置跳转到对应类型的工作票列表
     *
     * @param tag
     */
    public static void moduleJump(Context context, int tag) {
        Intent intent = new Intent(context, WorkBillListActivity.class);
        // Each case passes a bill type code as ttkTyp and a program id as PGMID. For tag 2 the
        // screen receives ttkTyp "RJ1" together with the label of row 2.
        switch (tag) {
            case 0:
                intent.putExtra("ttkTyp", "DQ1");
                intent.putExtra("PGMID", "B1WOM51010");
                break;
            case 1:
                intent.putExtra("ttkTyp", "DQ2");
                intent.putExtra("PGMID", "B1WOM51011");
                break;
            case 2:
                intent.putExtra("ttkTyp", "RJ1");
                intent.putExtra("PGMID", "B1WOM51012");
                break;
            case 3:
                intent.putExtra("ttkTyp", "RK1");
                intent.putExtra("PGMID", "B1WOM51014");
                break;
            case 4:
                intent.putExtra("ttkTyp", "RJ2");
                intent.putExtra("PGMID", "B1WOM51013");
                break;
        }
        // A tag outside 0 to 4 matches no case, so neither extra is added, and then this line
        // throws ArrayIndexOutOfBoundsException.
        intent.putExtra("billTyp", context.getResources().getString(modules[tag][0]));
        context.startActivity(intent);
    }


}
