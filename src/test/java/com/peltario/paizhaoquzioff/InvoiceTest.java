/*
 * Runs invoice recognition end to end with native graphics. A gallery picture with the given text
 * lines opens in the crop screen, and tv_next leads to InvoiceResultActivity. The tests then check
 * its share, complete and history paths. Shares are read as chooser intents, and saved records
 * through notes(). TestHost.serversDown makes server calls fail and is always reset in finally, so
 * later steps see working servers.
 */
package com.peltario.paizhaoquzioff;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.InvoiceResultActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Invoice recognition (hidden tab): fields shown, shared, saved, and the saved record reopened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoiceTest extends CameraSteps {

    /** The crop screen as the camera opens it for a gallery picture while the (hidden) invoice tab is current. */
    private static CropActivity invoiceCrop(String... lines) throws Exception {
        CropActivity crop = openForPicture(CropActivity.class, 1, lines);
        // Lets pending work run before the caller taps tv_next.
        settle(300);
        return crop;
    }

    @Test
    public void invoiceIsRecognisedSharedSavedAndReopened() throws Exception {
        CameraActivity camera = toCamera().get();
        CropActivity crop = invoiceCrop("Invoice 2024", "Total 88.00");
        tap(crop, R.id.tv_next);
        InvoiceResultActivity invoice = open(crop, InvoiceResultActivity.class);
        // The recognised lines are joined with a newline.
        assertEquals("Invoice 2024\nTotal 88.00", text(invoice, R.id.pt_text));

        tap(invoice, R.id.iv_share);
        Intent chooser = Shadows.shadowOf(invoice).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Invoice 2024\nTotal 88.00", send.getStringExtra(Intent.EXTRA_TEXT));

        tap(invoice, R.id.iv_complete);
        // Completing finishes the screen with result code 333 and stores one note flagged
        // SysFlag_Invoice_Normal.
        assertEquals(333, Shadows.shadowOf(invoice).getResultCode());
        List<HistoryBean> saved = notes().loadAll();
        assertEquals(1, saved.size());
        assertEquals(HistoryBean.SysFlag_Invoice_Normal, saved.get(0).getSys_flag());

        tap(camera, R.id.iv_history);
        RecordListActivity history = open(camera, RecordListActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Tapping the saved row reopens the invoice screen with the same text.
        tapRow(list, 0);
        InvoiceResultActivity reopened = open(history, InvoiceResultActivity.class);
        assertEquals("Invoice 2024\nTotal 88.00", text(reopened, R.id.pt_text));
    }

    /** Sharing a typed invoice fetches the spreadsheet and shares it (not a "network error"). */
    @Test
    public void taxiReceiptIsSharedAsSpreadsheet() throws Exception {
        toCamera();
        CropActivity crop = invoiceCrop("TaxiNum: A12345", "Fare: 23.00", "Date: 2024-05-01");
        tap(crop, R.id.tv_next);
        InvoiceResultActivity invoice = open(crop, InvoiceResultActivity.class);
        // The TaxiNum and Fare lines fill the taxi fields instead of the plain text view.
        assertEquals("A12345", text(invoice, R.id.czc_chepaihao));
        assertEquals("23.00", text(invoice, R.id.czc_jine));

        tap(invoice, R.id.iv_share);
        // The one-element array lets the lambda keep the intent it polled. Polling is needed
        // because the chooser only starts after the spreadsheet is fetched.
        Intent[] chooser = new Intent[1];
        waitFor("the spreadsheet share", () -> (chooser[0] = next(invoice)) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        android.net.Uri file = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must name an .xlsx file. The Uri is the assertion message, so a
        // failure shows what was shared.
        assertTrue(String.valueOf(file), String.valueOf(file).endsWith(".xlsx"));
    }

    /** An invoice of the user's opened from the list while its content cannot be fetched: share and back are safe. */
    @Test
    public void pulledInvoiceOpenedWhileTheServersAreDownKeepsItsNote() throws Exception {
        String phone = "13700002302";
        logIn(phone);
        toCamera();
        CropActivity crop = invoiceCrop("Invoice 2024", "Total 88.00");
        tap(crop, R.id.tv_next);
        InvoiceResultActivity invoice = open(crop, InvoiceResultActivity.class);
        tap(invoice, R.id.iv_complete);
        // Waits until a note with the invoice title reaches the server. The fresh log-in then
        // brings it back, and its stored content becomes the baseline.
        waitFor("the invoice pushed", () -> pushed(invoice.getString(R.string.invoice_title)));
        logInAgain(phone);
        String content = notes().loadAll().get(0).getContent();

        RecordListActivity history = openList();
        layout(history);
        TestHost.serversDown(true);
        try {
            // Opening, sharing and cancelling while the servers fail must leave the stored note as
            // it was.
            tapRow(history.findViewById(R.id.recycler_view), 0);
            InvoiceResultActivity opened = open(history, InvoiceResultActivity.class);
            settle(500);
            tap(opened, R.id.iv_share);
            tap(opened, R.id.cancel_action);
        } finally {
            TestHost.serversDown(false);
        }
        // Clearing the DaoSession cache makes loadAll read the rows from the database and not from
        // cached entities.
        App.getInstance().getDaoSession().clear();
        List<HistoryBean> kept = notes().loadAll();
        assertEquals(1, kept.size());
        assertEquals(content, kept.get(0).getContent());
    }
}
