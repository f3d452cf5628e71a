/*
 * Base for the app's Robolectric tests. Before each test class it makes sure the server from
 * stubs/OfficeServer.java is listening, and it gives the tests helpers to sign in, open the
 * receipts list, wait for asynchronous answers, read card texts, press the toolbar back arrow and
 * call the server directly. A network failure is simulated by swapping the JVM's default
 * ProxySelector; networkUp puts it back after every test, so one test's outage never carries into
 * the next.
 */
package com.example.smartoffice.Activityes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.smartoffice.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Starts the office-server stand-in (stubs/) once for the run, and drives the app against it
@RunWith(RobolectricTestRunner.class)
public abstract class SmartOfficeTest {

    static final String SERVER = "http://office-server.example:99/PhoneDirectory.svc/";
    /**
     * Captured when the class loads, before any test swaps it, so network(true) can restore the
     * original.
     */
    static final ProxySelector DIRECT = ProxySelector.getDefault();

    @BeforeClass
    public static void startOfficeServer() throws Exception {
        // Skips starting a second server when one already answers, as when several test classes
        // run in one JVM.
        if (listening()) return;
        // Runs the source file with the same JDK that runs the tests, sending its output to
        // target/office-server.log.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/OfficeServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/office-server.log")).start();
        // Kills the server process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 200 times at 100 ms, about 20 s; if the server never comes up this returns
        // anyway, and the tests fail at their first wait.
        for (int i = 0; i < 200 && !listening(); i++) Thread.sleep(100);
    }

    static boolean listening() {
        try (Socket socket = new Socket("office-server.example", 99)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // While the network is down, every call of the app fails to connect (through a proxy that isn't there)
    static void network(boolean up) {
        // HttpURLConnection asks the default selector when it connects, so the change affects the
        // next request, not one already open.
        ProxySelector.setDefault(up ? DIRECT : ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
    }

    @After
    public void networkUp() {
        network(true);
    }

    // Runs the main looper while Volley's threads talk to the stand-in, until the condition holds
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms sleep plus 20 ms of looper time, about 5 s of wall time; the
        // sleep gives the network threads time to answer, and idleFor then runs the callbacks they
        // posted to the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checks once more, so a condition that never held fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    static LoginActivity signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edemail)).setText(user);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.submit).performClick();
        // The login shows a dialog while its request runs; once that dialog is gone, the answer
        // has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return login;
    }

    static AcceptFileActivity openReceipts(int cards) throws InterruptedException {
        AcceptFileActivity receipts = Robolectric.buildActivity(AcceptFileActivity.class).setup().get();
        RecyclerView list = receipts.findViewById(R.id.recyclerView);
        // Waits for an exact number of cards, so a wrong count times out and fails.
        waitFor(() -> list.getChildCount() == cards);
        return receipts;
    }

    // The text of one view of each card shown
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only cards attached as children are read, in screen order, so cards scrolled out of
            // view are missed.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    // The toolbar's back arrow
    static void clickBack(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton child; the toolbar's navigation icon is one.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    // A call straight to the stand-in
    static String post(String call) {
        try {
            // Uses the same default ProxySelector as the app, so it fails too while network(false)
            // is in effect.
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + call).openConnection();
            connection.setRequestMethod("POST");
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wrapped as unchecked so post can be called inside waitFor lambdas, because
            // BooleanSupplier cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
