package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.SelectLanguageActivity;
import com.peltario.paizhaoquzioff.ui.activity.SelectOCRLanActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;
import com.peltario.paizhaoquzioff.ui.activity.TranslateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @Before
    public void freshTouch() {
        JobSteps.newTouchSession();
    }

    /** Camera (single shot) -> gallery pick -> crop -> recognise -> "translate": the translation screen. */
    private TranslateActivity recogniseAndTranslate(String... lines) throws Exception {
        CameraActivity camera = JobSteps.toCamera();
        JobSteps.tap(camera, R.id.sbt);
        JobSteps.tap(camera, R.id.media_preview);
        Intent pick = JobSteps.startedForResult(camera, ImageSelectorActivity.class);
        File image = TestHost.textImageFile(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg", lines);
        Shadows.shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputPath", image.getPath()));
        CropActivity crop = JobSteps.next(camera, CropActivity.class);
        JobSteps.settle(300);
        JobSteps.tap(crop, R.id.tv_next);
        waitFor("the recognition result", () -> crop.findViewById(R.id.ll_translate) != null
                && crop.findViewById(R.id.ll_translate).isShown());
        JobSteps.tap(crop, R.id.ll_translate);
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

        JobSteps.tap(translate, R.id.iv_edit);
        ((EditText) translate.findViewById(R.id.sourceEditTv)).setText("Good morning");
        JobSteps.tap(translate, R.id.iv_edit);
        waitFor("the new translation", () -> text(translate, R.id.link_text).equals("[en] Good morning"));
        List<HistoryBean> saved = translateRecords();
        assertEquals(1, saved.size());
        assertEquals("[en] Good morning", saved.get(0).getDescription());

        JobSteps.tap(translate, R.id.ll_copy);
        ClipboardManager clipboard = (ClipboardManager) translate.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] Good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void targetLanguageIsPickedRememberedAndUsed() throws Exception {
        TranslateActivity translate = recogniseAndTranslate("Hello world");
        waitFor("the translation", () -> text(translate, R.id.link_text).contains("[en] Hello world"));

        JobSteps.tap(translate, R.id.cur_lan);
        Intent pick = JobSteps.startedForResult(translate, SelectLanguageActivity.class);
        SelectLanguageActivity languages = Robolectric.buildActivity(SelectLanguageActivity.class, pick).setup().get();
        JobSteps.tap(row(languages, "法语"));
        assertTrue(languages.isFinishing());
        Shadows.shadowOf(translate).receiveResult(pick, 100, Shadows.shadowOf(languages).getResultIntent());
        assertEquals("法语 ", text(translate, R.id.cur_lan));
        waitFor("the French translation", () -> text(translate, R.id.link_text).contains("[fr] Hello world"));

        // Picked languages come first next time, under "common languages".
        SelectLanguageActivity again = Robolectric.buildActivity(SelectLanguageActivity.class, pick).setup().get();
        RecyclerView list = again.findViewById(R.id.rv_language);
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.language);
        assertEquals("法语 ", first.getText().toString());
    }

    @Test
    public void ocrLanguagePickIsKeptForTheNextVisit() {
        Intent host = new Intent(RuntimeEnvironment.getApplication(), SelectOCRLanActivity.class).putExtra("type", "2");
        SelectOCRLanActivity languages = Robolectric.buildActivity(SelectOCRLanActivity.class, host).setup().get();
        JobSteps.tap(row(languages, "法语"));
        Intent result = Shadows.shadowOf(languages).getResultIntent();
        assertEquals(100, Shadows.shadowOf(languages).getResultCode());
        assertEquals("FRE", result.getStringExtra("code"));

        SelectOCRLanActivity again = Robolectric.buildActivity(SelectOCRLanActivity.class, host).setup().get();
        RecyclerView list = again.findViewById(R.id.rv_language);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("法语 ", ((TextView) first.findViewById(R.id.language)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void translationIsSharedAsPlainText() throws Exception {
        TranslateActivity translate = recogniseAndTranslate("Hello world");
        waitFor("the translation", () -> text(translate, R.id.link_text).contains("[en] Hello world"));
        JobSteps.tap(translate, R.id.ll_share);
        JobSteps.tap(JobSteps.popupView(translate, R.id.edit_share_item));
        Intent chooser = Shadows.shadowOf(translate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("[en] Hello world", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A new install has no uses: the screen's own first translation runs, but retranslating is refused. */
    @Test
    public void retranslateIsRefusedWithNoUsesLeft() {
        TestHost.startServer();
        TranslateActivity translate = started("Hello world");
        waitFor("the translation", () -> text(translate, R.id.link_text).contains("[en] Hello world"));

        JobSteps.tap(translate, R.id.iv_edit);
        ((EditText) translate.findViewById(R.id.sourceEditTv)).setText("Good morning");
        JobSteps.tap(translate, R.id.iv_edit);
        JobSteps.settle(1000);
        assertTrue(JobSteps.dialogText().contains("使用次数已经用完"));
        assertEquals("[en] Hello world", text(translate, R.id.link_text));
        assertEquals("[en] Hello world", translateRecords().get(0).getDescription());
    }

    @Test
    public void networkErrorLeavesNoTranslationAndNoRecord() {
        TestHost.startServer();
        TestHost.serversDown(true);
        try {
            TranslateActivity translate = started("Hello world");
            waitFor("the failed request to end", () -> !JobSteps.dialog().isShowing());
            assertEquals("", text(translate, R.id.link_text));
            assertTrue(translateRecords().isEmpty());
        } finally {
            TestHost.serversDown(false);
        }
    }

    /** The translation screen as TranslateActivity.start opens it from a result screen. */
    private static TranslateActivity started(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class)
                .putExtra("content", content).putExtra("title", "");
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
    }

    /** The language row with this name, scrolled into view as the user would. */
    private static TextView row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_language);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            TextView language = holder == null ? null : holder.itemView.findViewById(R.id.language);
            if (language != null && language.getText().toString().trim().equals(name)) {
                return language;
            }
        }
        throw new AssertionError("no language row " + name);
    }
}
