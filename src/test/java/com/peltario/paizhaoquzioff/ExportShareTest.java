package com.peltario.paizhaoquzioff;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.SharePicActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J14 share a note as pictures, J15 export it as TXT / Word, from the result of a recognised photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportShareTest {

    @After
    public void networkBack() {
        TestHost.serversDown(false);
    }

    /** Camera in single-shot recognise mode, a picture with text from the gallery, "next": the result panel. */
    private static CropActivity recognised() throws Exception {
        CameraActivity camera = DocJobs.camera();
        CompoundButton single = camera.findViewById(R.id.sbt);
        if (!single.isChecked()) {
            single.performClick();
        }
        File picture = TestHost.textImageFile(camera.getCacheDir(), "note.jpg", "Hello world");
        DocJobs.pickFromGallery(camera, picture);
        CropActivity crop = DocJobs.follow(camera, CropActivity.class);
        CropImageView shown = crop.findViewById(R.id.iv_pic_show);
        assertTrue(DocJobs.waitFor(() -> shown.getCroppedImage(false) != null, 10));
        DocJobs.click(crop, R.id.tv_next);
        View result = crop.findViewById(R.id.result_view_root);
        assertTrue("the text is recognised; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                DocJobs.waitFor(() -> result.findViewById(R.id.ll_share) != null, 30));
        DocJobs.dismissDialogs();
        return crop;
    }

    /** "Share" on the result panel, then an entry of the sheet that slides up. */
    private static void shareMenu(CropActivity crop, int item) {
        crop.findViewById(R.id.result_view_root).findViewById(R.id.ll_share).performClick();
        PopupWindow sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet != null && sheet.isShowing());
        sheet.getContentView().findViewById(item).performClick();
    }

    /** The file the system share sheet was given, in the external storage root. */
    private static File sharedFile(CropActivity crop) {
        Intent chooser = DocJobs.waitForIntent(crop);
        assertNotNull("the system share sheet is opened", chooser);
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        return new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
    }

    @Test
    public void exportTxtAndWordHoldTheNoteText() throws Exception {
        CropActivity crop = recognised();

        shareMenu(crop, R.id.export_txt_item);
        File txt = sharedFile(crop);
        assertTrue(txt.getName(), txt.getName().startsWith("拍照取字App导出") && txt.getName().endsWith(".txt"));
        assertTrue(new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).contains("Hello world"));

        shareMenu(crop, R.id.export_word_item);
        File docx = sharedFile(crop);
        assertTrue(docx.getName(), docx.getName().startsWith("拍照取字App导出") && docx.getName().endsWith(".docx"));
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(docx))) {
            assertTrue(new XWPFWordExtractor(doc).getText().contains("Hello world"));
        }
    }

    @Test
    public void exportShowsNetworkErrorWhenCreatedataFails() throws Exception {
        CropActivity crop = recognised();
        TestHost.serversDown(true);

        shareMenu(crop, R.id.export_txt_item);

        assertTrue(DocJobs.waitFor(() -> DocJobs.toastShows("网络错误，生成数据失败，请联系管理员"), 20));
        assertTrue(DocJobs.startedNothing(crop));
    }

    /**
     * The phone's media index as the app's target SDK (28) has it: a picture file is entered with its path (_data)
     * and gets a content Uri. The media provider of SDK 35 refuses _data ("Mutation of _data is not allowed").
     */
    public static class MediaIndex extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            for (int i = 0; i < rows.size(); i++) {
                if (args != null && args[0].equals(rows.get(i).getAsString(MediaStore.Images.Media.DATA))) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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

    @Test
    public void shareAsPictureWritesPngWithFooter() throws Exception {
        MediaIndex media = Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        CropActivity crop = recognised();
        shareMenu(crop, R.id.edit_share_img);
        SharePicActivity pictures = DocJobs.follow(crop, SharePicActivity.class);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.send_by_tips).getVisibility());

        DocJobs.click(pictures, R.id.share_pic_share);

        Intent chooser = DocJobs.waitForIntent(pictures);
        assertNotNull("the system share sheet is opened", chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        File png = new File(media.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals("share0.png", png.getName());
        assertEquals(0x89, new FileInputStream(png).read());
    }
}
