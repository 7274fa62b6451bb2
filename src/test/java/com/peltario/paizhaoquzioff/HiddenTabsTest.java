package com.peltario.paizhaoquzioff;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity1;
import com.peltario.paizhaoquzioff.ui.activity.FastTranslateActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hidden tabs: J7 fast (overlay) translation and J8 handwriting recognition. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HiddenTabsTest extends CameraSteps {

    /** The translated text laid over the picture (before the screen turns picture and overlay into one image). */
    private static TextView overlay(FastTranslateActivity fast) {
        ViewGroup root = fast.findViewById(R.id.result_image_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TextView) return (TextView) root.getChildAt(i);
        }
        return null;
    }

    private static TextView translatedOverlay(FastTranslateActivity fast) {
        waitFor("the translated overlay", () -> overlay(fast) != null);
        layout(fast);
        return overlay(fast);
    }

    /** Gallery picture, as the camera opens the screen for it (path, mode 0). */
    @Test
    public void galleryPictureIsTranslatedOverTheText() throws Exception {
        TextView overlay = translatedOverlay(openForPicture(FastTranslateActivity.class, 0, "Hello world"));
        assertEquals("[en] Hello world", overlay.getText().toString());
        assertTrue(overlay.getWidth() > 0 && overlay.getHeight() > 0);
    }

    /**
     * JOBS.md slip 24: a camera picture is wider than the screen; the overlay scale was an integer division (0), so the
     * translation was laid over the picture at zero size.
     */
    @Test
    public void cameraPictureWiderThanTheScreenGetsAVisibleOverlay() {
        Bitmap text = TestHost.textBitmap("Hello world");
        Bitmap shot = Bitmap.createScaledBitmap(text, App.mScreenWidth * 2, text.getHeight() * App.mScreenWidth * 2 / text.getWidth(), true);
        EventBus.getDefault().postSticky(new MyEvent(shot));
        TextView overlay = translatedOverlay(open(FastTranslateActivity.class));
        assertEquals("[en] Hello world", overlay.getText().toString());
        assertTrue("overlay " + overlay.getWidth() + "x" + overlay.getHeight(), overlay.getWidth() > 0 && overlay.getHeight() > 0);
    }

    /** Gallery picture in the handwriting tab (path, mode 6): recognised, shown and kept as a note. */
    @Test
    public void handwritingIsRecognisedAndSaved() throws Exception {
        toCamera();
        CropActivity1 crop = openForPicture(CropActivity1.class, 6, "Hello world");
        settle(300);
        tap(crop, R.id.tv_next);
        waitFor("the handwriting result", () -> crop.findViewById(R.id.result_text) != null
                && crop.findViewById(R.id.result_text).isShown());
        assertEquals("Hello world", text(crop, R.id.result_text));
        List<HistoryBean> saved = notes().loadAll();
        assertEquals(1, saved.size());
        assertEquals("Hello world", saved.get(0).getDescription());
    }
}
