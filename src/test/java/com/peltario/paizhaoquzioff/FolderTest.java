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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.FolderListBean;
import com.peltario.paizhaoquzioff.bean.MQResponse;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.modelBean.FolderServerBean;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.ui.activity.UserFolderActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FolderService;
import com.zhhl.xrichtext.RichTextEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J18: folders in the folder picker (UserFolderActivity), opened from a note as a user does. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    private RecordListActivity list;
    private RecordEditActivity editor;
    private Intent toEditor;
    private Intent toPicker;
    private FolderBeanDao folders;

    @Before
    public void setUp() {
        TestHost.startServer();
        // Each test is a new install in a new process: the once-per-process folder clean-up has not run yet.
        CleanDataCenter.getInstance().isCurrentUserClean = false;
        folders = App.getInstance().getDaoSession().getFolderBeanDao();
    }

    @Test
    public void loggedOutFoldersAreMadeRenamedDeletedAndPickedLocally() {
        UserFolderActivity picker = openPickerFromNewNote("groceries");
        newFolder(picker, "Work");
        assertEquals(1, folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Work")).count());

        tap(picker, R.id.tv_edit);
        rename(picker, "Work", "Office");
        assertEquals(1, folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Office")).count());
        assertEquals(0, folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Work")).count());

        delete(picker, "Office");
        waitFor(() -> folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Office")).count() == 0);
        assertEquals(0, folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Office")).count());

        tap(picker, R.id.tv_edit);
        pick(picker, picker.getString(R.string.translateFolder));
        assertEquals(picker.getString(R.string.translateFolder),
                ((TextView) editor.findViewById(R.id.tv_folder_name)).getText().toString());
        editor.onBackPressed();
        assertEquals(2L, App.getInstance().getDaoSession().getHistoryBeanDao().queryBuilder()
                .where(HistoryBeanDao.Properties.Title.eq("groceries")).unique().getFolderId());
    }

    @Test
    public void loggedInFoldersAreMadeRenamedAndDeletedOnTheServer() {
        logIn("13700001801");
        long base = AppDeviceUtil.currentUser().getUser_id() * 100L;
        UserFolderActivity picker = openPickerFromNewNote("plans");
        newFolder(picker, "Work");
        waitFor(() -> folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Work")).count() == 1);
        FolderBean work = folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Work")).unique();
        assertEquals(base + 2, work.getFolderId());
        assertEquals("Work", serverFolders().get(base + 2));

        tap(picker, R.id.tv_edit);
        rename(picker, "Work", "Office");
        waitFor(() -> "Office".equals(serverFolders().get(base + 2)));
        assertEquals("Office", serverFolders().get(base + 2));

        delete(picker, "Office");
        waitFor(() -> !serverFolders().containsKey(base + 2));
        assertNull(serverFolders().get(base + 2));
        waitFor(() -> folders.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(base + 2)).count() == 0);
        assertEquals(0, folders.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(base + 2)).count());
    }

    /** Slip 26: for a logged-in user the "all" folder is user_id * 100, and it counts every note. */
    @Test
    public void allFolderCountsEveryNoteWhenLoggedIn() {
        logIn("13700001802");
        UserFolderActivity picker = openPickerFromNewNote("first");
        newFolder(picker, "Work");
        waitFor(() -> folders.queryBuilder().where(FolderBeanDao.Properties.Name.eq("Work")).count() == 1);
        pick(picker, "Work");
        editor.onBackPressed();
        returnResult(list, toEditor, editor);
        newNoteInList("second");

        UserFolderActivity again = openPickerFromNewNote("third");
        View all = folderRow(again, again.getString(R.string.AllFolder));
        assertEquals("2", ((TextView) all.findViewById(R.id.tv_field_size)).getText().toString());
    }

    /** The server refuses to delete a built-in folder (code 2): the folder stays and the user is told why. */
    @Test
    public void deletingABuiltInFolderIsRefusedByTheServer() {
        String phone = "13700001803";
        // First device: the built-in folders exist locally and go up to the server at log-in.
        start(RecordListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class)).finish();
        logIn(phone);
        long base = AppDeviceUtil.currentUser().getUser_id() * 100L;
        waitFor(() -> serverFolders().containsKey(base));
        // Signed out and in again: the server's folders come down as the user's own folders.
        signOut();
        logIn(phone);
        waitFor(() -> folders.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(base)).count() > 0);

        UserFolderActivity picker = openPickerFromNewNote("kept");
        tap(picker, R.id.tv_edit);
        delete(picker, picker.getString(R.string.AllFolder));
        String refused = picker.getString(R.string.Can_be_delete_folder);
        waitFor(() -> refused.equals(lastToast()));
        assertEquals(refused, lastToast());
        assertTrue(serverFolders().containsKey(base));
        assertTrue(folders.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(base)).count() > 0);
    }

    /** History list, "new", type a title and text, tap the folder line: the folder picker opens. */
    private UserFolderActivity openPickerFromNewNote(String title) {
        if (list == null) {
            list = start(RecordListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class));
        }
        tap(list, R.id.iv_new);
        toEditor = started(list);
        editor = (RecordEditActivity) open(toEditor);
        type(editor, R.id.et_record_name, title);
        ((RichTextEditor) editor.findViewById(R.id.et_new_content)).getLastEditIndex().setText(title + " text");
        tap(editor, R.id.ll_folder);
        toPicker = started(editor);
        UserFolderActivity picker = (UserFolderActivity) open(toPicker);
        layout(picker);
        return picker;
    }

    private void newNoteInList(String title) {
        tap(list, R.id.iv_new);
        Intent intent = started(list);
        RecordEditActivity note = (RecordEditActivity) open(intent);
        type(note, R.id.et_record_name, title);
        ((RichTextEditor) note.findViewById(R.id.et_new_content)).getLastEditIndex().setText(title + " text");
        note.onBackPressed();
        returnResult(list, intent, note);
    }

    /** The "new folder" tile: tap it, type the name, tap Done on the keyboard. */
    private void newFolder(UserFolderActivity picker, String name) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        View placeholder = row(grid, grid.getAdapter().getItemCount() - 1);
        placeholder.findViewById(R.id.rl_new_folder).performClick();
        EditText field = placeholder.findViewById(R.id.et_folder_name);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> {
            layout(picker);
            return hasFolderRow(picker, name);
        });
    }

    /** In edit mode: tap the folder's name, type the new one, tap Done. */
    private void rename(UserFolderActivity picker, String from, String to) {
        layout(picker);
        EditText field = folderRow(picker, from).findViewById(R.id.et_folder_name);
        field.performClick();
        field.setText(to);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> {
            layout(picker);
            return hasFolderRow(picker, to);
        });
    }

    /** In edit mode: tap the folder's delete badge and confirm. */
    private void delete(UserFolderActivity picker, String name) {
        layout(picker);
        View row = deletableRow(picker, name);
        row.findViewById(R.id.iv_delete).performClick();
        confirmDialog();
    }

    /** Taps the folder: the picker closes and hands the folder to the note. */
    private void pick(UserFolderActivity picker, String name) {
        layout(picker);
        folderRow(picker, name).findViewById(R.id.rl_content).performClick();
        assertTrue(picker.isFinishing());
        returnResult(editor, toPicker, picker);
    }

    private static View row(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        TextView shown = row.findViewById(R.id.tv_folder_name);
        return shown.getVisibility() == View.VISIBLE ? shown.getText().toString()
                : ((EditText) row.findViewById(R.id.et_folder_name)).getText().toString();
    }

    private static boolean hasFolderRow(UserFolderActivity picker, String name) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.findViewHolderForAdapterPosition(i) != null && name.equals(name(row(grid, i)))) {
                return true;
            }
        }
        return false;
    }

    private static View folderRow(UserFolderActivity picker, String name) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = row(grid, i);
            if (name.equals(name(row))) {
                return row;
            }
            seen.add(name(row));
        }
        throw new AssertionError("no folder " + name + " in " + seen);
    }

    private static View deletableRow(UserFolderActivity picker, String name) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = row(grid, i);
            if (name.equals(name(row)) && row.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        throw new AssertionError("no deletable folder " + name);
    }

    /** The user's folders on the server, read through the app's own folder client. */
    private static java.util.Map<Long, String> serverFolders() {
        java.util.Map<Long, String> map = new java.util.HashMap<>();
        MQResponse response = FolderService.getInstance().getAllFolders();
        if (response.isSuccess) {
            for (FolderServerBean bean : ((FolderListBean) response.data).getNote_list()) {
                map.put(bean.getFolder_id(), bean.getFolder_name());
            }
        }
        return map;
    }
}
