/*
 * Fills one static JSONObject when the class loads: program ids map to a two-element array of
 * ticket type code and string resource id, while DH1 and DH2 map to themselves.
 */
package net.telvonix.gdhbsz.ui.workbill;

import net.telvonix.gdhbsz.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作票程序号 → {票类型, 名称}; 动火票类型 → 票类型号
 */
public class TypeMapData {
    public static JSONObject pgm_map = new JSONObject();

    static {
        try {
            // Each value is an Object[] with the type code first and its string resource id
            // second.
            pgm_map.put("B1WOM51010", new Object[]{"DQ1", R.string.DQ1});
            pgm_map.put("B1WOM51011", new Object[]{"DQ2", R.string.DQ2});
            pgm_map.put("B1WOM51012", new Object[]{"RJ1", R.string.RJ1});
            pgm_map.put("B1WOM51013", new Object[]{"RJ2", R.string.RJ2});
            pgm_map.put("B1WOM51014", new Object[]{"RK1", R.string.RK1});
            pgm_map.put("B1WOM51015", new Object[]{"RK2", R.string.RK2});
            pgm_map.put("DH1", "DH1");
            pgm_map.put("DH2", "DH2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
