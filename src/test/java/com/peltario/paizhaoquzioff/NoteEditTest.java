/*
 * Tests the note screens with native graphics. setUp opens a fresh history list for each test, and
 * editNewNote creates a note and returns its editor. Checks go through the editor's views and the
 * stored HistoryBean read with note(title). Gated actions (premium skins, copy, translate) are
 * tried before and after the share or camera sign-in that unlocks them. Screens the app starts are
 * taken from next(...) or open(...), and returnResult delivers their results back.
 */
package com.peltario.paizhaoquzioff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.RecordActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.ui.activity.SkinActivity;
import com.peltario.paizhaoquzioff.ui.activity.TranslateActivity;
import com.zhhl.xrichtext.RichTextEditor;
import com.zhhl.xrichtext.RichTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Viewing and editing a note (RecordEditActivity), opened from the history list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteEditTest extends CameraSteps {

    /**
     * Reassigned by the delete test after the list is reopened.
     */
    private RecordListActivity list;

    @Before
    public void setUp() {
        list = openList();
    }

    @Test
    public void textIsEditedWithUndoRedoStarredAndSaved() {
        RecordEditActivity editor = editNewNote(list, "Diary", "rainy day");
        body(editor).setText("rainy day, then sun");
        // Undo returns to the text from before the edit, and redo (iv_ongo) restores the edit.
        tap(editor, R.id.iv_undo);
        assertEquals("rainy day", body(editor).getText().toString());
        tap(editor, R.id.iv_ongo);
        assertEquals("rainy day, then sun", body(editor).getText().toString());
        tap(editor, R.id.iv_star);
        tap(editor, R.id.iv_complete);

        HistoryBean note = note("Diary");
        assertTrue(note.getContent(), note.getContent().contains("rainy day, then sun"));
        // A single tap on the star stores 1.
        assertEquals(1, note.getStar());
        // The read view shows the saved text.
        assertEquals("Diary", text(editor, R.id.tx_record_name));
    }

    @Test
    public void pictureFromTheGalleryGoesIntoTheNote() throws Exception {
        // The picture is written under the external DCIM folder and registered with the media
        // store, so the picker's grid lists it.
        File picture = TestHost.textImageFile(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM"),
                "receipt.jpg", "Receipt 42");
        mediaStore(picture.getAbsolutePath());

        RecordEditActivity editor = editNewNote(list, "With picture", "see below");
        tap(editor, R.id.iv_and_pic);
        Activity picker = open(next(editor));
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        layout(picker);
        // The picture is the only one, so it is the first grid item. Picking it finishes the
        // picker.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        returnResult(editor, picker);
        RichTextEditor rich = editor.findViewById(R.id.et_new_content);
        // Waits until the editor's isMulti is true before saving.
        waitFor(rich::isMulti);
        tap(editor, R.id.iv_complete);

        HistoryBean note = note("With picture");
        // A note with a picture is stored with record type 1, the picture's path, and content
        // holding an "img" key.
        assertEquals(1, note.getRecordType());
        assertEquals(picture.getAbsolutePath(), note.getImgPath());
        assertTrue(note.getContent(), note.getContent().contains("\"img\""));
    }

    /** Premium skins are gated: a new install has no trial until the user shares the app once. */
    @Test
    public void premiumSkinNeedsATrialEarnedBySharing() {
        RecordEditActivity editor = editNewNote(list, "Skinned", "blue paper");
        tap(editor, R.id.iv_skin);
        SkinActivity skins = open(editor, SkinActivity.class);

        // Without a trial, a premium skin keeps SkinActivity open and shows the offer popup.
        tap(skins, R.id.vip_bg_1);
        assertFalse(skins.isFinishing());
        PopupWindow offer = popup();
        assertTrue(offer.isShowing());
        offer.getContentView().findViewById(R.id.share_btn).performClick();
        Intent share = next(skins);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // A RESULT_OK from the share chooser is what earns the trial, so the second tap applies
        // the skin.
        Shadows.shadowOf(skins).receiveResult(share, Activity.RESULT_OK, null);

        tap(skins, R.id.vip_bg_1);
        assertTrue(skins.isFinishing());
        returnResult(editor, skins);
        // Leaving the editor saves the chosen skin as 1.
        editor.onBackPressed();
        assertEquals(1, note("Skinned").getSkin());
    }

    /** Copy and translate stay behind the use count: nothing is copied or translated with 0 uses left. */
    @Test
    public void copyAndTranslateWaitForUsesEarnedAtTheDailySignIn() {
        RecordEditActivity editor = editNewNote(list, "Quote", "to be or not to be");
        tap(editor, R.id.iv_complete);
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);

        tap(editor, R.id.iv_copy);
        assertEquals("使用次数已经用完", dialogText(R.id.dialog_title));
        // Nothing reaches the clipboard with 0 uses left.
        assertFalse(clipboard.hasPrimaryClip());
        dialog().dismiss();
        tap(editor, R.id.iv_trans);
        // Translate starts no activity with 0 uses left.
        assertNull(next(editor));

        // The camera screen's daily sign-in gives 3 uses.
        signInAtCamera();
        assertEquals(3, LeftTimeCenter.getLeftTimes());

        tap(editor, R.id.iv_copy);
        assertEquals("复制成功", toastText());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("to be or not to be"));
        tap(editor, R.id.iv_trans);
        Intent translate = next(editor);
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        // The translate screen gets the note text in its "content" extra.
        assertTrue(translate.getStringExtra("content").contains("to be or not to be"));
    }

    @Test
    public void savedNoteIsDeletedFromItsScreen() {
        RecordEditActivity editor = editNewNote(list, "Old list", "eggs");
        // Going back saves the new note, so the count is 1.
        editor.onBackPressed();
        assertEquals(1, notes().count());

        // Open it from the list, as a user does, and delete it there.
        list.finish();
        // A fresh list reads the saved note from the database.
        list = openList();
        layout(list);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        tapRow(rv, 0);
        RecordEditActivity opened = open(list, RecordEditActivity.class);
        assertTrue(((RichTextView) opened.findViewById(R.id.rtx_new_content)).buildEditData().contains("eggs"));
        tap(opened, R.id.iv_delete);
        confirmDialog();
        // Deleting finishes the screen and removes the only note, leaving 0.
        assertTrue(opened.isFinishing());
        assertEquals(0, notes().count());
    }

    /** A note viewed on its own screen (RecordActivity, started by the host) opens read-only. */
    @Test
    public void noteViewedOnItsScreenOpensInTheReadView() {
        RecordEditActivity editor = editNewNote(list, "Recipe", "flour");
        editor.onBackPressed();
        long id = notes().loadAll().get(0).getId();

        RecordActivity record = open(RecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("recordId", id));
        tap(record, R.id.iv_edit);
        RecordEditActivity opened = open(record, RecordEditActivity.class);
        // The read view (rl_content2) is shown and the edit view (rl_content1) is hidden.
        assertEquals(View.VISIBLE, opened.findViewById(R.id.rl_content2).getVisibility());
        assertEquals(View.GONE, opened.findViewById(R.id.rl_content1).getVisibility());
    }

    /** The note screen, already open, handed another note by the host shows that note. */
    @Test
    public void noteScreenShowsTheNoteOfANewIntent() {
        editNewNote(list, "First", "one").onBackPressed();
        editNewNote(list, "Second", "two").onBackPressed();
        Intent first = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("recordId", note("First").getId());
        // Keeping the controller lets newIntent reach this same instance.
        ActivityController<? extends Activity> record = build(first).setup();
        assertEquals("First", text(record.get(), R.id.et_record_name));

        // A copy of the first intent with recordId replaced by the second note's id.
        record.newIntent(new Intent(first).putExtra("recordId", note("Second").getId()));
        assertEquals("Second", text(record.get(), R.id.et_record_name));
    }
}
