package com.peltario.paizhaoquzioff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.FolderListBean;
import com.peltario.paizhaoquzioff.bean.MQResponse;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.modelBean.FolderServerBean;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.ui.activity.UserFolderActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FolderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Folders in the folder picker (UserFolderActivity), opened from a note as a user does. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest extends Steps {

    private RecordListActivity list;
    private RecordEditActivity editor;

    @Test
    public void loggedOutFoldersAreMadeRenamedDeletedAndPickedLocally() {
        UserFolderActivity picker = openPickerFromNewNote("groceries");
        newFolder(picker, "Work");
        assertEquals(1, named("Work"));

        tap(picker, R.id.tv_edit);
        rename(picker, "Work", "Office");
        assertEquals(1, named("Office"));
        assertEquals(0, named("Work"));

        delete(picker, "Office");
        waitFor(() -> named("Office") == 0);

        tap(picker, R.id.tv_edit);
        choose(picker, picker.getString(R.string.translateFolder));
        assertEquals(picker.getString(R.string.translateFolder), text(editor, R.id.tv_folder_name));
        editor.onBackPressed();
        assertEquals(2L, note("groceries").getFolderId());
    }

    @Test
    public void loggedInFoldersAreMadeRenamedAndDeletedOnTheServer() {
        logIn("13700001801");
        long base = AppDeviceUtil.currentUser().getUser_id() * 100L;
        UserFolderActivity picker = openPickerFromNewNote("plans");
        newFolder(picker, "Work");
        waitFor(() -> named("Work") == 1);
        FolderBean work = folders().queryBuilder().where(FolderBeanDao.Properties.Name.eq("Work")).unique();
        assertEquals(base + 2, work.getFolderId());
        assertEquals("Work", serverFolders().get(base + 2));

        tap(picker, R.id.tv_edit);
        rename(picker, "Work", "Office");
        waitFor(() -> "Office".equals(serverFolders().get(base + 2)));

        delete(picker, "Office");
        waitFor(() -> !serverFolders().containsKey(base + 2));
        waitFor(() -> withId(base + 2) == 0);
    }

    /** Edit mode: a name blanked and the "cancel rename" dialog confirmed ends the rename with the name back. */
    @Test
    public void cancellingABlankRenameEndsIt() {
        UserFolderActivity picker = openPickerFromNewNote("drafts");
        newFolder(picker, "Work");
        tap(picker, R.id.tv_edit);
        layout(picker);
        EditText field = folderRow(picker, "Work").findViewById(R.id.et_folder_name);
        field.performClick();
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        confirmDialog();
        layout(picker);
        assertEquals(picker.getString(R.string.complete), text(picker, R.id.tv_edit));
        assertTrue(hasFolderRow(picker, "Work"));
    }

    /** For a logged-in user the "all" folder is user_id * 100, and it counts every note. */
    @Test
    public void allFolderCountsEveryNoteWhenLoggedIn() {
        logIn("13700001802");
        UserFolderActivity picker = openPickerFromNewNote("first");
        newFolder(picker, "Work");
        waitFor(() -> named("Work") == 1);
        choose(picker, "Work");
        leave(list, editor);
        newNote(list, "second", "second text");

        UserFolderActivity again = openPickerFromNewNote("third");
        View all = folderRow(again, again.getString(R.string.AllFolder));
        assertEquals("2", text(all, R.id.tv_field_size));
    }

    /** The history list writes its two built-in folders once: visiting it again adds none to the picker. */
    @Test
    public void builtInFoldersAreWrittenOnce() {
        openList().finish();
        UserFolderActivity picker = openPickerFromNewNote("once");
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        // The two built-in folders and the "new folder" tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(1, named(picker.getString(R.string.AllFolder)));
        assertEquals(1, named(picker.getString(R.string.translateFolder)));
    }

    /** The server refuses to delete a built-in folder (code 2): the folder stays and the user is told why. */
    @Test
    public void deletingABuiltInFolderIsRefusedByTheServer() {
        String phone = "13700001803";
        // First device: the built-in folders exist locally and go up to the server at log-in.
        openList().finish();
        logIn(phone);
        long base = AppDeviceUtil.currentUser().getUser_id() * 100L;
        waitFor(() -> serverFolders().containsKey(base));
        // Signed out and in again: the server's folders come down as the user's own folders.
        signOut();
        logIn(phone);
        waitFor(() -> withId(base) > 0);

        UserFolderActivity picker = openPickerFromNewNote("kept");
        tap(picker, R.id.tv_edit);
        delete(picker, picker.getString(R.string.AllFolder));
        String refused = picker.getString(R.string.Can_be_delete_folder);
        waitForToast(refused);
        assertTrue(serverFolders().containsKey(base));
        assertTrue(withId(base) > 0);
    }

    /** History list, "new", type a title and text, tap the folder line: the folder picker opens. */
    private UserFolderActivity openPickerFromNewNote(String title) {
        if (list == null) {
            list = openList();
        }
        editor = editNewNote(list, title, title + " text");
        tap(editor, R.id.ll_folder);
        UserFolderActivity picker = open(editor, UserFolderActivity.class);
        layout(picker);
        return picker;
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
    private void choose(UserFolderActivity picker, String name) {
        layout(picker);
        folderRow(picker, name).findViewById(R.id.rl_content).performClick();
        assertTrue(picker.isFinishing());
        returnResult(editor, picker);
    }

    private static boolean hasFolderRow(UserFolderActivity picker, String name) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.findViewHolderForAdapterPosition(i) != null && name.equals(folderName(row(grid, i)))) {
                return true;
            }
        }
        return false;
    }

    private static View deletableRow(UserFolderActivity picker, String name) {
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = row(grid, i);
            if (name.equals(folderName(row)) && row.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        throw new AssertionError("no deletable folder " + name);
    }

    private static long named(String name) {
        return folders().queryBuilder().where(FolderBeanDao.Properties.Name.eq(name)).count();
    }

    private static long withId(long folderId) {
        return folders().queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(folderId)).count();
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
