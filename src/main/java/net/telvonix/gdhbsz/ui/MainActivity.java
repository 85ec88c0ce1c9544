/*
 * Runs the home screen: a grid of module tiles, where a menu tile opens its sub-modules in the
 * same grid, plus a second tab that hosts the profile fragment. Each onResume reloads the module
 * list from the server, then makes two ticket-type calls one after the other to fill in module
 * data before swapping the new list in. The grid draws from shown, which show(menu) points at
 * either the whole module list or one menu's sub-modules. openMenu records the open menu so that
 * the header title, the back text and the back key follow it.
 */
package net.telvonix.gdhbsz.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.config.Modules;
import net.telvonix.gdhbsz.entity.ModuleItem;
import net.telvonix.gdhbsz.push.PushManager;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.profile.ProfileFragment;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.workbill.BillItemBean;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.LeancloudUtil;

import org.json.JSONArray;

/**
 * 首页：模块九宫格（菜单打开下级九宫格）和“我的”
 */
public class MainActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private View homeLayout;
    private View profileContainer;
    /**
     * The latest top-level modules. loadModules replaces the whole list; this class never changes
     * it in place.
     */
    private List<ModuleItem> modules = new ArrayList<>();
    /**
     * The list the grid draws from: either modules itself or an open menu's subModules, not a
     * copy.
     */
    private List<ModuleItem> shown = new ArrayList<>();
    /**
     * The menu whose sub-modules are shown, or null at the top level. It is kept so that a reload
     * can reopen the same menu.
     */
    private ModuleItem openMenu;
    private ModuleAdapter adapter = new ModuleAdapter();

    /**
     * Finishes the calling activity after starting this one, so pressing back here does not return
     * to it.
     */
    public static void gonMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HttpUtils.registerSafeHttpUtils(this);
        Modules.init(this);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        homeLayout = findViewById(R.id.home_layout);
        profileContainer = findViewById(R.id.profile_container);
        GridView grid = (GridView) findViewById(R.id.module_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shown, the same list the adapter drew from.
                ModuleItem item = shown.get(position);
                if (item.isMenu) {
                    // A menu tile stays on this screen and swaps the grid to its sub-modules.
                    show(item);
                } else {
                    Modules.startActivityWithUrl(MainActivity.this, item.url);
                }
            }
        });
        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        findViewById(R.id.tab_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        headerLayout.setLeftText("返回");
        headerLayout.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(null);
            }
        });
        // Shows the still-empty top level until the first reload from onResume completes.
        show(null);
        PushManager.getInstance(this).sign_in();
        PushManager.getInstance(this).setShort();
        LeancloudUtil.loginLeancloud(this, new LeancloudUtil.LoginListener() {
            @Override
            public void fialure() {
            }

            @Override
            public void success() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the modules each time the screen comes back into
        // view.
        loadModules();
    }

    private void loadModules() {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getMobileModules"), App.ctx.getParams_2(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final List<ModuleItem> list;
                try {
                    // A reply that is not a valid module array shows a toast and leaves the
                    // current grid as it was.
                    list = Modules.getInvalibleModule(new JSONArray(responseInfo.result), true);
                } catch (Exception e) {
                    toast("模块数据异常");
                    return;
                }
                // The ticket types "0" and "1" are fetched one after the other, and their lists go
                // to setTTK and setDHP on the new list. The error argument is not checked, so each
                // list is passed on whatever e holds.
                ActionRequestUtil.getTTKtyp("0", new ParseCallback<List<BillItemBean>>() {
                    @Override
                    public void complete(Exception e, List<BillItemBean> ttk) {
                        Modules.setTTK(list, ttk);
                        ActionRequestUtil.getTTKtyp("1", new ParseCallback<List<BillItemBean>>() {
                            @Override
                            public void complete(Exception e, List<BillItemBean> dhp) {
                                Modules.setDHP(list, dhp);
                                // modules is swapped only after both calls have returned, so the
                                // grid is not shown a partly filled list.
                                modules = list;
                                // Reopening the same menu keeps the user inside it after a reload.
                                // If no menu of that name remains, show falls back to the top
                                // level.
                                show(openMenu);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.netnotavaliable);
            }
        });
    }

    private void show(ModuleItem menu) {
        // Both fields are reset first, so a null menu, or one not found among the top-level
        // modules, leaves the top level showing.
        openMenu = null;
        shown = modules;
        for (ModuleItem item : modules) {
            // Menus are matched by nodeNam rather than by object because loadModules replaces
            // every ModuleItem. When two menus share a name, the last match wins.
            if (menu != null && item.isMenu && item.nodeNam.equals(menu.nodeNam)) {
                openMenu = item;
                shown = item.subModules;
            }
        }
        headerLayout.showTitle(openMenu == null ? getString(R.string.app_name) : openMenu.nodeNam);
        // The back text appears only inside a menu; tapping it calls show(null).
        headerLayout.isShowLeftText(openMenu != null);
        adapter.notifyDataSetChanged();
    }

    private void showTab(boolean mine) {
        homeLayout.setVisibility(mine ? View.GONE : View.VISIBLE);
        profileContainer.setVisibility(mine ? View.VISIBLE : View.GONE);
        // The profile fragment is added on the first switch to this tab and then kept. commitNow
        // adds it at once, so a second quick tap finds it and does not add another.
        if (mine && getSupportFragmentManager().findFragmentById(R.id.profile_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.profile_container, new ProfileFragment()).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an open menu, but only while the home tab is visible. On the profile
        // tab or at the top level it behaves as usual.
        if (openMenu != null && homeLayout.getVisibility() == View.VISIBLE) {
            show(null);
        } else {
            super.onBackPressed();
        }
    }

    private class ModuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public ModuleItem getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.module_item, parent, false);
            }
            ModuleItem item = getItem(position);
            ImageView icon = (ImageView) view.findViewById(R.id.module_icon);
            // A thumbnail bitmap, when set, takes precedence over the built-in image resource.
            if (item.thumbnail != null) {
                icon.setImageBitmap(item.thumbnail);
            } else {
                icon.setImageResource(item.imageId);
            }
            ((TextView) view.findViewById(R.id.module_name)).setText(item.nodeNam);
            TextView badge = (TextView) view.findViewById(R.id.module_badge);
            // The badge is hidden at zero or below, though its text is still set.
            badge.setVisibility(item.badgeCount > 0 ? View.VISIBLE : View.GONE);
            badge.setText(String.valueOf(item.badgeCount));
            return view;
        }
    }
}
