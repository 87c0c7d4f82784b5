package com.valterix.valterix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import backend.LocalBackend;
import com.valterix.valterix.activities.MainScreenActivity;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests that run the app from its start: the local backend, signed out, and following started screens. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        // As in a new process: the app's static session outlives a Robolectric test, and a user id left in it by the
        // test before makes the signed-out start force a logout that restarts the login screen.
        ValterixApplication.userSession = new account.profile.UserProfile();
        backend = LocalBackend.startShared();
        backend.reset();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void signOut() throws Exception {
        // The sign-in stand-in outlives the test: its listeners (this test's app, now gone) are dropped first, or
        // they would answer the sign-out with a forced logout that starts a login screen in the next test.
        java.lang.reflect.Field listeners = FirebaseAuth.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(FirebaseAuth.getInstance())).clear();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Lets the app work (main looper and its clock, backend replies) for up to 10 s until it starts a screen, and
     * starts the screen it started last (Robolectric may log a start for result twice).
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                while (shadowOf(from).getNextStartedActivity() != null) {
                }
                String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                        : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                return (T) Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started after " + from.getClass().getSimpleName());
    }

    /** Lets the app work (main looper and its clock, backend replies) for a second. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** A server on this machine that answers its first request with the parts, after delayMillis, then closes. */
    protected static ServerSocket answerOnce(long delayMillis, byte[]... parts) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[8192]);
                Thread.sleep(delayMillis);
                for (byte[] part : parts) {
                    socket.getOutputStream().write(part);
                }
            } catch (Exception ignored) {
            }
        }).start();
        return server;
    }

    /** Calls the local backend's /_local{path}: a GET, or a POST of body when given; returns the reply's text. */
    protected String local(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/_local" + path).openConnection();
        if (body != null) {
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Opens Profile, Payment methods and goes back: the app loads the user's saved cards only there. */
    protected void loadSavedCards(MainScreenActivity main) throws InterruptedException {
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        main.currentFragment().getView().findViewById(R.id.paymentMethodSection).performClick();
        settle();
        main.onBackPressed();
        main.onBackPressed();
        settle();
    }

    /** Whether a progress dialog ("Please wait..") is still up. */
    protected static boolean progressShowing() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing());
    }

    /** The first view under {@code view} (itself included) that is a TextView showing {@code text}, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds a home (ribbons) panel in row {@code row} whose one element shows {@code text} and opens {@code screen} with {@code data}. */
    protected void homePanel(int row, String text, String screen, String data) throws Exception {
        String element = new org.json.JSONObject().put("Id", row).put("Width", "stretch").put("Height", "stretch")
                .put("Content", new org.json.JSONObject().put("Type", "text").put("Content", text).toString())
                .put("ScreenName", screen).put("ScreenData", data).toString();
        local("/panels/ribbons", new org.json.JSONObject().put("DalroRiaId", "7" + row).put("PanelName", text).put("Row", row)
                .put("Position", "top").put("Location", "ribbons").put("BoxWidth", "stretch").put("BoxHeight", 120)
                .put("Display", "{\"DalroRiaType\":\"panel\",\"DisplayFrequency\":\"force\"}").put("Elements", "[" + element + "]").toString());
    }
}
