/*
 * Checks sign-in against the server's users. A wrong password or a refused account keeps the login
 * screen open with one toast, and a failed connection keeps it open with another. A valid sign-in
 * finishes the screen, opens SmartOfficeHome and stores the user's session fields. The second test
 * follows the home entry into Accept Receipts.
 */
package com.example.smartoffice.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.smartoffice.R;
import com.example.smartoffice.SessionUser.Session;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends SmartOfficeTest {

    @Test
    public void signInKeepsTheUserOrSaysNotValide() throws Exception {
        // Two refusals: a wrong password, and a second account the app also refuses; each must
        // leave the screen open and start nothing.
        for (String[] refused : new String[][] {{"clerk1", "wrong"}, {"old1", "old@1"}}) {
            LoginActivity login = signIn(refused[0], refused[1]);
            assertEquals("Not Valide", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
        }

        network(false);
        assertFalse(signIn("clerk1", "clerk@1").isFinishing());
        assertEquals("Login failed, try again", ShadowToast.getTextOfLatestToast());
        network(true);
        // This passes only if the password reaches the server intact, so the app must encode it in
        // the URL path, because an unencoded '#' would start a fragment.
        assertTrue(signIn("desk1", "desk#1").isFinishing()); // a reserved character in the password

        LoginActivity login = signIn("head1", "head@1");
        assertEquals(SmartOfficeHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A new Session reads the same preferences the login wrote, so it sees the saved user.
        HashMap<String, String> user = new Session(login).getData();
        assertEquals("102", user.get(Session.KEY_UID));
        assertEquals("3", user.get(Session.KEY_USERTYPE));
        assertEquals("S2", user.get(Session.KEY_seatno));
        assertEquals("DDO7", user.get(Session.KEY_ddocode));
        assertEquals("Establishment", user.get(Session.KEY_SECTIONNAME));
    }

    @Test
    public void homeEntryOpensTheUsersReceipts() throws Exception {
        signIn("clerk1", "clerk@1");
        SmartOfficeHome home = Robolectric.buildActivity(SmartOfficeHome.class).setup().get();
        home.findViewById(R.id.acceptreceipts).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AcceptFileActivity.class.getName(), next.getComponent().getClassName());

        // The intent from home is reused, so the receipts screen starts just as it would after the
        // click.
        AcceptFileActivity receipts = Robolectric.buildActivity(AcceptFileActivity.class, next).setup().get();
        RecyclerView list = receipts.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(List.of("Receipt no: R-501", "Receipt no: R-502"), texts(list, R.id.receiptno));
    }
}
