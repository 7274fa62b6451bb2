/*
 * Covers the translation screen under Robolectric with native graphics, which the drawn test
 * pictures need. Most tests reach the screen through the camera flow: a gallery pick is cropped
 * and recognised, then translation is tapped. The rest open it directly with a content extra. Each
 * test then waits for the bracketed result, such as "[en] Hello world", in link_text. Saved
 * translations are found through the note store by folder id 2. This lets the tests check that a
 * retranslation replaces the one record, and that refused or failed requests leave no record or an
 * unchanged one. Language screens are driven through row, which scrolls until the named row is
 * bound.
 */
package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.SelectLanguageActivity;
import com.peltario.paizhaoquzioff.ui.activity.SelectOCRLanActivity;
import com.peltario.paizhaoquzioff.ui.activity.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Translation, language selection, sharing plain text, and the translation gate and network error. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateTest extends CameraSteps {

    /** Camera (single shot) -> gallery pick -> crop -> recognise -> "translate": the translation screen, translated. */
    private static TranslateActivity recogniseAndTranslate() throws Exception {
        CropActivity crop = galleryToCrop("Hello world");
        // recognise returns the result screen for the crop, whose translate button leads to the
        // translation screen.
        tap(recognise(crop).findViewById(R.id.ll_translate));
        return translated(open(crop, TranslateActivity.class));
    }

    private static TranslateActivity translated(TranslateActivity translate) {
        // The expected result is the source text prefixed by the bracketed target code.
        waitFor("the translation", () -> text(translate, R.id.link_text).contains("[en] Hello world"));
        return translate;
    }

    private static List<HistoryBean> translateRecords() {
        List<HistoryBean> list = new ArrayList<>();
        // Only notes in folder 2 are translation records; other notes in the store are ignored.
        for (HistoryBean b : notes().loadAll()) if (b.getFolderId() == 2) list.add(b);
        return list;
    }

    @Test
    public void recognisedTextIsTranslatedAndRetranslatedAfterEditing() throws Exception {
        TranslateActivity translate = recogniseAndTranslate();
        assertEquals(1, translateRecords().size());

        // The first tap on iv_edit opens the source for editing and the second submits it, which
        // starts the retranslation.
        tap(translate, R.id.iv_edit);
        type(translate, R.id.sourceEditTv, "Good morning");
        tap(translate, R.id.iv_edit);
        // Exact equality proves the old translation text was replaced, not appended to.
        waitFor("the new translation", () -> text(translate, R.id.link_text).equals("[en] Good morning"));
        List<HistoryBean> saved = translateRecords();
        // Still one record: retranslating updates the saved translation instead of adding another.
        assertEquals(1, saved.size());
        assertEquals("[en] Good morning", saved.get(0).getDescription());

        tap(translate, R.id.ll_copy);
        ClipboardManager clipboard = (ClipboardManager) translate.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] Good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void targetLanguageIsPickedRememberedAndUsed() throws Exception {
        TranslateActivity translate = recogniseAndTranslate();

        tap(translate, R.id.cur_lan);
        // The picker is captured as the intent started for a result, so the same intent can be
        // reopened and answered below.
        Intent pick = startedForResult(translate, SelectLanguageActivity.class);
        SelectLanguageActivity languages = open(SelectLanguageActivity.class, pick);
        tap(row(languages, "法语"));
        assertTrue(languages.isFinishing());
        // Robolectric does not deliver the picker's result by itself, so it is handed back by hand
        // with the result code 100 the picker set.
        Shadows.shadowOf(translate).receiveResult(pick, 100, Shadows.shadowOf(languages).getResultIntent());
        // Language labels carry a trailing space, so the expected text keeps it.
        assertEquals("法语 ", text(translate, R.id.cur_lan));
        waitFor("the French translation", () -> text(translate, R.id.link_text).contains("[fr] Hello world"));

        // Picked languages come first next time, under "common languages".
        SelectLanguageActivity again = open(SelectLanguageActivity.class, pick);
        RecyclerView list = again.findViewById(R.id.rv_language);
        // Position 1 is read because the comment above places picked languages under a
        // common-languages heading.
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.language);
        assertEquals("法语 ", first.getText().toString());
    }

    @Test
    public void ocrLanguagePickIsKeptForTheNextVisit() {
        Intent host = new Intent(RuntimeEnvironment.getApplication(), SelectOCRLanActivity.class).putExtra("type", "2");
        SelectOCRLanActivity languages = open(SelectOCRLanActivity.class, host);
        tap(row(languages, "法语"));
        Intent result = Shadows.shadowOf(languages).getResultIntent();
        assertEquals(100, Shadows.shadowOf(languages).getResultCode());
        // The picker returns a language code, not the row label, to its caller.
        assertEquals("FRE", result.getStringExtra("code"));

        SelectOCRLanActivity again = open(SelectOCRLanActivity.class, host);
        RecyclerView list = again.findViewById(R.id.rv_language);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("法语 ", text(first, R.id.language));
        // A visible checkbox on that row marks it as the current pick.
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void translationIsSharedAsPlainText() throws Exception {
        TranslateActivity translate = recogniseAndTranslate();
        tap(translate, R.id.ll_share);
        tap(popupView(translate, R.id.edit_share_item));
        // Sharing starts a chooser wrapping a plain-text SEND, not a SEND directly.
        Intent chooser = next(translate);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("[en] Hello world", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A new install has no uses: the screen's own first translation runs, but retranslating is refused. */
    @Test
    public void retranslateIsRefusedWithNoUsesLeft() {
        // Opened directly, this first translation still runs even though a new install has no uses
        // left.
        TranslateActivity translate = translated(started("Hello world"));

        tap(translate, R.id.iv_edit);
        type(translate, R.id.sourceEditTv, "Good morning");
        tap(translate, R.id.iv_edit);
        // A refusal changes nothing that could be polled, so the test waits a fixed time before
        // checking the dialog.
        settle(1000);
        assertTrue(dialogText().contains("使用次数已经用完"));
        assertEquals("[en] Hello world", text(translate, R.id.link_text));
        // Neither the screen nor the saved record took the edited text.
        assertEquals("[en] Hello world", translateRecords().get(0).getDescription());
    }

    @Test
    public void networkErrorLeavesNoTranslationAndNoRecord() {
        // The servers go down before the screen opens, so its own first request already fails.
        TestHost.serversDown(true);
        try {
            TranslateActivity translate = started("Hello world");
            // The request has ended once its progress dialog has closed.
            waitFor("the failed request to end", () -> !dialog().isShowing());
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
        return open(TranslateActivity.class, intent);
    }

    /** The language row with this name, scrolled into view as the user would. */
    private static TextView row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_language);
        // RecyclerView binds only the rows in view, so each position is scrolled to and laid out
        // before its holder is looked up.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            // Measuring and laying out at the list's current size makes the scroll take effect
            // without waiting for a frame.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            // A position that is still not bound gives a null holder and is skipped.
            TextView language = holder == null ? null : holder.itemView.findViewById(R.id.language);
            // Labels are trimmed because they end with a space, as the assertions elsewhere show.
            if (language != null && language.getText().toString().trim().equals(name)) {
                return language;
            }
        }
        // Reaching the end of the adapter without a match fails the test with the missing name.
        throw new AssertionError("no language row " + name);
    }
}
