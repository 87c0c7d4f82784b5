// Local replacement of the app's backend server, for tests and local runs: makes and reads the
// unsigned JWTs it hands out (access, Cognito and Firebase custom tokens) and the Firebase
// stand-in's id tokens. Payloads are URL-safe Base64 without padding, as the app decodes them.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

final class Jwt {
    private static final String HEADER = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}");

    private Jwt() {
    }

    static String make(JSONObject claims) {
        return HEADER + "." + encode(claims.toString()) + ".";
    }

    /** The payload of a JWT, or null for text that is not one. */
    static JSONObject payload(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            String part = parts[1].replace('+', '-').replace('/', '_').replace("=", "");
            return new JSONObject(new String(Base64.getUrlDecoder().decode(part), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
