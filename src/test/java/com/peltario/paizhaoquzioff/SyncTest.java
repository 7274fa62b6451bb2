package com.peltario.paizhaoquzioff;

import static com.peltario.paizhaoquzioff.NoteSteps.confirmDialog;
import static com.peltario.paizhaoquzioff.NoteSteps.lastToast;
import static com.peltario.paizhaoquzioff.NoteSteps.layout;
import static com.peltario.paizhaoquzioff.NoteSteps.logIn;
import static com.peltario.paizhaoquzioff.NoteSteps.open;
import static com.peltario.paizhaoquzioff.NoteSteps.returnResult;
import static com.peltario.paizhaoquzioff.NoteSteps.signOut;
import static com.peltario.paizhaoquzioff.NoteSteps.start;
import static com.peltario.paizhaoquzioff.NoteSteps.started;
import static com.peltario.paizhaoquzioff.NoteSteps.tap;
import static com.peltario.paizhaoquzioff.NoteSteps.type;
import static com.peltario.paizhaoquzioff.NoteSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.zhhl.xrichtext.RichTextEditor;
import com.zhhl.xrichtext.RichTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: cloud sync of notes after log-in (SynAppNoteTask as the screens start it). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private HistoryBeanDao dao;
    private RecordListActivity list;

    @Before
    public void setUp() {
        TestHost.startServer();
        // Each test is a new install in a new process: the once-per-process folder clean-up has not run yet.
        CleanDataCenter.getInstance().isCurrentUserClean = false;
        dao = App.getInstance().getDaoSession().getHistoryBeanDao();
    }

    @Test
    public void noteMadeWhileLoggedInIsPushedAndPulledBackAfterAFreshLogIn() throws Exception {
        String phone = "13700002201";
        logIn(phone);
        openList();
        newNote("Cloud", "kept on the server");
        HistoryBean pushed = waitForPushed("Cloud");
        JSONObject onServer = new JSONObject(GoodsService.getInstance().getNoteDetail(pushed.getSvr_note_id()));
        assertEquals("[{\"type\":\"text\",\"content\":\"kept on the server\"}]", onServer.getString("content"));

        // Signing out empties the device; logging in again lists the server's note, its content still there.
        list.finish();
        signOut();
        assertEquals(0, dao.count());
        logIn(phone);
        waitFor(() -> byTitle("Cloud") != null);
        HistoryBean listed = byTitle("Cloud");
        assertEquals(1, listed.getNeedReq());
        assertEquals(pushed.getSvr_note_id(), listed.getSvr_note_id());

        // Opening it loads the content.
        openList();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        RecordEditActivity note = (RecordEditActivity) open(started(list));
        RichTextView shown = note.findViewById(R.id.rtx_new_content);
        waitFor(() -> shown.buildEditData().contains("kept on the server"));
        assertTrue(shown.buildEditData().contains("kept on the server"));
        assertEquals(0, byTitle("Cloud").getNeedReq());
    }

    @Test
    public void orderAndTrashReachTheServer() throws Exception {
        logIn("13700002202");
        openList();
        newNote("A", "first");
        newNote("B", "second");
        long a = waitForPushed("A").getSvr_note_id();
        long b = waitForPushed("B").getSvr_note_id();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        assertEquals("B", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText());

        // "Move down" on B: the server gets B's new sort id, now below A's.
        swipeMenu(rv, 0, 1);
        waitFor(() -> serverNote(b).optDouble("sort_id") < serverNote(a).optDouble("sort_id"));
        assertTrue(serverNote(b).optDouble("sort_id") < serverNote(a).optDouble("sort_id"));

        // Deleting A in the list moves it to the server's trash.
        layout(list);
        assertEquals("A", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText());
        swipeMenu(rv, 0, 4);
        confirmDialog();
        waitFor(() -> serverNote(a).optInt("status") == 1);
        assertEquals(1, serverNote(a).optInt("status"));
        assertNull(byTitle("A"));
    }

    @Test
    public void mergeUpdatesTheKeptNoteAndTrashesTheOtherOnTheServer() throws Exception {
        logIn("13700002204");
        openList();
        newNote("Monday", "gym");
        newNote("Tuesday", "swim");
        long monday = waitForPushed("Monday").getSvr_note_id();
        long tuesday = waitForPushed("Tuesday").getSvr_note_id();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        tap(list, R.id.tv_folder_manager);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        layout(list);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        tap(list, R.id.ll_merge);

        // Tuesday (selected first) keeps both texts; Monday goes to the trash.
        waitFor(() -> serverNote(monday).optInt("status") == 1
                && detail(tuesday).contains("gym"));
        assertEquals(1, serverNote(monday).optInt("status"));
        String merged = new JSONObject(detail(tuesday)).getString("content");
        assertTrue(merged, merged.contains("gym") && merged.contains("swim"));
    }

    /** A note whose content is still on the server cannot be moved while the server is unreachable. */
    @Test
    public void moveWaitsForContentAndFailsWhenTheServerIsUnreachable() {
        String phone = "13700002203";
        logIn(phone);
        openList();
        newNote("Far", "away");
        waitForPushed("Far");
        list.finish();
        signOut();
        logIn(phone);
        waitFor(() -> byTitle("Far") != null);
        openList();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);

        try {
            TestHost.serversDown(true);
            tap(list, R.id.tv_folder_manager);
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
            tap(list, R.id.ll_move);
            String failed = list.getString(R.string.note_syn_fail);
            waitFor(() -> failed.equals(lastToast()));
            assertEquals(failed, lastToast());
            assertNull(started(list));
            assertEquals(1, byTitle("Far").getNeedReq());
        } finally {
            TestHost.serversDown(false);
        }
    }

    private void openList() {
        list = start(RecordListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class));
    }

    private void newNote(String title, String text) {
        tap(list, R.id.iv_new);
        Intent toEditor = started(list);
        RecordEditActivity editor = (RecordEditActivity) open(toEditor);
        type(editor, R.id.et_record_name, title);
        ((RichTextEditor) editor.findViewById(R.id.et_new_content)).getLastEditIndex().setText(text);
        editor.onBackPressed();
        returnResult(list, toEditor, editor);
    }

    private HistoryBean byTitle(String title) {
        // The rows as stored now, not objects the session still holds from before a worker thread changed them.
        App.getInstance().getDaoSession().clear();
        return dao.queryBuilder().where(HistoryBeanDao.Properties.Title.eq(title)).unique();
    }

    /** Leaving the editor uploads the note; the server's id comes back into the row. */
    private HistoryBean waitForPushed(String title) {
        waitFor(() -> byTitle(title) != null && byTitle(title).getSvr_note_id() != 0);
        HistoryBean bean = byTitle(title);
        assertNotEquals(0, bean.getSvr_note_id());
        return bean;
    }

    /** The note as the server lists it (pull_all_note, trashed ones too), through the app's client. */
    private static JSONObject serverNote(long svrId) {
        try {
            JSONArray notes = new JSONObject(GoodsService.getInstance().pullAllNode()).getJSONArray("note_list");
            for (int i = 0; i < notes.length(); i++) {
                if (notes.getJSONObject(i).optLong("svr_note_id") == svrId) {
                    return notes.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject();
    }

    private static String detail(long svrId) {
        String result = GoodsService.getInstance().getNoteDetail(svrId);
        return result == null ? "{}" : result;
    }

    private static void swipeMenu(RecyclerView rv, int position, int index) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
        menu.getChildAt(index).performClick();
    }
}
