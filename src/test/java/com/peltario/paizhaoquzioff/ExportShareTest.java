/*
 * Robolectric tests for what the recognition result panel does with a note: export it as a TXT or
 * Word file, or share it as pictures. Each test recognises a one-line picture, opens the share
 * sheet from the panel and picks an entry from it. The resulting file is then found through the
 * Uri in the system chooser, or through the media index, and its contents are checked. The @After
 * method brings the servers back after the test that takes them down.
 */
package com.peltario.paizhaoquzioff;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.SharePicActivity;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sharing a note as pictures and exporting it as TXT / Word, from the result of a recognised photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportShareTest extends CameraSteps {

    @After
    public void networkBack() {
        TestHost.serversDown(false);
    }

    /** Camera in single-shot recognise mode, a picture with text from the gallery, "next": the result panel. */
    private static CropActivity recognised() throws Exception {
        // The picture holds only "Hello world", so that text is what every export must contain.
        CropActivity crop = galleryToCrop("Hello world");
        recognise(crop);
        // Dialogs shown after recognition are closed first so the result panel can take taps.
        dismissDialogs();
        return crop;
    }

    /** "Share" on the result panel, then an entry of the sheet that slides up. */
    private static void shareMenu(CropActivity crop, int item) {
        crop.findViewById(R.id.result_view_root).findViewById(R.id.ll_share).performClick();
        PopupWindow sheet = popup();
        // The sheet must be up before its entry can be clicked; a null popup fails here instead of
        // with a NullPointerException.
        assertTrue(sheet != null && sheet.isShowing());
        sheet.getContentView().findViewById(item).performClick();
    }

    /** The file the system share sheet was given, in the external storage root. */
    private static File sharedFile(CropActivity crop) {
        Intent chooser = waitForNext(crop);
        // The file's Uri is the stream extra of the send intent wrapped inside the chooser.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        return new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
    }

    @Test
    public void exportTxtAndWordHoldTheNoteText() throws Exception {
        CropActivity crop = recognised();

        shareMenu(crop, R.id.export_txt_item);
        File txt = sharedFile(crop);
        // The file name goes in as the failure message, and both its fixed prefix and its
        // extension are checked.
        assertTrue(txt.getName(), txt.getName().startsWith("拍照取字App导出") && txt.getName().endsWith(".txt"));
        assertTrue(new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).contains("Hello world"));

        shareMenu(crop, R.id.export_word_item);
        File docx = sharedFile(crop);
        assertTrue(docx.getName(), docx.getName().startsWith("拍照取字App导出") && docx.getName().endsWith(".docx"));
        // Opening the file with POI and extracting its text shows it is a real .docx and not just
        // a file with that name.
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(docx))) {
            assertTrue(new XWPFWordExtractor(doc).getText().contains("Hello world"));
        }
    }

    @Test
    public void exportShowsNetworkErrorWhenCreatedataFails() throws Exception {
        CropActivity crop = recognised();
        // The servers go down after recognition, so only the export's data request fails.
        TestHost.serversDown(true);

        shareMenu(crop, R.id.export_txt_item);

        waitForToast("网络错误，生成数据失败，请联系管理员");
        assertNull(next(crop));
    }

    @Test
    public void shareAsPictureWritesPngWithFooter() throws Exception {
        // The media index is taken before anything is shared, so the first path it records is the
        // picture written by the share.
        MediaIndex media = mediaStore();
        CropActivity crop = recognised();
        shareMenu(crop, R.id.edit_share_img);
        SharePicActivity pictures = open(crop, SharePicActivity.class);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.send_by_tips).getVisibility());

        tap(pictures, R.id.share_pic_share);

        Intent chooser = waitForNext(pictures);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Pictures go out as a multiple send; this one-line note yields one image.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        File png = new File(media.paths.get(0));
        assertEquals("share0.png", png.getName());
        // 0x89 is the first byte of the PNG signature.
        assertEquals(0x89, new FileInputStream(png).read());
    }
}
