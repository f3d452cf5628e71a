/*
 * Checks the screen that a receipt card opens: the intent extras, the PDF loaded in the WebView
 * through the Google Docs viewer, refresh and back, and the accept choice. The approver test signs
 * in twice to compare a user who gets no choice with one who does, then sends a No that fails with
 * the network off, and a Yes that the server records.
 */
package com.example.smartoffice.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.smartoffice.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OpenDraftPdfTest extends SmartOfficeTest {

    /**
     * The viewer prefix; the PDF's address follows it URL-encoded, so the file path is appended
     * encoded as well, such as Receipts%2F502.pdf.
     */
    static final String VIEWER = "http://docs.google.com/gview?embedded=true&url=http%3A%2F%2Foffice-server.example%3A99%2F";

    // Taps a card of Accept Receipts and opens the screen it starts
    static OpenDraftPdf openCard(int cards, int card) throws InterruptedException {
        RecyclerView list = openReceipts(cards).findViewById(R.id.recyclerView);
        list.getChildAt(card).performClick();
        // The started intent is read from the application's shadow and then used to build the
        // activity, so the extras checked are exactly those the adapter set.
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenDraftPdf.class.getName(), pdf.getComponent().getClassName());
        assertTrue((pdf.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(OpenDraftPdf.class, pdf).setup().get();
    }

    @Test
    public void cardOpensItsPdf() throws Exception {
        signIn("clerk1", "clerk@1");
        OpenDraftPdf pdf = openCard(2, 1);
        assertEquals("502", pdf.getIntent().getStringExtra("fileid"));
        assertEquals("R-502", pdf.getIntent().getStringExtra("idCorrespondence"));
        WebView webview = pdf.findViewById(R.id.webview);
        assertEquals(VIEWER + "Receipts%2F502.pdf", shadowOf(webview).getLastLoadedUrl());

        // Loading a blank page first shows that refresh itself reloads the PDF rather than the
        // earlier load being seen.
        webview.loadUrl("about:blank");
        pdf.findViewById(R.id.refresh).performClick();
        assertEquals(VIEWER + "Receipts%2F502.pdf", shadowOf(webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.progressbar).getVisibility());

        clickBack(pdf.findViewById(R.id.toolbar));
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void approverSendsStatusAndOthersSeeNoChoice() throws Exception {
        signIn("clerk1", "clerk@1");
        // The clerk's card hides the accept choice.
        assertEquals(View.GONE, openCard(2, 0).findViewById(R.id.layoutradio).getVisibility());

        signIn("head1", "head@1");
        OpenDraftPdf pdf = openCard(2, 1);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.layoutradio).getVisibility());

        ((RadioButton) pdf.findViewById(R.id.noid)).setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your status No", ((TextView) dialog.findViewById(R.id.messageid)).getText().toString());
        // With the network off, OK must report the failure in a toast.
        network(false);
        dialog.findViewById(R.id.okbtn).performClick();
        waitFor(() -> "Status not sent, try again".equals(ShadowToast.getTextOfLatestToast()));
        network(true);
        // closelayout dismisses the dialog without sending anything.
        dialog.findViewById(R.id.closelayout).performClick();
        assertFalse(dialog.isShowing());

        ((RadioButton) pdf.findViewById(R.id.yesid)).setChecked(true);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your status Yes", ((TextView) dialog.findViewById(R.id.messageid)).getText().toString());
        dialog.findViewById(R.id.okbtn).performClick();
        // Polls the server until receipt 504 of seat S2 has Accept 1, with its comment serialized
        // as JSON null; this is the value the Yes sends.
        waitFor(() -> post("AllAcceptsReceipts/S2").contains("\"rid\":\"504\",\"comment\":null,\"Accept\":\"1\""));

        // A fresh list for this user must show the new Accept value on the second card.
        RecyclerView list = openReceipts(2).findViewById(R.id.recyclerView);
        assertEquals(List.of("Receipt no: R-503", "Receipt no: R-504"), texts(list, R.id.receiptno));
        assertEquals("Accept: 1", texts(list, R.id.acceptedstr).get(1));
    }
}
