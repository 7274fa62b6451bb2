package com.peltario.paizhaoquzioff;

import static com.peltario.paizhaoquzioff.NoteSteps.confirmDialog;
import static com.peltario.paizhaoquzioff.NoteSteps.lastToast;
import static com.peltario.paizhaoquzioff.NoteSteps.layout;
import static com.peltario.paizhaoquzioff.NoteSteps.open;
import static com.peltario.paizhaoquzioff.NoteSteps.returnResult;
import static com.peltario.paizhaoquzioff.NoteSteps.start;
import static com.peltario.paizhaoquzioff.NoteSteps.started;
import static com.peltario.paizhaoquzioff.NoteSteps.tap;
import static com.peltario.paizhaoquzioff.NoteSteps.type;
import static com.peltario.paizhaoquzioff.NoteSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** J19: viewing and editing a note (RecordEditActivity), opened from the history list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteEditTest {

    private RecordListActivity list;
    private HistoryBeanDao dao;

    @Before
    public void setUp() {
        TestHost.startServer();
        dao = App.getInstance().getDaoSession().getHistoryBeanDao();
        list = start(RecordListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class));
    }

    @Test
    public void textIsEditedWithUndoRedoStarredAndSaved() {
        RecordEditActivity editor = newNoteEditor();
        type(editor, R.id.et_record_name, "Diary");
        editor().setText("rainy day");
        editor().setText("rainy day, then sun");
        tap(editor, R.id.iv_undo);
        assertEquals("rainy day", editor().getText().toString());
        tap(editor, R.id.iv_ongo);
        assertEquals("rainy day, then sun", editor().getText().toString());
        tap(editor, R.id.iv_star);
        tap(editor, R.id.iv_complete);

        HistoryBean note = dao.queryBuilder().where(HistoryBeanDao.Properties.Title.eq("Diary")).unique();
        assertTrue(note.getContent(), note.getContent().contains("rainy day, then sun"));
        assertEquals(1, note.getStar());
        // The read view shows the saved text.
        assertEquals("Diary", ((TextView) editor.findViewById(R.id.tx_record_name)).getText().toString());
    }

    @Test
    public void pictureFromTheGalleryGoesIntoTheNote() throws Exception {
        File picture = TestHost.textImageFile(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM"),
                "receipt.jpg", "Receipt 42");
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        RecordEditActivity editor = newNoteEditor();
        type(editor, R.id.et_record_name, "With picture");
        editor().setText("see below");
        tap(editor, R.id.iv_and_pic);
        Intent toPicker = started(editor);
        Activity picker = open(toPicker);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        layout(picker);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        returnResult(editor, toPicker, picker);
        RichTextEditor rich = editor.findViewById(R.id.et_new_content);
        waitFor(rich::isMulti);
        tap(editor, R.id.iv_complete);

        HistoryBean note = dao.queryBuilder().where(HistoryBeanDao.Properties.Title.eq("With picture")).unique();
        assertEquals(1, note.getRecordType());
        assertEquals(picture.getAbsolutePath(), note.getImgPath());
        assertTrue(note.getContent(), note.getContent().contains("\"img\""));
    }

    /** Premium skins are gated: a new install has no trial until the user shares the app once. */
    @Test
    public void premiumSkinNeedsATrialEarnedBySharing() {
        RecordEditActivity editor = newNoteEditor();
        type(editor, R.id.et_record_name, "Skinned");
        editor().setText("blue paper");
        tap(editor, R.id.iv_skin);
        Intent toSkin = started(editor);
        SkinActivity skins = (SkinActivity) open(toSkin);

        tap(skins, R.id.vip_bg_1);
        assertFalse(skins.isFinishing());
        PopupWindow offer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        offer.getContentView().findViewById(R.id.share_btn).performClick();
        Intent share = started(skins);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Shadows.shadowOf(skins).receiveResult(share, Activity.RESULT_OK, null);

        tap(skins, R.id.vip_bg_1);
        assertTrue(skins.isFinishing());
        returnResult(editor, toSkin, skins);
        editor.onBackPressed();
        assertEquals(1, dao.queryBuilder().where(HistoryBeanDao.Properties.Title.eq("Skinned")).unique().getSkin());
    }

    /** Copy and translate stay behind the use count: nothing is copied or translated with 0 uses left. */
    @Test
    public void copyAndTranslateWaitForUsesEarnedAtTheDailySignIn() {
        RecordEditActivity editor = newNoteEditor();
        type(editor, R.id.et_record_name, "Quote");
        editor().setText("to be or not to be");
        tap(editor, R.id.iv_complete);
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);

        tap(editor, R.id.iv_copy);
        assertEquals("使用次数已经用完", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        assertFalse(clipboard.hasPrimaryClip());
        ShadowDialog.getLatestDialog().dismiss();
        tap(editor, R.id.iv_trans);
        assertNull(started(editor));

        // The camera screen's daily sign-in gives 3 uses.
        TestHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(CameraActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).finish();
        assertEquals(3, LeftTimeCenter.getLeftTimes());

        tap(editor, R.id.iv_copy);
        assertEquals("复制成功", lastToast());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("to be or not to be"));
        tap(editor, R.id.iv_trans);
        Intent translate = started(editor);
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertTrue(translate.getStringExtra("content").contains("to be or not to be"));
    }

    @Test
    public void savedNoteIsDeletedFromItsScreen() {
        RecordEditActivity editor = newNoteEditor();
        type(editor, R.id.et_record_name, "Old list");
        editor().setText("eggs");
        editor.onBackPressed();
        assertEquals(1, dao.count());

        // Open it from the list, as a user does, and delete it there.
        list.finish();
        list = start(RecordListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class));
        layout(list);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        RecordEditActivity opened = (RecordEditActivity) open(started(list));
        assertTrue(((RichTextView) opened.findViewById(R.id.rtx_new_content)).buildEditData().contains("eggs"));
        tap(opened, R.id.iv_delete);
        confirmDialog();
        assertTrue(opened.isFinishing());
        assertEquals(0, dao.count());
    }

    /** JOBS.md slip 11: a note viewed on its own screen (RecordActivity, started by the host) opens read-only. */
    @Test
    public void noteViewedOnItsScreenOpensInTheReadView() {
        RecordEditActivity editor = newNoteEditor();
        type(editor, R.id.et_record_name, "Recipe");
        editor().setText("flour");
        editor.onBackPressed();
        long id = dao.loadAll().get(0).getId();

        RecordActivity record = start(RecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("recordId", id));
        tap(record, R.id.iv_edit);
        RecordEditActivity opened = (RecordEditActivity) open(started(record));
        assertEquals(View.VISIBLE, opened.findViewById(R.id.rl_content2).getVisibility());
        assertEquals(View.GONE, opened.findViewById(R.id.rl_content1).getVisibility());
    }

    private RecordEditActivity current;

    private RecordEditActivity newNoteEditor() {
        tap(list, R.id.iv_new);
        current = (RecordEditActivity) open(started(list));
        return current;
    }

    /** The text block of the note being edited (the editor rebuilds it on undo and redo). */
    private android.widget.EditText editor() {
        return ((RichTextEditor) current.findViewById(R.id.et_new_content)).getLastEditIndex();
    }

    /** The media store the picker reads: one picture. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
