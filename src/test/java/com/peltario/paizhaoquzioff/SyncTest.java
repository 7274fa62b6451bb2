/*
 * Checks that notes reach the server and come back after logging in again, driving the app's list
 * and editor screens under Robolectric. Each test logs in with its own phone number, creates notes
 * through the list and waits until each row carries a server id before acting on the server copy.
 * Server state is read back through GoodsService and serverNote, and waitFor polls until the
 * background sync has caught up. The last test takes the servers down inside try/finally, so later
 * tests always find them up again.
 */
package com.peltario.paizhaoquzioff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.zhhl.xrichtext.RichTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cloud sync of notes after log-in (SynAppNoteTask as the screens start it). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends Steps {

    @Test
    public void noteMadeWhileLoggedInIsPushedAndPulledBackAfterAFreshLogIn() throws Exception {
        String phone = "13700002201";
        logIn(phone);
        RecordListActivity list = openList();
        newNote(list, "Cloud", "kept on the server");
        // The row returned here already holds its server id, which the server-side checks below
        // use.
        HistoryBean pushed = waitForPushed("Cloud");
        JSONObject onServer = new JSONObject(GoodsService.getInstance().getNoteDetail(pushed.getSvr_note_id()));
        // The server stores the body as a JSON array of typed blocks, here a single text block.
        assertEquals("[{\"type\":\"text\",\"content\":\"kept on the server\"}]", onServer.getString("content"));

        // Signing out empties the device; logging in again lists the server's note, its content still there.
        list.finish();
        signOut();
        // Signing out clears every local note, so anything found after the next log-in must have
        // come from the server.
        assertEquals(0, notes().count());
        logIn(phone);
        waitFor(() -> note("Cloud") != null);
        HistoryBean listed = note("Cloud");
        // The pulled row is marked with needReq 1; it drops to 0 below once opening the note has
        // fetched its content.
        assertEquals(1, listed.getNeedReq());
        // The listed note is the same server note that was pushed, not a new copy.
        assertEquals(pushed.getSvr_note_id(), listed.getSvr_note_id());

        // Opening it loads the content.
        list = openList();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        tapRow(rv, 0);
        RecordEditActivity opened = open(list, RecordEditActivity.class);
        RichTextView shown = opened.findViewById(R.id.rtx_new_content);
        waitFor(() -> shown.buildEditData().contains("kept on the server"));
        assertEquals(0, note("Cloud").getNeedReq());
    }

    @Test
    public void orderAndTrashReachTheServer() throws Exception {
        logIn("13700002202");
        RecordListActivity list = openList();
        newNote(list, "A", "first");
        newNote(list, "B", "second");
        long a = waitForPushed("A").getSvr_note_id();
        long b = waitForPushed("B").getSvr_note_id();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Rows must be laid out before titleAt can read them.
        layout(list);
        // The note created last, B, is listed first.
        assertEquals("B", titleAt(rv, 0));

        // "Move down" on B: the server gets B's new sort id, now below A's.
        swipeMenu(rv, 0, 1);
        // optDouble yields NaN for a missing sort_id, and NaN never compares as smaller, so the
        // wait continues until both notes report real values.
        waitFor(() -> serverNote(b).optDouble("sort_id") < serverNote(a).optDouble("sort_id"));

        // Deleting A in the list moves it to the server's trash.
        layout(list);
        // After B moved down, A is at row 0, so menu item 4 deletes A.
        assertEquals("A", titleAt(rv, 0));
        swipeMenu(rv, 0, 4);
        confirmDialog();
        // A status of 1 marks the note as trashed; the local row is removed entirely.
        waitFor(() -> serverNote(a).optInt("status") == 1);
        assertNull(note("A"));
    }

    @Test
    public void mergeUpdatesTheKeptNoteAndTrashesTheOtherOnTheServer() throws Exception {
        logIn("13700002204");
        RecordListActivity list = openList();
        newNote(list, "Monday", "gym");
        newNote(list, "Tuesday", "swim");
        long monday = waitForPushed("Monday").getSvr_note_id();
        long tuesday = waitForPushed("Tuesday").getSvr_note_id();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        tap(list, R.id.tv_folder_manager);
        // Tuesday, newer, is row 0 and is selected first, so it is the note the merge keeps.
        tapRow(rv, 0);
        layout(list);
        tapRow(rv, 1);
        tap(list, R.id.ll_merge);

        // Tuesday (selected first) keeps both texts; Monday goes to the trash.
        waitFor(() -> serverNote(monday).optInt("status") == 1
                && detail(tuesday).contains("gym"));
        assertEquals(1, serverNote(monday).optInt("status"));
        // detail returns "{}" when the lookup fails, so the JSON parse does not throw on a null
        // result.
        String merged = new JSONObject(detail(tuesday)).getString("content");
        assertTrue(merged, merged.contains("gym") && merged.contains("swim"));
    }

    /** A note whose content is still on the server cannot be moved while the server is unreachable. */
    @Test
    public void moveWaitsForContentAndFailsWhenTheServerIsUnreachable() {
        String phone = "13700002203";
        logIn(phone);
        RecordListActivity list = openList();
        newNote(list, "Far", "away");
        waitForPushed("Far");
        list.finish();
        signOut();
        logIn(phone);
        // After the fresh log-in the note is listed with its content still on the server.
        waitFor(() -> note("Far") != null);
        list = openList();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);

        try {
            // try/finally brings the servers back even when an assertion fails, so later tests are
            // not affected.
            TestHost.serversDown(true);
            tap(list, R.id.tv_folder_manager);
            tapRow(rv, 0);
            tap(list, R.id.ll_move);
            String failed = list.getString(R.string.note_syn_fail);
            waitForToast(failed);
            // No screen was started, so the move never went ahead.
            assertNull(next(list));
            // The content is still unfetched.
            assertEquals(1, note("Far").getNeedReq());
        } finally {
            TestHost.serversDown(false);
        }
    }

    /** Leaving the editor uploads the note; the server's id comes back into the row. */
    private static HistoryBean waitForPushed(String title) {
        // Polls until pushed reports that the row has a server id, then returns the fresh row.
        waitFor(title + " pushed", () -> pushed(title));
        return note(title);
    }

    private static String detail(long svrId) {
        // A failed lookup is turned into an empty JSON object, so callers can parse it or search
        // it without a null check.
        String result = GoodsService.getInstance().getNoteDetail(svrId);
        return result == null ? "{}" : result;
    }
}
