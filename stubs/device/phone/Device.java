// Device stand-in: the phone's screen and activity manager under Robolectric. It starts the activities the app
// starts, keeps the back stack, hands results back, answers the camera, the gallery and the crop, runs the main
// looper and prints the screen.
package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The media store: it answers a scan with the file's own Uri, so a file Uri handed to another app stays one.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> log = new ArrayList<>();
    private Toast lastToast;

    /**
     * Points the app's "address" setting at the backend stand-in, as SetIpActivity would; mounts the storage and
     * copies the pictures named by the system property "gallery.pictures" (comma separated) into its pictures folder.
     */
    public Device(int serverPort) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        gallery.mkdirs();
        for (String picture : System.getProperty("gallery.pictures", "").split(",")) {
            try {
                if (!picture.isEmpty()) {
                    Files.copy(new File(picture).toPath(), new File(gallery, new File(picture).getName()).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (Exception e) {
                log.add("no picture for the gallery: " + e);
            }
        }
        HttpHandler.BUSY = new AtomicInteger();
        String port = String.valueOf(serverPort);
        app.getSharedPreferences("address", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putString("port", port)
                .putString("ip_out", "127.0.0.1").putString("port_out", port)
                .putString("ip_inner", "127.0.0.1").putString("port_inner", port)
                .putInt("ip_version", 2).commit();
    }

    public Device launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent, -1, null);
        settle();
        return this;
    }

    /**
     * Opens an activity as the activity manager would for an explicit intent; the name is the class name, or
     * the part after the app's package.
     */
    public Device start(String name, Intent extras) {
        String cls = name;
        try {
            Class.forName(cls);
        } catch (ClassNotFoundException e) {
            cls = app.getPackageName() + "." + name;
        }
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), cls));
        if (extras != null) {
            intent.putExtras(extras);
        }
        open(intent, -1, null);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    public List<String> log() {
        return log;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode, Entry caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            answerImplicit(intent, requestCode, caller);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            log.add("no such activity: " + component.getClassName());
            return;
        }
        int flags = intent.getFlags();
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Unlike Android, FLAG_ACTIVITY_SINGLE_TOP is never read here. Only a non-standard launch
        // mode in the manifest makes the top activity of the same class take the intent through
        // onNewIntent instead of a new instance starting.
        if (top != null && top.activity().getClass() == cls && launchMode(component) != ActivityInfo.LAUNCH_MULTIPLE) {
            top.controller.newIntent(intent);
            return;
        }
        // Android honours FLAG_ACTIVITY_CLEAR_TASK only together with FLAG_ACTIVITY_NEW_TASK. Here
        // it clears the one back stack on its own, and NEW_TASK is never read, because no second
        // task is kept.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
            top = null;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    // For a standard launch mode without FLAG_ACTIVITY_SINGLE_TOP, Android
                    // finishes the found activity and creates it again. Here the existing instance
                    // is kept and always gets the intent through onNewIntent.
                    stack.get(i).controller.newIntent(intent).resume();
                    return;
                }
            }
        }
        if (top != null) {
            top.controller.pause();
        }
        Entry entry = new Entry(Robolectric.buildActivity(cls, intent), intent, requestCode);
        stack.add(entry);
        entry.controller.setup();
        if (top != null) {
            top.controller.stop();
        }
        log.add("start " + cls.getSimpleName());
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /**
     * The camera writes the picture named by the system property "camera.picture" (else a plain grey
     * picture) to the intent's output; the gallery answers an image pick with its newest picture; the crop writes
     * the middle of the picture, scaled to outputX by outputY, to the intent's output; other implicit intents are
     * shown as opened by another app.
     */
    private void answerImplicit(Intent intent, int requestCode, Entry caller) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            // With no EXTRA_OUTPUT, a phone's camera hands back a small bitmap in the data extra.
            // Here output is null, so getPath throws and the caller gets RESULT_CANCELED instead.
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try {
                File target = new File(output.getPath());
                target.getParentFile().mkdirs();
                String picture = System.getProperty("camera.picture");
                if (picture != null) {
                    Files.copy(new File(picture).toPath(), target.toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } else {
                    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.GRAY);
                    FileOutputStream out = new FileOutputStream(target);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
                log.add("camera took " + target);
                deliver(caller, requestCode, Activity.RESULT_OK, new Intent());
            } catch (Exception e) {
                log.add("camera failed: " + e);
                deliver(caller, requestCode, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        // A phone shows the gallery for the user to choose from. Here the most recently modified
        // file in the pictures folder is returned at once, with no choice offered.
        if (Intent.ACTION_PICK.equals(intent.getAction()) && String.valueOf(intent.getType()).startsWith("image/")) {
            File newest = null;
            for (File picture : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
                if (newest == null || picture.lastModified() > newest.lastModified()) {
                    newest = picture;
                }
            }
            log.add(newest == null ? "the gallery is empty" : "gallery picked " + newest);
            deliver(caller, requestCode, newest == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    newest == null ? null : new Intent().setData(Uri.fromFile(newest)));
            return;
        }
        if ("com.android.camera.action.CROP".equals(intent.getAction())) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (InputStream in = app.getContentResolver().openInputStream(intent.getData())) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                int width = intent.getIntExtra("outputX", picture.getWidth());
                int height = intent.getIntExtra("outputY", picture.getHeight());
                int cropWidth = Math.min(picture.getWidth(), picture.getHeight() * width / height);
                int cropHeight = cropWidth * height / width;
                int left = (picture.getWidth() - cropWidth) / 2;
                int top = (picture.getHeight() - cropHeight) / 2;
                Rect rect = new Rect(left, top, left + cropWidth, top + cropHeight);
                Bitmap cropped = Bitmap.createScaledBitmap(
                        Bitmap.createBitmap(picture, left, top, cropWidth, cropHeight), width, height, true);
                try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                log.add("crop wrote " + output.getPath());
                deliver(caller, requestCode, Activity.RESULT_OK, new Intent().setData(output).putExtra("cropped-rect", rect));
            } catch (Exception e) {
                log.add("crop failed: " + e);
                deliver(caller, requestCode, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        // Android would start a matching app or throw ActivityNotFoundException. Here no activity
        // starts and nothing throws; a caller that asked for a result gets RESULT_CANCELED with no
        // data.
        log.add("other app opens " + intent.getAction() + " " + intent.getData()
                + (intent.getType() == null ? "" : " " + intent.getType()));
        deliver(caller, requestCode, Activity.RESULT_CANCELED, null);
    }

    private void deliver(Entry caller, int requestCode, int resultCode, Intent data) {
        if (caller != null && requestCode >= 0) {
            shadowOf(caller.activity()).callOnActivityResult(requestCode, resultCode, data);
        }
    }

    private void destroy(Entry entry) {
        entry.controller.pause().stop().destroy();
    }

    /**
     * Runs the main looper and the activity manager's work until nothing is left to do.
     */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!step()) {
                break;
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            log.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private boolean step() {
        boolean changed = false;
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ShadowActivity.IntentForResult started;
        while ((started = nextStarted(top)) != null) {
            open(started.intent, started.requestCode, top);
            changed = true;
            top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.activity().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                ShadowActivity shadow = shadowOf(entry.activity());
                destroy(entry);
                log.add("finish " + entry.activity().getClass().getSimpleName());
                // A result goes to the entry just below, and only when the finished activity was
                // on top. Android sends it to the activity that asked for it, wherever the
                // finished one sat in the stack.
                if (wasTop && !stack.isEmpty()) {
                    Entry below = stack.get(stack.size() - 1);
                    // Android calls onActivityResult after onRestart and onStart, just before
                    // onResume, and destroys the finished activity only after the one below has
                    // resumed. Here the finished activity is already destroyed, and the result
                    // arrives before the restart.
                    deliver(below, entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                    below.controller.restart().start().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private ShadowActivity.IntentForResult nextStarted(Entry top) {
        if (top != null) {
            ShadowActivity.IntentForResult started = shadowOf(top.activity()).getNextStartedActivityForResult();
            if (started != null) {
                shadowOf(app).getNextStartedActivity();
            }
            return started;
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : new ShadowActivity.IntentForResult(intent, -1);
    }

    /**
     * Lets the app's background work (HTTP answers, timers) arrive for about ms milliseconds.
     */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        long limit = end + 15000;
        do {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end
                || (HttpHandler.BUSY.get() > 0 && System.currentTimeMillis() < limit));
        settle();
    }

    /**
     * Lets the answers of requests in flight arrive first, as a user waits for the screen to load before looking at it.
     */
    private void quiet() {
        if (HttpHandler.BUSY.get() > 0) {
            waitFor(0);
        }
    }

    // ---- the screen

    private View window() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = popup();
        if (popup != null) {
            return popup.getContentView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && owner(dialogs.get(i).getContext()) == top()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static Context owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /**
     * The shown view with that id or text; "name#2" is the third such view (rows of a list repeat ids).
     */
    public View find(String idOrText) {
        quiet();
        View root = window();
        if (root == null) {
            return null;
        }
        int hash = idOrText.lastIndexOf('#');
        int index = hash > 0 ? Integer.parseInt(idOrText.substring(hash + 1)) : 0;
        String name = hash > 0 ? idOrText.substring(0, hash) : idOrText;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        collect(root, id, name.trim(), found);
        return index < found.size() ? found.get(index) : null;
    }

    private void collect(View view, int id, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if ((id != 0 && view.getId() == id) || (id == 0 && view instanceof TextView
                && text.equals(((TextView) view).getText().toString().trim()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, text, found);
            }
        }
    }

    public boolean tap(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            log.add("nothing to tap: " + idOrText);
            return false;
        }
        View clickable = view;
        while (clickable != null && !clickable.isClickable() && !(clickable.getParent() instanceof AdapterView)) {
            clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
        }
        if (clickable != null && clickable.getParent() instanceof AdapterView && !clickable.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) clickable.getParent();
            int position = list.getPositionForView(clickable);
            list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
        } else {
            (clickable == null ? view : clickable).performClick();
        }
        settle();
        return true;
    }

    /**
     * A long press on the view with that id or text, or on the nearest one above it that takes long presses.
     */
    public boolean hold(String idOrText) {
        View view = find(idOrText);
        while (view != null && !view.isLongClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            log.add("nothing to hold: " + idOrText);
            return false;
        }
        view.performLongClick();
        settle();
        return true;
    }

    /**
     * A long press on the row at that position of a list: the row's own long press, else the list's.
     */
    public boolean hold(String listId, int position) {
        View view = find(listId);
        if (!(view instanceof AdapterView) || position < 0 || position >= ((AdapterView<?>) view).getCount()) {
            log.add("no row " + position + " in " + listId);
            return false;
        }
        AdapterView<?> list = (AdapterView<?>) view;
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        if (row.isLongClickable()) {
            row.performLongClick();
        } else if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        }
        settle();
        return true;
    }

    /**
     * A finger drawn over the view with that id or text: up pushes its content up, on to what lies below; down
     * pulls it down, back up or, at the top of a list, to refresh it.
     */
    public boolean swipe(String idOrText, boolean up) {
        View view = find(idOrText);
        if (view == null) {
            log.add("nothing to swipe: " + idOrText);
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * (up ? 0.8f : 0.2f);
        float to = at[1] + view.getHeight() * (up ? 0.2f : 0.8f);
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, to, 0));
        settle();
        return true;
    }

    /**
     * Turns the shown date picker to yyyy-MM-dd and, when a time HH:mm is given, the shown time picker to it.
     */
    public boolean date(String date, String time) {
        quiet();
        DatePicker datePicker = shown(window(), DatePicker.class);
        TimePicker timePicker = shown(window(), TimePicker.class);
        if (datePicker == null || (time != null && timePicker == null)) {
            log.add("no picker for " + date + (time == null ? "" : " " + time));
            return false;
        }
        String[] day = date.split("-");
        datePicker.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        if (time != null) {
            timePicker.setHour(Integer.parseInt(time.split(":")[0]));
            timePicker.setMinute(Integer.parseInt(time.split(":")[1]));
        }
        settle();
        return true;
    }

    private static <T extends View> T shown(View view, Class<T> type) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Closes every screen, as the phone does when the app's process ends.
     */
    public void closeAll() {
        // A phone ending the process runs no lifecycle callbacks. Here every screen, top first,
        // has pause, stop and destroy called through its controller.
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
    }

    public boolean type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            log.add("no text field: " + id);
            return false;
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return true;
    }

    public boolean item(String listId, int position) {
        View view = find(listId);
        if (!(view instanceof AdapterView)) {
            log.add("no list: " + listId);
            return false;
        }
        AdapterView<?> list = (AdapterView<?>) view;
        if (position < 0 || position >= list.getCount()) {
            log.add("no row " + position + " in " + listId);
            return false;
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
        return true;
    }

    public void back() {
        quiet();
        if (dialog() != null) {
            // A phone's back key cancels a dialog only when it is cancelable. Here the shown
            // dialog is cancelled even after setCancelable(false).
            dialog().cancel();
        } else if (popup() != null) {
            popup().dismiss();
        } else if (top() != null) {
            // Only onBackPressed is called. No KEYCODE_BACK key event passes through
            // dispatchKeyEvent, so an activity that watches onKeyDown for back does not see it
            // here.
            top().onBackPressed();
        }
        settle();
    }

    public String screen() {
        quiet();
        StringBuilder out = new StringBuilder();
        for (String line : log) {
            out.append("# ").append(line).append('\n');
        }
        log.clear();
        Activity top = top();
        if (top == null) {
            return out.append("(no activity)\n").toString();
        }
        out.append("== ").append(top.getClass().getName().replace(app.getPackageName() + ".", "")).append(" ==\n");
        print(top.getWindow().getDecorView(), out, 0);
        PopupWindow popup = popup();
        if (popup != null) {
            out.append("-- popup --\n");
            print(popup.getContentView(), out, 0);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            print(dialog.getWindow().getDecorView(), out, 0);
        }
        return out.toString();
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return app.getPackageName().equals(app.getResources().getResourcePackageName(view.getId()))
                    ? app.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private String describe(View view) {
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        line.append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append(" \"").append(text.getText().toString().replace('\n', ' ')).append('"');
            } else if (text.getHint() != null) {
                line.append(" hint:\"").append(text.getHint()).append('"');
            }
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            line.append(" [checked]");
        }
        if (!view.isEnabled()) {
            line.append(" [disabled]");
        }
        return line.toString();
    }

    private void print(View view, StringBuilder out, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean worth = !idName(view).isEmpty() || view instanceof TextView && ((TextView) view).length() > 0
                || view instanceof AdapterView;
        int childDepth = depth;
        if (worth) {
            out.append("  ".repeat(depth)).append(describe(view)).append('\n');
            childDepth = depth + 1;
        }
        if (view instanceof AdapterView) {
            printRows((AdapterView<?>) view, out, childDepth);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out, childDepth);
            }
        }
    }

    private void printRows(AdapterView<?> list, StringBuilder out, int depth) {
        Adapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (row == null) {
                row = adapter.getView(i, null, list instanceof ViewGroup ? list : null);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            out.append("  ".repeat(depth)).append('[').append(i).append("] ").append(String.join(" | ", texts)).append('\n');
        }
        if (list instanceof AbsListView && list.getChildCount() < adapter.getCount()) {
            out.append("  ".repeat(depth)).append("(rows ").append(list.getFirstVisiblePosition()).append('-')
                    .append(list.getLastVisiblePosition()).append(" on screen)\n");
        }
    }

    private void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            texts.add(view instanceof Checkable && ((Checkable) view).isChecked() ? text + " [checked]" : text);
        } else if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            texts.add("[checked]");
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
