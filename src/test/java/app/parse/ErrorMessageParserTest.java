/*
 * Checks that getStatusErrorMessage picks the reply text by HTTP status. For 400 and 409 it reads
 * the first entry of the failures array under messageCapKey. For 404 it reads messageCapKey at the
 * top level, and for 502 it reads messageKey. Anything else, or a body lacking the expected key,
 * keeps the fallback text.
 */
package app.parse;

import static org.junit.Assert.assertEquals;

import app.net.api.ApiClient;
import com.valterix.valterix.AppTestRunner;
import com.valterix.valterix.activities.MainScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The message an error reply shows: by status, from the key that status uses. */
@RunWith(AppTestRunner.class)
public class ErrorMessageParserTest {
    private final ErrorMessageParser parser = new ErrorMessageParser();

    @Test
    public void readsTheMessageTheStatusCarries() {
        // The keys are spliced in from the same constants the app uses, so this body stays in step
        // if a key changes.
        String failures = "{\"" + ApiClient.failuresKey + "\":[{\"" + MainScreenActivity.messageCapKey + "\":\"Email already in use\"}]}";
        assertEquals("Email already in use", parser.getStatusErrorMessage(400, failures));
        assertEquals("Email already in use", parser.getStatusErrorMessage(409, failures));
        assertEquals("Not found", parser.getStatusErrorMessage(404, "{\"" + MainScreenActivity.messageCapKey + "\":\"Not found\"}"));
        assertEquals("Gateway down", parser.getStatusErrorMessage(502, "{\"" + MainScreenActivity.messageKey + "\":\"Gateway down\"}"));
    }

    @Test
    public void keepsTheFallbackWhenTheBodyTellsNothing() {
        // Three ways to fall back: an empty failures array, a body that is not JSON, and a status
        // (418) with no rule.
        assertEquals("Network communication error.", parser.getStatusErrorMessage(400, "{\"" + ApiClient.failuresKey + "\":[]}"));
        assertEquals("Network communication error.", parser.getStatusErrorMessage(500, "<html>"));
        assertEquals("Network communication error.", parser.getStatusErrorMessage(418, "{}"));
    }
}
