package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The gallery picker of the camera screen (ImageSelectorActivity, its picture grid and album list) reading the
 * pictures the phone's MediaStore lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSteps.HostCamera.class)
public class GalleryTest extends CameraSteps {

    /** Single-shot recognise mode: one picture picked from all pictures opens the crop screen on that file. */
    @Test
    public void pickOnePictureToRecognise() throws Exception {
        List<String> photos = album("Camera", 2);
        Activity camera = toCamera().get();
        tap(camera, R.id.sbt);

        Activity picker = openPicker(camera);
        tap(cell(picker, null, 0));

        returnResult(camera, picker);
        android.content.Intent crop = next(camera);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(3, crop.getIntExtra("mode", 0));
        assertEquals(photos.get(0), crop.getStringExtra("path"));
    }

    /** Batch mode: several pictures picked inside an album all go to the camera's batch. */
    @Test
    public void pickSeveralPicturesInAnAlbum() throws Exception {
        album("Notes", 3);
        Activity camera = toCamera().get();

        Activity picker = openPicker(camera);
        tap(picker, R.id.image_select_back);
        tap(cell(picker, "Notes", 0));
        tap(cell(picker, null, 0));
        assertFalse("a tap selects, it does not leave the album", picker.isFinishing());
        tap(cell(picker, null, 1));
        tap(shown(picker.getWindow().getDecorView(), R.id.finish));

        returnResult(camera, picker);
        assertEquals("2", text(camera, R.id.camera_tv_batch));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_bt_batch).getVisibility());
    }

    static Activity openPicker(Activity camera) {
        tap(camera, R.id.media_preview);
        return start(camera).get();
    }

    /** The position-th cell of the list on screen (album list or picture grid), once it shows; with text, the first cell showing it. */
    static View cell(Activity picker, String text, int position) {
        View[] found = new View[1];
        waitFor("list cell", () -> {
            RecyclerView list = shownList(picker.getWindow().getDecorView());
            if (list == null) {
                return false;
            }
            int seen = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (text == null ? seen++ == position : texts(child).contains(text)) {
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
    static List<String> album(String album, int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(TestHost.textImageFile(dir, "IMG_" + i + ".jpg", "Page " + i).getPath());
        }
        mediaStore(paths.toArray(new String[0]));
        return paths;
    }
}
