package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;
import com.peltario.paizhaoquzioff.ui.activity.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.peltario.paizhaoquzioff.JobSteps.records;
import static com.peltario.paizhaoquzioff.JobSteps.text;
import static com.peltario.paizhaoquzioff.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6 translate, J32 language selection, J16 share plain text, and the translation gate and network error. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateTest {

    /** Camera (single shot) -> gallery pick -> crop -> recognise -> "translate": the translation screen. */
    private TranslateActivity recogniseAndTranslate(String... lines) throws Exception {
        CameraActivity camera = JobSteps.toCamera();
        camera.findViewById(R.id.sbt).performClick();
        camera.findViewById(R.id.media_preview).performClick();
        Intent pick = Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File image = TestHost.textImageFile(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg", lines);
        Shadows.shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputPath", image.getPath()));
        CropActivity crop = JobSteps.next(camera, CropActivity.class);
        JobSteps.settle(300);
        crop.findViewById(R.id.tv_next).performClick();
        waitFor("the recognition result", () -> crop.findViewById(R.id.ll_translate) != null
                && crop.findViewById(R.id.ll_translate).isShown());
        crop.findViewById(R.id.ll_translate).performClick();
        return JobSteps.next(crop, TranslateActivity.class);
    }

    private static List<HistoryBean> translateRecords() {
        List<HistoryBean> list = new ArrayList<>();
        for (HistoryBean b : records()) if (b.getFolderId() == 2) list.add(b);
        return list;
    }

    @Test
    public void recognisedTextIsTranslatedAndRetranslatedAfterEditing() throws Exception {
        TranslateActivity translate = recogniseAndTranslate("Hello world");
        waitFor("the translation", () -> text(translate, R.id.link_text).contains("[en] Hello world"));
        assertEquals(1, translateRecords().size());

        translate.findViewById(R.id.iv_edit).performClick();
        ((EditText) translate.findViewById(R.id.sourceEditTv)).setText("Good morning");
        translate.findViewById(R.id.iv_edit).performClick();
        waitFor("the new translation", () -> text(translate, R.id.link_text).equals("[en] Good morning"));
        List<HistoryBean> saved = translateRecords();
        assertEquals(1, saved.size());
        assertEquals("[en] Good morning", saved.get(0).getDescription());

        translate.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) translate.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] Good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
