package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J33: the gallery picker of the camera screen (ImageSelectorActivity, its picture grid and album list) reading the
 * pictures the phone's MediaStore lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSteps.HostCamera.class)
public class GalleryTest {

    /** Single-shot recognise mode: one picture picked from all pictures opens the crop screen on that file. */
    @Test
    public void pickOnePictureToRecognise() throws Exception {
        List<String> photos = mediaStore("Camera", 2);
        Activity camera = CameraSteps.toCamera().get();
        CameraSteps.tap(camera.findViewById(R.id.sbt));

        Activity picker = openPicker(camera);
        CameraSteps.tap(cell(picker, null, 0));

        Shadows.shadowOf(camera).receiveResult(new android.content.Intent(camera, ImageSelectorActivity.class),
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        android.content.Intent crop = CameraSteps.next(camera);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(3, crop.getIntExtra("mode", 0));
        assertEquals(photos.get(0), crop.getStringExtra("path"));
    }

    /** Batch mode: several pictures picked inside an album all go to the camera's batch. */
    @Test
    public void pickSeveralPicturesInAnAlbum() throws Exception {
        mediaStore("Notes", 3);
        Activity camera = CameraSteps.toCamera().get();

        Activity picker = openPicker(camera);
        CameraSteps.tap(picker.findViewById(R.id.image_select_back));
        CameraSteps.tap(cell(picker, "Notes", 0));
        CameraSteps.tap(cell(picker, null, 0));
        assertFalse("a tap selects, it does not leave the album", picker.isFinishing());
        CameraSteps.tap(cell(picker, null, 1));
        CameraSteps.tap(shown(picker.getWindow().getDecorView(), R.id.finish));

        Shadows.shadowOf(camera).receiveResult(new android.content.Intent(camera, ImageSelectorActivity.class),
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        assertEquals("2", ((TextView) camera.findViewById(R.id.camera_tv_batch)).getText().toString());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_bt_batch).getVisibility());
    }

    static Activity openPicker(Activity camera) {
        CameraSteps.tap(camera.findViewById(R.id.media_preview));
        return CameraSteps.start(camera).get();
    }

    /** The position-th cell of the list on screen (album list or picture grid), once it shows; with text, the first cell showing it. */
    static View cell(Activity picker, String text, int position) {
        View[] found = new View[1];
        CameraSteps.waitFor("list cell", () -> {
            RecyclerView list = shownList(picker.getWindow().getDecorView());
            if (list == null) {
                return false;
            }
            int seen = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (text == null ? seen++ == position : CameraSteps.texts(child).contains(text)) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view with the id on screen (the hidden fragments below keep theirs). */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shown(((ViewGroup) v).getChildAt(i), id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static RecyclerView shownList(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Pictures with text in an album of the phone, as MediaStore lists them (newest first). */
    static List<String> mediaStore(String album, int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(TestHost.textImageFile(dir, "IMG_" + i + ".jpg", "Page " + i).getPath());
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                    for (String path : paths) {
                        cursor.addRow(new Object[]{path});
                    }
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return paths;
    }
}
