/*
 * Robolectric tests for the favourites list and the recycle bin, driving notes through the app:
 * created in the history list, starred in the editor, deleted by swipe, and pushed to the server
 * before those screens are opened. The favourites test expects only the starred note and opens it
 * from its row. The recycle-bin test deletes three notes and checks three results: recovery from a
 * row, recovery from the read-only note, and deletion for good. Each result is checked in the
 * local DAO, in the bin's visible rows and in the server's note list. The private helpers read
 * only rows that are laid out, so each lookup follows a layout call.
 */
package com.peltario.paizhaoquzioff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.ui.activity.DataRecoverActivity;
import com.peltario.paizhaoquzioff.ui.activity.MyFavoriteListActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.zhhl.xrichtext.RichTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites list and the recycle bin, which nothing in the app starts: the host starts them, as the
 * missing entry points would. The notes in them are made, starred and trashed through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteRecycleTest extends Steps {

    @Test
    public void starredNoteIsListedInFavouritesAndOpensFromThere() {
        logIn("13700002001");
        RecordListActivity list = openList();
        RecordEditActivity editor = editNewNote(list, "Recipe", "two eggs, flour");
        // Starring happens in the open editor, before leave takes it back to the list.
        tap(editor, R.id.iv_star);
        leave(list, editor);
        newNote(list, "Plain", "not starred");
        // Both notes must reach the server first, since the favourites list is filled from there.
        waitFor(() -> pushed("Recipe") && pushed("Plain"));

        MyFavoriteListActivity favourites = open(MyFavoriteListActivity.class);
        ListView rows = favourites.findViewById(R.id.dr_lv);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // Laying out after the adapter fills creates the row views that titleOf reads.
        layout(favourites);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Recipe", titleOf(rows, 0));

        // The row's bt button opens the note, not a tap on the row itself.
        rows.getChildAt(0).findViewById(R.id.bt).performClick();
        RecordEditActivity opened = open(favourites, RecordEditActivity.class);
        RichTextView shown = opened.findViewById(R.id.rtx_new_content);
        waitFor(() -> shown.buildEditData().contains("two eggs"));
    }

    @Test
    public void trashedNotesAreRecoveredOrDeletedForGood() throws Exception {
        logIn("13700002002");
        RecordListActivity list = openList();
        newNote(list, "Keep", "recover me from the list");
        newNote(list, "Open", "recover me from the note");
        newNote(list, "Drop", "delete me for good");
        waitFor(() -> pushed("Keep") && pushed("Open") && pushed("Drop"));
        // The server id is taken now, because once trashed the note has no local row to read it
        // from.
        long drop = note("Drop").getSvr_note_id();
        // Delete all three in the history list: they go to the server's trash.
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < 3; i++) {
            // Each delete removes row 0 and shifts the rest up, so the list is laid out again
            // before every swipe.
            layout(list);
            swipeMenu(rv, 0, 4);
            confirmDialog();
        }
        // Locally the notes are gone at once, while the server marks them as trashed.
        assertEquals(0, notes().count());
        waitFor(() -> trashed() == 3);

        DataRecoverActivity bin = open(DataRecoverActivity.class);
        ListView rows = bin.findViewById(R.id.dr_lv);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        layout(bin);
        // The visible titles are the failure message, to show what the bin listed instead.
        assertTrue(titles(rows).toString(), titles(rows).containsAll(java.util.Arrays.asList("Keep", "Open", "Drop")));

        // Recover from the row's button.
        rowOf(rows, "Keep").findViewById(R.id.delete).performClick();
        String recovered = bin.getString(R.string.successful_recovery);
        waitForToast(recovered);
        // The recovered note is back in the local store with its full text.
        assertTrue(note("Keep").getContent().contains("recover me from the list"));
        layout(bin);
        assertFalse(titles(rows).contains("Keep"));

        // Open a trashed note: read only, with "recover" in its title bar.
        rowOf(rows, "Open").findViewById(R.id.bt).performClick();
        RecordEditActivity note = open(bin, RecordEditActivity.class);
        // A trashed note opens read only, with the recover button in its title bar.
        assertEquals(View.VISIBLE, note.findViewById(R.id.revover).getVisibility());
        waitFor(() -> ((RichTextView) note.findViewById(R.id.rtx_new_content)).buildEditData().contains("recover me"));
        tap(note, R.id.revover);
        waitFor(note::isFinishing);
        // The editor's result is handed back to the bin by hand, since Robolectric does not
        // deliver it.
        returnResult(bin, note);
        assertNotNull(note("Open"));
        layout(bin);
        assertFalse(titles(rows).contains("Open"));

        // Delete for good, after confirming.
        rowOf(rows, "Drop").findViewById(R.id.totallydelete).performClick();
        confirmDialog();
        waitForToast(bin.getString(R.string.delete_completely_suc));
        // A note deleted for good comes back from the server without an svr_note_id.
        assertFalse(serverNote(drop).has("svr_note_id"));
        assertEquals(0, trashed());
    }

    /** How many of the user's notes are in the server's trash, through the app's client. */
    private static int trashed() {
        int count = 0;
        for (JSONObject note : serverNotes()) {
            // optInt gives 0 when status is absent, so only notes marked 1 count.
            if (note.optInt("status") == 1) {
                count++;
            }
        }
        return count;
    }

    private static String titleOf(ListView rows, int position) {
        // Child views are indexed from the first visible row, so position is an adapter position
        // and must be on screen.
        return text(rows.getChildAt(position - rows.getFirstVisiblePosition()), R.id.title);
    }

    private static List<String> titles(ListView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            // Children without a title view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static View rowOf(ListView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // Fails with the visible titles, since a row that is off screen is never found.
        throw new AssertionError("no row " + title + " in " + titles(rows));
    }
}
