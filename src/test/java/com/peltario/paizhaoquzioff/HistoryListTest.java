/*
 * Drives the logged-out history list through Robolectric. Each test opens its own list with
 * openList and creates notes with newNote. It then taps, selects or swipes rows and checks both
 * the RecyclerView and the stored notes read through notes() and note(title). After any data
 * change, layout must run before rows are read by position, so that the adapter and its view
 * holders match. Reopening the list shows what the database holds rather than what the first
 * adapter kept in memory.
 */
package com.peltario.paizhaoquzioff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.ui.activity.UserFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The history list (RecordListActivity), logged out. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest extends CameraSteps {

    @Test
    public void newNotesArePagedAndFoundBySearch() {
        // A fresh list with no notes shows the empty view.
        RecordListActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        for (int i = 1; i <= 16; i++) {
            // Only note 7 carries the searched word, so the search later must narrow 16 notes down
            // to exactly one.
            newNote(list, "Note " + i, i == 7 ? "buy apples" : "text " + i);
        }
        assertEquals(16, notes().count());
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        // First page: 15 rows, newest first.
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals("Note 16", titleAt(rv, 0));
        // Scrolling to row 14 and then 100 pixels further reaches the end of the first page. The
        // poll below waits until the next page appends the 16th note, so the count goes from 15 to
        // 16.
        rv.scrollToPosition(14);
        layout(list);
        rv.scrollBy(0, 100);
        waitFor(() -> rv.getAdapter().getItemCount() == 16);

        search(list, "apples");
        layout(list);
        // The search result replaces the whole list with the single match.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Note 7", titleAt(rv, 0));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyView() {
        RecordListActivity list = openList();
        newNote(list, "Shopping", "milk and bread");
        search(list, "elephant");
        // With no match, the empty view is shown and the recycler is hidden entirely.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void selectedNotesAreMergedMovedAndDeleted() {
        // Rows are newest first, so after creating A to D the rows are D (0), C (1), B (2) and A
        // (3).
        RecordListActivity list = openList();
        newNote(list, "A", "alpha");
        newNote(list, "B", "bravo");
        newNote(list, "C", "charlie");
        newNote(list, "D", "delta");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);

        // Merge D and C (the two top rows): D keeps both texts, C goes.
        tap(list, R.id.tv_folder_manager);
        // Tapping tv_folder_manager enters selection mode, so rows 0 and 1 pick D and C.
        selectRow(list, rv, 0);
        selectRow(list, rv, 1);
        tap(list, R.id.ll_merge);
        // 4 notes minus the merged-away C leaves 3.
        assertEquals(3, notes().count());
        String merged = note("D").getContent();
        assertTrue(merged, merged.contains("delta") && merged.contains("charlie"));

        // Move B into the translate folder through the folder picker.
        layout(list);
        tap(list, R.id.tv_folder_manager);
        // After the merge the rows are D, B and A, so row 1 is B.
        selectRow(list, rv, 1);
        tap(list, R.id.ll_move);
        // The move opens the folder picker. Tapping the translate folder's row finishes the
        // picker, and returnResult hands its result back to the list.
        UserFolderActivity picker = open(list, UserFolderActivity.class);
        layout(picker);
        folderRow(picker, picker.getString(R.string.translateFolder)).findViewById(R.id.rl_content).performClick();
        assertTrue(picker.isFinishing());
        returnResult(list, picker);
        assertEquals(2L, note("B").getFolderId());

        // Delete A from its swipe menu.
        layout(list);
        // A is still at row 2, so the moved B stays listed after its folder changed.
        assertEquals("A", titleAt(rv, 2));
        // Swipe item 4 is the delete action. confirmDialog accepts its dialog.
        swipeMenu(rv, 2, 4);
        confirmDialog();
        assertEquals(2, notes().count());
        assertNull(note("A"));
    }

    /** The list closed and opened again, laid out. */
    private static RecordListActivity reopened(RecordListActivity list) {
        // The old list is finished so that a fresh instance loads its rows from the database.
        list.finish();
        RecordListActivity again = openList();
        layout(again);
        return again;
    }

    /** "Move down" from the swipe menu must change the stored order, not only the shown one. */
    @Test
    public void moveDownChangesTheStoredOrder() {
        RecordListActivity list = openList();
        newNote(list, "A", "alpha");
        newNote(list, "B", "bravo");
        newNote(list, "C", "charlie");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        // Newest first gives C, B, A. Swipe item 1, "move down", on C should swap it with B.
        assertEquals("C", titleAt(rv, 0));
        swipeMenu(rv, 0, 1);

        // Open the list again: the order comes from the database.
        RecyclerView rv2 = reopened(list).findViewById(R.id.recycler_view);
        // The reopened list must show B, C, A, the order that was stored.
        assertEquals("B", titleAt(rv2, 0));
        assertEquals("C", titleAt(rv2, 1));
        assertEquals("A", titleAt(rv2, 2));
    }

    /** "Move down" onto the last loaded row while more notes are stored below: it lands right after that row. */
    @Test
    public void moveDownOntoTheLastLoadedRowStaysAboveUnloadedNotes() {
        RecordListActivity list = openList();
        for (int i = 1; i <= 17; i++) {
            newNote(list, "Note " + i, "text " + i);
        }
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        // Pages hold 15 rows, so of 17 notes only Note 17 to Note 3 are loaded, at rows 0 to 14.
        rv.scrollToPosition(13);
        layout(list);
        // Row 13 is the lowest shown. Loaded: Note 17 to Note 3; Note 2 and Note 1 are not loaded yet.
        assertEquals("Note 4", titleAt(rv, 13));
        // Note 4 is moved below Note 3, the last loaded row. It must not end up below the unloaded
        // Note 2 and Note 1.
        swipeMenu(rv, 13, 1);

        RecordListActivity again = reopened(list);
        RecyclerView rv2 = again.findViewById(R.id.recycler_view);
        // After reopening, row 13 is Note 3 and row 14 is Note 4, so the moved note sits directly
        // after its target.
        rv2.scrollToPosition(14);
        layout(again);
        assertEquals("Note 3", titleAt(rv2, 13));
        assertEquals("Note 4", titleAt(rv2, 14));
    }

    /** Deleting notes selected bottom-up removes those rows from the list, and only those. */
    @Test
    public void deletingASelectionRemovesTheSelectedRows() {
        RecordListActivity list = openList();
        // Newest first gives Packing, Piano, Tax forms, Garden, Bike repair.
        for (String title : new String[]{"Bike repair", "Garden", "Tax forms", "Piano", "Packing"}) {
            newNote(list, title, title);
        }
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        tap(list, R.id.tv_folder_manager);
        // Rows 2 and then 1 are Tax forms and Piano, selected bottom-up.
        selectRow(list, rv, 2);
        selectRow(list, rv, 1);
        tap(list, R.id.ll_delete);
        confirmDialog();
        layout(list);
        // 5 minus 2 leaves 3 rows, which keep their original order.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Packing", titleAt(rv, 0));
        assertEquals("Garden", titleAt(rv, 1));
        assertEquals("Bike repair", titleAt(rv, 2));
    }

    /** A swipe move or share given up (picker closed, share sheet dismissed): a later swipe delete takes only its row. */
    @Test
    public void swipeActionsGivenUpDoNotJoinALaterDelete() {
        RecordListActivity list = openList();
        newNote(list, "A", "alpha");
        newNote(list, "B", "bravo");
        newNote(list, "C", "charlie");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);

        // Swipe item 3 on row 0 (C) opens the folder picker. cancel_action closes it with no
        // folder chosen.
        swipeMenu(rv, 0, 3);
        UserFolderActivity picker = open(list, UserFolderActivity.class);
        tap(picker, R.id.cancel_action);
        returnResult(list, picker);
        // Row 1 is B. The delete must remove only B, not C, whose move was given up.
        swipeMenu(rv, 1, 4);
        confirmDialog();
        assertNull(note("B"));
        assertEquals("C, given up, is kept", 2, notes().count());

        // The rows are now C and A. Swipe item 2 on C opens the share popup, which is then
        // dismissed.
        layout(list);
        swipeMenu(rv, 0, 2);
        popup().dismiss();
        // Row 1 is now A, so only A may be deleted.
        swipeMenu(rv, 1, 4);
        confirmDialog();
        assertNull(note("A"));
        assertNotNull("C, not shared, is kept", note("C"));
    }

    /** Sharing from the swipe menu is behind the use count; the camera's daily sign-in earns the uses. */
    @Test
    public void swipeShareSendsTheTextOnceUsesAreEarned() {
        RecordListActivity list = openList();
        newNote(list, "Poem", "roses are red");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);

        // With no uses earned, sharing shows the used-up dialog and starts no activity.
        swipeMenu(rv, 0, 2);
        popupItem(R.id.edit_share_item).performClick();
        assertEquals("使用次数已经用完", dialogText(R.id.dialog_title));
        assertNull(next(list));
        dialog().dismiss();
        popup().dismiss();

        signInAtCamera();

        swipeMenu(rv, 0, 2);
        popupItem(R.id.edit_share_item).performClick();
        // Once uses are earned, sharing starts a chooser that wraps a send intent carrying the
        // note text.
        Intent chooser = next(list);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("roses are red"));
    }

    /**
     * Asserts that the current popup is showing before looking up the item, so a missing popup
     * fails here and not as a null view.
     */
    private static View popupItem(int id) {
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /**
     * Taps the search bar, types the word and fires IME_ACTION_SEARCH, the same action the
     * keyboard's search key sends.
     */
    private void search(RecordListActivity list, String word) {
        tap(list, R.id.ll_search);
        EditText field = list.findViewById(R.id.et_search);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Lays out after each tap so that the next row lookup sees the updated selection.
     */
    private static void selectRow(RecordListActivity list, RecyclerView rv, int position) {
        tapRow(rv, position);
        layout(list);
    }
}
