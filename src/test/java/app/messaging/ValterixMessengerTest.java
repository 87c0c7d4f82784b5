/*
 * Signs a new email account in from the splash screen, waits until the app's messenger has
 * subscribed, then publishes to that account's topic from a second MQTT client and checks what the
 * app broadcasts. A JSON payload must give a broadcast with the topic, a type of -1 and the
 * message; a plain-text payload must give none.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.dalroria.FoyerFragment;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.firebase.ui.auth.SignInStandInActivity;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 16: IoT messages, published to the user's topic on the AWS IoT stand-in's local broker. */
public class ValterixMessengerTest extends AppTest {

    /**
     * Keeps only broadcasts with the messenger's action, so any other broadcast the app sends
     * during sign-in or onboarding cannot shift the counts compared below.
     */
    private List<Intent> appBroadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.valterix.valterix.ValterixMessenger".equals(intent.getAction())).collect(Collectors.toList());
    }

    @Test
    public void afterSignInUserTopicMessageIsBroadcastAndNonJsonDropped() throws Exception {
        SignInStandInActivity.setAccount(null, null);
        // With no one signed in, the splash screen moves on to the login screen.
        LoginSignUpActivityN login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        ((FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getBinding().subtitleText.performClick();
        SignInStandInActivity picker = next(login);
        picker.findViewById(R.id.btnEmail).performClick();
        // Robolectric does not route the picker's result back by itself; receiveResult hands it to
        // the login screen, matched by the picker's starting intent with its component cleared.
        shadowOf(login).receiveResult(picker.getIntent().setComponent(null), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(); // a new account: the onboarding steps show, and the messenger connects meanwhile
        // Subscribing happens in the background, so this polls for at most 20 settle rounds; if
        // the flag never sets, the test goes on and the assertions below fail.
        for (int i = 0; i < 20 && !ValterixMessenger.getInstance().subscribed; i++) settle();
        String topic = "user/" + ValterixApplication.userSession.getUserId();

        // The AWS SDK takes the client id, then the endpoint: a separate client named "server" on
        // the same "local" endpoint.
        AWSIotMqttManager server = new AWSIotMqttManager("server", "local");
        server.publishString("{\"MessageId\":\"m1\",\"MessageType\":\"HELLO\",\"Text\":\"Hi Ann\"}", topic, AWSIotMqttQos.QOS0);
        settle();
        List<Intent> broadcasts = appBroadcasts();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(topic, last.getStringExtra("topic"));
        // Defaulting to 0 rather than -1 means a missing extra fails the check.
        assertEquals(-1, last.getIntExtra("type", 0));
        assertEquals("Hi Ann", new JSONObject(last.getStringExtra("message")).getString("Text"));

        server.publishString("Hi Ann", topic, AWSIotMqttQos.QOS0);
        settle();
        // Compared with the list taken after the JSON message: the plain-text payload added no
        // broadcast.
        assertEquals(broadcasts.size(), appBroadcasts().size());
    }
}
