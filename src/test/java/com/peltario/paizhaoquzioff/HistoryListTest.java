package com.peltario.paizhaoquzioff;

import static com.peltario.paizhaoquzioff.NoteSteps.confirmDialog;
import static com.peltario.paizhaoquzioff.NoteSteps.layout;
import static com.peltario.paizhaoquzioff.NoteSteps.open;
import static com.peltario.paizhaoquzioff.NoteSteps.returnResult;
import static com.peltario.paizhaoquzioff.NoteSteps.start;
import static com.peltario.paizhaoquzioff.NoteSteps.started;
import static com.peltario.paizhaoquzioff.NoteSteps.tap;
import static com.peltario.paizhaoquzioff.NoteSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.ui.activity.UserFolderActivity;
import com.zhhl.xrichtext.RichTextEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J17: the history list (RecordListActivity), logged out. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

    private HistoryBeanDao dao;

    @Before
    public void setUp() {
        TestHost.startServer();
        dao = App.getInstance().getDaoSession().getHistoryBeanDao();
    }

    @Test
    public void newNotesArePagedAndFoundBySearch() {
        RecordListActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        for (int i = 1; i <= 16; i++) {
            newNote(list, "Note " + i, i == 7 ? "buy apples" : "text " + i);
        }
        assertEquals(16, dao.count());
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        // First page: 15 rows, newest first.
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals("Note 16", titleAt(rv, 0));
        rv.scrollToPosition(14);
        layout(list);
        rv.scrollBy(0, 100);
        NoteSteps.waitFor(() -> rv.getAdapter().getItemCount() == 16);
        assertEquals(16, rv.getAdapter().getItemCount());

        search(list, "apples");
        layout(list);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Note 7", titleAt(rv, 0));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyView() {
        RecordListActivity list = openList();
        newNote(list, "Shopping", "milk and bread");
        search(list, "elephant");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void selectedNotesAreMergedMovedAndDeleted() {
        RecordListActivity list = openList();
        newNote(list, "A", "alpha");
        newNote(list, "B", "bravo");
        newNote(list, "C", "charlie");
        newNote(list, "D", "delta");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);

        // Merge D and C (the two top rows): D keeps both texts, C goes.
        tap(list, R.id.tv_folder_manager);
        selectRow(list, rv, 0);
        selectRow(list, rv, 1);
        tap(list, R.id.ll_merge);
        assertEquals(3, dao.count());
        String merged = byTitle("D").getContent();
        assertTrue(merged, merged.contains("delta") && merged.contains("charlie"));

        // Move B into the translate folder through the folder picker.
        layout(list);
        tap(list, R.id.tv_folder_manager);
        selectRow(list, rv, 1);
        tap(list, R.id.ll_move);
        Intent toPicker = started(list);
        UserFolderActivity picker = (UserFolderActivity) open(toPicker);
        layout(picker);
        RecyclerView folders = picker.findViewById(R.id.folder_list);
        View translate = folderRow(folders, picker.getString(R.string.translateFolder));
        translate.findViewById(R.id.rl_content).performClick();
        assertTrue(picker.isFinishing());
        returnResult(list, toPicker, picker);
        assertEquals(2L, byTitle("B").getFolderId());

        // Delete A from its swipe menu.
        layout(list);
        assertEquals("A", titleAt(rv, 2));
        swipeMenu(rv, 2, 4);
        confirmDialog();
        assertEquals(2, dao.count());
        assertEquals(0, dao.queryBuilder().where(HistoryBeanDao.Properties.Title.eq("A")).count());
    }

    /** Slip 9: "move down" from the swipe menu must change the stored order, not only the shown one. */
    @Test
    public void moveDownChangesTheStoredOrder() {
        RecordListActivity list = openList();
        newNote(list, "A", "alpha");
        newNote(list, "B", "bravo");
        newNote(list, "C", "charlie");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);
        assertEquals("C", titleAt(rv, 0));
        swipeMenu(rv, 0, 1);

        // Open the list again: the order comes from the database.
        list.finish();
        RecordListActivity again = openList();
        RecyclerView rv2 = again.findViewById(R.id.recycler_view);
        layout(again);
        assertEquals("B", titleAt(rv2, 0));
        assertEquals("C", titleAt(rv2, 1));
        assertEquals("A", titleAt(rv2, 2));
    }

    /** Sharing from the swipe menu is behind the use count; the camera's daily sign-in earns the uses. */
    @Test
    public void swipeShareSendsTheTextOnceUsesAreEarned() {
        RecordListActivity list = openList();
        newNote(list, "Poem", "roses are red");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        layout(list);

        swipeMenu(rv, 0, 2);
        popupItem(R.id.edit_share_item).performClick();
        assertEquals("使用次数已经用完", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        assertNull(started(list));
        ShadowDialog.getLatestDialog().dismiss();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        TestHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(CameraActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).finish();

        swipeMenu(rv, 0, 2);
        popupItem(R.id.edit_share_item).performClick();
        Intent chooser = started(list);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("roses are red"));
    }

    private static View popupItem(int id) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private RecordListActivity openList() {
        return start(RecordListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class));
    }

    /** "New" in the list, type a title and text in the editor, go back. */
    private void newNote(RecordListActivity list, String title, String text) {
        tap(list, R.id.iv_new);
        Intent toEditor = started(list);
        RecordEditActivity editor = (RecordEditActivity) open(toEditor);
        type(editor, R.id.et_record_name, title);
        ((RichTextEditor) editor.findViewById(R.id.et_new_content)).getLastEditIndex().setText(text);
        editor.onBackPressed();
        returnResult(list, toEditor, editor);
    }

    private void search(RecordListActivity list, String word) {
        tap(list, R.id.ll_search);
        EditText field = list.findViewById(R.id.et_search);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String titleAt(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private static void selectRow(RecordListActivity list, RecyclerView rv, int position) {
        row(rv, position).findViewById(R.id.rl_content).performClick();
        layout(list);
    }

    /** Taps button `index` of the row's swipe menu (0 up, 1 down, 2 share, 3 move, 4 delete). */
    private static void swipeMenu(RecyclerView rv, int position, int index) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(rv, position)).getChildAt(0);
        menu.getChildAt(index).performClick();
    }

    private static View folderRow(RecyclerView folders, String name) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            String text = ((TextView) row.findViewById(R.id.tv_folder_name)).getText().toString();
            if (text.equals(name)) {
                return row;
            }
            seen.add(text);
        }
        throw new AssertionError("no folder " + name + " in " + seen);
    }

    private HistoryBean byTitle(String title) {
        return dao.queryBuilder().where(HistoryBeanDao.Properties.Title.eq(title)).unique();
    }
}
