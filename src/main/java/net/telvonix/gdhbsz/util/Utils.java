/*
 * Static helpers shared across screens: toasts, signed-in user values, network and cache checks,
 * image display, starting an activity with one extra, ListView sizing, and the saved defect quick
 * searches. Most helpers reach the app through App.ctx, so App.ctx must be set before the first
 * call. Quick searches live in their own preferences file with one JSON string per quick name.
 * Saving under an existing name therefore replaces that entry, and reading them back parses and
 * sorts every entry on each call.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.defectmanager.DefectSearchParam;

public class Utils {

    private static final String SEARCH_PARAMS = "searchParams";

    public static void showCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String text) {
        showCustomToast(App.ctx, text);
    }

    public static void toast(int resId) {
        showCustomToast(App.ctx, resId);
    }

    public static String getServiceUrl(String action) {
        return App.ctx.getUrl(action);
    }

    /**
     * Each login getter reads one key from the "LoginUser" preferences and gets "" when the key
     * was never saved, so callers see an empty string rather than null before sign-in.
     */
    private static String loginValue(String key) {
        return App.ctx.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getUserId() {
        return loginValue("userId");
    }

    public static String getOrgNo() {
        return loginValue("orgNo");
    }

    public static String getOrgName() {
        return loginValue("orgName");
    }

    public static String getUserName() {
        return loginValue("userName");
    }

    /**
     * getCstNo and getCstName read the deptNo and deptName keys.
     */
    public static String getCstNo() {
        return loginValue("deptNo");
    }

    public static String getCstName() {
        return loginValue("deptName");
    }

    public static String getSafeString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Returns false both when there is no active network (getActiveNetworkInfo gives null) and
     * when one exists but is not connected.
     */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when
     * getExternalCacheDir returns null, for example when external storage is unavailable; mkdirs
     * makes sure the path exists before it is returned.
     */
    public static String getAvailableCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void displayImageView(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * The single string goes inside a Bundle stored under bundleKey, so the target reads it with
     * getBundleExtra(bundleKey).getString(key), not getStringExtra.
     */
    public static void goActivityWithParam(Context context, Class<?> cls, String bundleKey, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        Intent intent = new Intent(context, cls);
        intent.putExtra(bundleKey, bundle);
        context.startActivity(intent);
    }

    /**
     * 让ScrollView中的ListView显示全部行
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured with 0, which as a MeasureSpec means UNSPECIFIED, so each
        // row reports its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 40 px with a 2 px divider give 120 + 2 * 2
        // = 124. With an empty adapter the count term is -1, so the height becomes minus one
        // divider height.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    private static SharedPreferences searchParamPrefs() {
        return App.ctx.getSharedPreferences(SEARCH_PARAMS, Context.MODE_PRIVATE);
    }

    /**
     * 保存的缺陷快捷查询，最新的在前
     */
    public static List<DefectSearchParam> getAllSearchParams() {
        List<DefectSearchParam> list = new ArrayList<>();
        // Every stored value is cast to String and parsed into a DefectSearchParam, so the file
        // must hold only entries written by saveSearchParams.
        for (Object value : searchParamPrefs().getAll().values()) {
            list.add(JSON.parseObject((String) value, DefectSearchParam.class));
        }
        Collections.sort(list);
        return list;
    }

    public static List<DefectSearchParam> getLimitSearchParams(int limit) {
        List<DefectSearchParam> list = getAllSearchParams();
        // Copies the head into a new list rather than returning a subList view; with limit 3 and
        // five saved searches, the first three after sorting come back.
        return list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    /**
     * The name serves both as the preferences key and as the stored quickName, and time is stamped
     * with the current clock; commit writes synchronously.
     */
    public static void saveSearchParams(String name, DefectSearchParam param) {
        param.quickName = name;
        param.time = System.currentTimeMillis();
        searchParamPrefs().edit().putString(name, JSON.toJSONString(param)).commit();
    }

    /**
     * Removes by the same key saveSearchParams used; an unknown name leaves the file unchanged.
     */
    public static void removeParam(String quickName) {
        searchParamPrefs().edit().remove(quickName).commit();
    }
}
