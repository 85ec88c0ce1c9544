/*
 * Keeps the selected goods in the preferences store "goodManager", with one entry per goodsno
 * holding a list that has one bean copy per selection. Adding appends a copy and deleting drops
 * the last copy, so getAllGoods, which flattens every entry, has a size equal to the total number
 * of selections. Each method opens its own SharepreferenceUtil on that same store, and clearGoods
 * empties it.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telvonix.gdhbsz.ui.pick.bean.GoodItemBean;
import net.telvonix.gdhbsz.util.SharepreferenceUtil;

public class GoodSelectManager {
    private static final String GOOD_MANAGER = "goodManager";

    public static void clearGoods(Context context) {
        SharepreferenceUtil instance = new SharepreferenceUtil(context, GOOD_MANAGER);
        instance.clear();
    }

    public static List<GoodItemBean> getAllGoods(Context context) {
        List<GoodItemBean> objectList = new ArrayList<>();
        SharepreferenceUtil instance = new SharepreferenceUtil(context, GOOD_MANAGER);
        // Only the keys of getAll are used; each entry's list is re-read through getObject.
        Map<String, String> all = (Map<String, String>) instance.getAll();
        if (all != null) {
            for (String key : all.keySet()) {
                List<GoodItemBean> object = (List<GoodItemBean>) instance.getObject(key);
                if (object != null && object.size() > 0) {
                    objectList.addAll(object);
                }
            }
        }
        return objectList;
    }

    public static List<GoodItemBean> getGoods(Context context, String key) {
        SharepreferenceUtil instance = new SharepreferenceUtil(context, GOOD_MANAGER);
        Object object = instance.getObject(key);
        // A missing key yields a new empty list, so callers can add without a null check.
        return object == null ? new ArrayList<GoodItemBean>() : (List<GoodItemBean>) object;
    }

    public static void addGoodWithKey(Context context, GoodItemBean bean) {
        // Read, change, write: the stored list for goodsno is replaced as a whole.
        List<GoodItemBean> goods = GoodSelectManager.getGoods(context, bean.goodsno);
        goods.add(bean);
        setGoods(context, bean.goodsno, goods);
    }

    public static void deleteGoodWithKey(Context context, GoodItemBean bean) {
        List<GoodItemBean> goods = GoodSelectManager.getGoods(context, bean.goodsno);
        // With no copies stored, nothing is removed or written.
        if (goods.size() != 0) {
            goods.remove(goods.size()-1);
            setGoods(context, bean.goodsno, goods);
        }
    }

    static void setGoods(Context context, String key, List<GoodItemBean> list) {
        SharepreferenceUtil instance = new SharepreferenceUtil(context, GOOD_MANAGER);
        instance.saveObject(key, list);
    }
}
