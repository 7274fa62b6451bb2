package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.ui.activity.LoginActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.ui.activity.SettingActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.zhhl.xrichtext.RichTextEditor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What a user does in the app and what the host plays, shared by the test classes (they extend it): tap, type, wait
 * for background work, read toasts, dialogs and popups, follow the screens the app starts, hand back the gallery's
 * pick, log in through LoginActivity, and make notes in the history list.
 */
public abstract class Steps {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Each test stands for a new start of the app, but static state outlives a test in this JVM: ButterKnife ignores a
     * click until a message it posts after the previous click has run (dropped when a test ends right after a click,
     * which would leave every later click in the JVM ignored); EventBus keeps sticky events (the camera's hand-overs);
     * FileProvider keeps the storage roots of the first app it served; the once-per-process folder clean-up of the
     * log-in sync counts as done, and so does the clipboard's code. This puts back what a new app process starts with.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        TestHost.startServer();
        EventBus.getDefault().removeAllStickyEvents();
        CleanDataCenter.getInstance().isCurrentUserClean = false;
        CachCenter.getInstance().hascloseInviteCode = false;
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the main looper (and its clock) run while background work goes on, until the condition holds (60 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            settle(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(BooleanSupplier condition) {
        waitFor("the condition", condition);
    }

    /** Lets background work that signals nothing run for a while (real time and looper time). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A tap, then the main looper's turn after it (ButterKnife lets the next tap through only then). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    /** A finger tap at a point of the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every visible text under the view, joined by '|'. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first view of the type under the root (with this text, unless null). */
    static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null
                || (root instanceof TextView && text.contentEquals(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (PZToast puts it in dialog_content), "" when none. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView content = toast.getView().findViewById(R.id.dialog_content);
        return content != null ? content.getText().toString() : texts(toast.getView());
    }

    static void waitForToast(String text) {
        waitFor("the toast " + text, () -> text.equals(toastText()));
    }

    /** The dialog shown last (progress HUDs are dialogs too). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text of the dialog shown last, joined by '|', or "" when none shows. */
    static String dialogText() {
        Dialog dialog = dialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** The text of a view of the dialog shown last. */
    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Whether the dialog on top shows the text. */
    static boolean dialogShows(String text) {
        Dialog dialog = dialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), TextView.class, text) != null;
    }

    /** Taps the confirm button (button2) of the PZDialog shown last. */
    static void confirmDialog() {
        tap(dialog().findViewById(R.id.button2));
    }

    /** The dialog on top: its text field filled in (unless text is null) and the button with this label tapped. */
    static void answerDialog(String text, String button) {
        Dialog dialog = dialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        if (text != null) {
            EditText field = find(root, EditText.class, null);
            assertNotNull("the dialog has a text field", field);
            field.setText(text);
        }
        TextView b = find(root, TextView.class, button);
        assertNotNull("no dialog button " + button + " in " + dialogText(), b);
        tap(b);
    }

    /** Closes what pops up (rating, promo, tutorial), as a user would. */
    static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A view with this id in any window the activity added (popups included), the last added first. */
    static View popupView(Activity activity, int id) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>(wm.getViews());
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    }

    /** The next screen or system sheet the activity started (the host's permission requests passed over), or null. */
    static Intent next(Activity from) {
        Intent next;
        do {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        } while (next != null && REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** The class name of the next screen the activity started, or null. */
    static String nextName(Activity from) {
        Intent next = next(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The next screen or system sheet the activity starts, waiting for background work to start it. */
    static Intent waitForNext(Activity from) {
        Intent[] got = new Intent[1];
        waitFor("a start from " + from.getClass().getSimpleName(), () -> (got[0] = next(from)) != null);
        return got[0];
    }

    /** The activity's next start of this screen (other starts passed over), waiting for background work to make it. */
    static Intent next(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            for (Intent intent = next(from); intent != null; intent = next(from)) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The activity's next request for a result of this screen (other requests passed over); taken off the list of
     * started screens too, where the host records it as well.
     */
    static Intent startedForResult(Activity from, Class<? extends Activity> type) {
        for (ShadowActivity.IntentForResult r = Shadows.shadowOf(from).getNextStartedActivityForResult(); r != null;
                r = Shadows.shadowOf(from).getNextStartedActivityForResult()) {
            if (r.intent.getComponent() != null && type.getName().equals(r.intent.getComponent().getClassName())) {
                next(from, type);
                return r.intent;
            }
        }
        throw new AssertionError("expected " + type.getSimpleName() + " to be asked for a result");
    }

    static ActivityController<? extends Activity> build(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows the screen the intent names, as the system would, and lets its first frames run. */
    static Activity open(Intent intent) {
        Activity activity = build(intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return type.cast(open(intent));
    }

    /** A screen the host starts itself (nothing in the app starts it, or the test starts there). */
    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen of this type the activity starts next, shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Measures and lays out the screen at the display size, so lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The host's picker hands back these files for the screen's last picker request, as the picker does (in multi
     * mode the list, else the one path); returns the request.
     */
    static Intent pick(Activity screen, String... paths) {
        Intent request = startedForResult(screen, ImageSelectorActivity.class);
        Intent data = request.getBooleanExtra("multiMode", false)
                ? new Intent().putStringArrayListExtra("multiResultKey", new ArrayList<>(Arrays.asList(paths)))
                : new Intent().putExtra("outputPath", paths[0]);
        Shadows.shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        return request;
    }

    /** Taps "not logged in" on the account centre: the log-in screen it starts for a result. */
    static LoginActivity tapLogIn(PersonCenterActivity center) {
        tap(center, R.id.textview_info0);
        return open(LoginActivity.class, startedForResult(center, LoginActivity.class));
    }

    /** Types the account, taps "get code" and waits for the "code sent" toast; answers the new code the server sent. */
    static String getCode(LoginActivity login, String account) {
        String before = TestHost.sentCode(account);
        type(login, R.id.phoneormailtext, account);
        tap(login, R.id.getverifycode);
        waitFor("a code sent to " + account, () -> login.getString(R.string.sendsuccess).equals(toastText())
                && !Objects.equals(TestHost.sentCode(account), before));
        return TestHost.sentCode(account);
    }

    static void typeCodeAndLogIn(LoginActivity login, String code) {
        type(login, R.id.verifytext, code);
        tap(login, R.id.btn_login);
    }

    /**
     * The whole log-in from the account centre: log-in screen, code, back on the account centre with the user shown;
     * then the log-in sync (folders, then notes), which runs on worker threads and reports nothing, is let run.
     */
    static PersonCenterActivity logIn(PersonCenterActivity center, String account) {
        LoginActivity login = tapLogIn(center);
        typeCodeAndLogIn(login, getCode(login, account));
        waitFor("the log-in to be accepted", login::isFinishing);
        returnResult(center, login);
        waitFor("the user shown", () -> AppDeviceUtil.hasLogin() && !"未登录".equals(text(center, R.id.textview_info0)));
        assertEquals(View.VISIBLE, center.findViewById(R.id.textview_info0).getVisibility());
        waitFor("the log-in sync", () -> CleanDataCenter.getInstance().isCurrentUserClean);
        settle(1000);
        return center;
    }

    static PersonCenterActivity logIn(String account) {
        return logIn(open(PersonCenterActivity.class), account);
    }

    /** Signs out from the settings screen; the app empties its note tables on a worker thread. */
    static void signOut() {
        tap(open(SettingActivity.class), R.id.sign_out);
        confirmDialog();
        waitFor("the local notes to go", () -> notes().count() == 0 && folders().count() == 0);
    }

    /**
     * Signs out and logs in again: the user's notes come back as the server lists them, their content left on the
     * server until a note is opened (needReq 1).
     */
    static void logInAgain(String account) {
        signOut();
        logIn(account);
        waitFor("the user's notes listed", () -> notes().count() > 0);
    }

    static HistoryBeanDao notes() {
        return App.getInstance().getDaoSession().getHistoryBeanDao();
    }

    static FolderBeanDao folders() {
        return App.getInstance().getDaoSession().getFolderBeanDao();
    }

    /** The note with this title as stored now (not an object the session holds from before a worker changed it). */
    static HistoryBean note(String title) {
        App.getInstance().getDaoSession().clear();
        return notes().queryBuilder().where(HistoryBeanDao.Properties.Title.eq(title)).unique();
    }

    /** Whether the note went up to the server (its id there came back into the row). */
    static boolean pushed(String title) {
        HistoryBean note = note(title);
        return note != null && note.getSvr_note_id() != 0;
    }

    static RecordListActivity openList() {
        return open(RecordListActivity.class);
    }

    /** "New" in the history list: the editor, with the title and the text typed in. */
    static RecordEditActivity editNewNote(RecordListActivity list, String title, String text) {
        tap(list, R.id.iv_new);
        RecordEditActivity editor = open(list, RecordEditActivity.class);
        type(editor, R.id.et_record_name, title);
        body(editor).setText(text);
        return editor;
    }

    /** Back from the editor: the note is kept and the list gets the editor's result. */
    static void leave(RecordListActivity list, RecordEditActivity editor) {
        editor.onBackPressed();
        returnResult(list, editor);
    }

    static void newNote(RecordListActivity list, String title, String text) {
        leave(list, editNewNote(list, title, text));
    }

    /** The text block of the note being edited (the editor rebuilds it on undo and redo). */
    static EditText body(Activity editor) {
        return ((RichTextEditor) editor.findViewById(R.id.et_new_content)).getLastEditIndex();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String titleAt(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_title);
    }

    /** Taps the note row (opens it, or selects it in selection mode). */
    static void tapRow(RecyclerView list, int position) {
        tap(row(list, position).findViewById(R.id.rl_content));
    }

    /** Taps button index of the row's swipe menu (0 up, 1 down, 2 share, 3 move, 4 delete). */
    static void swipeMenu(RecyclerView list, int position, int index) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(0);
        menu.getChildAt(index).performClick();
    }

    /** The folder's name on its tile (in the name field while it is edited). */
    static String folderName(View tile) {
        TextView shown = tile.findViewById(R.id.tv_folder_name);
        return shown.getVisibility() == View.VISIBLE ? shown.getText().toString()
                : ((EditText) tile.findViewById(R.id.et_folder_name)).getText().toString();
    }

    /** The tile of the folder in the folder picker. */
    static View folderRow(Activity picker, String name) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = row(grid, i);
            if (name.equals(folderName(tile))) {
                return tile;
            }
            seen.add(folderName(tile));
        }
        throw new AssertionError("no folder " + name + " in " + seen);
    }

    /** The user's notes as the server lists them (pull_all_note, trashed ones too), through the app's client. */
    static List<JSONObject> serverNotes() {
        try {
            JSONArray notes = new JSONObject(GoodsService.getInstance().pullAllNode()).getJSONArray("note_list");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < notes.length(); i++) {
                list.add(notes.getJSONObject(i));
            }
            return list;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The note as the server lists it, or an empty object when the server has no such note. */
    static JSONObject serverNote(long svrId) {
        for (JSONObject note : serverNotes()) {
            if (note.optLong("svr_note_id") == svrId) {
                return note;
            }
        }
        return new JSONObject();
    }

    /** The phone's media index listing these picture files (the gallery reads it, the app enters pictures into it). */
    static MediaIndex mediaStore(String... paths) {
        MediaIndex index = Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        index.paths.addAll(Arrays.asList(paths));
        return index;
    }

    /**
     * The media index as the app's target SDK (28) has it: pictures listed by their path (_data), newest first, and
     * entered with their path, getting a content Uri (the media provider of SDK 35 refuses _data).
     */
    public static class MediaIndex extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                if (args == null || args[0].equals(paths.get(i))) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? (Object) (i + 1) : paths.get(i);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return paths.get((int) ContentUris.parseId(uri) - 1).endsWith(".png") ? "image/png" : "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
