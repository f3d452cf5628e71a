/*
 * Checks the Accept Receipts screen against the local office server started by SmartOfficeTest:
 * the cards shown to the signed-in user, reloading by swipe, a failed reload with the network off,
 * searching, and going back. Both tests sign in as the same clerk first, because the cards shown
 * depend on who is signed in.
 */
package com.example.smartoffice.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.smartoffice.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AcceptFileActivityTest extends SmartOfficeTest {

    @Test
    public void listShowsTheSeatsReceiptsAndReloads() throws Exception {
        signIn("clerk1", "clerk@1");
        AcceptFileActivity receipts = openReceipts(2);
        RecyclerView list = receipts.findViewById(R.id.recyclerView);
        assertEquals(List.of("1", "2"), texts(list, R.id.s_no));
        assertEquals(List.of("Subject: Budget estimate 2027", "Subject: Travel bill of November"), texts(list, R.id.subject));
        assertEquals(List.of("Issuing office: Treasury", "Issuing office: Audit Office"), texts(list, R.id.issuingoffice));
        assertEquals(List.of("Date: 2026-12-01", "Date: 2026-12-03"), texts(list, R.id.datepdf));
        // The first receipt has an empty comment, which shows as an empty text because that view
        // has no label.
        assertEquals(List.of("", "Check the totals"), texts(list, R.id.latetstcmd));
        assertEquals("Accept: N", texts(list, R.id.acceptedstr).get(0));

        // Calls the server directly; it finds the receipt by the first segment (rid 502, the
        // second card) and stores the third segment as its Accept, giving the reload below a
        // changed value to show.
        post("ApprovedOrRejectCORRESPONDENCE/502/R-502/2/101");
        SwipeRefreshLayout swipe = receipts.findViewById(R.id.main_swiperefresh);
        // Reads SwipeRefreshLayout's private listener field by reflection so a refresh can be
        // fired without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> texts(list, R.id.acceptedstr).equals(List.of("Accept: N", "Accept: 2")));

        network(false);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A failed refresh must hide the progress bar, keep the old list visible and show a toast.
        waitFor(() -> receipts.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Receipts not loaded, try again", ShadowToast.getTextOfLatestToast());

        clickBack(receipts.findViewById(R.id.toolbar));
        assertTrue(receipts.isFinishing());
        // Going back must also set the slide-from-left enter animation.
        assertEquals(R.anim.slide_from_left, shadowOf(receipts).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void searchKeepsMatchingCardsAndClearingShowsAll() throws Exception {
        signIn("clerk1", "clerk@1");
        AcceptFileActivity receipts = Robolectric.buildActivity(AcceptFileActivity.class).setup().get();
        EditText search = receipts.findViewById(R.id.searchtxt);
        // A search made before the receipts arrive must not throw; the test fails if it does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // before the list has loaded
        RecyclerView list = receipts.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);

        // The search icon swaps the app bar for the search bar.
        receipts.findViewById(R.id.clicksr).performClick();
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.searchlayout).getVisibility());
        assertEquals(View.GONE, receipts.findViewById(R.id.applayout).getVisibility());

        // Each pair is a query and the only receipt expected to remain, with null meaning no card;
        // the three hits match subject, receipt no and issuing office in turn, and their case
        // differs from the data.
        String[][] searches = {{"TRAVEL", "R-502"}, {"r-501", "R-501"}, {"audit", "R-502"}, {"nothing like it", null}};
        for (String[] s : searches) {
            search.setText(s[0]);
            // The clear button appears as soon as there is text, before any search is run.
            assertEquals(View.VISIBLE, receipts.findViewById(R.id.cleardt).getVisibility());
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            List<String> expected = s[1] == null ? List.of() : List.of("Receipt no: " + s[1]);
            waitFor(() -> texts(list, R.id.receiptno).equals(expected));
        }

        // Clearing must empty the field, hide the button and bring back both cards.
        receipts.findViewById(R.id.cleardt).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, receipts.findViewById(R.id.cleardt).getVisibility());
        waitFor(() -> list.getChildCount() == 2);

        // The back arrow leaves search mode.
        receipts.findViewById(R.id.backar).performClick();
        assertEquals(View.GONE, receipts.findViewById(R.id.searchlayout).getVisibility());
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.applayout).getVisibility());
    }
}
