// Local replacement of the app's backend server, for tests and local runs: one request as the
// handlers see it (method, path parameters, query parameters with the decoded "data" parameter
// merged in, JSON body, the caller identified from its bearer token), plus the reply and error
// shapes the app reads (app.parse.ErrorMessageParser, HttpResponseReader).
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import com.sun.net.httpserver.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ApiCall {

    /** A reply: status and JSON (or empty) body. */
    static final class Reply {
        final int status;
        final String body;
        /** Binary content sent instead of body (stored images); null for JSON replies. */
        byte[] bytes;
        /** Extra response headers (the S3 stand-ins' ETag). */
        final Map<String, String> headers = new java.util.HashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Reply ok(Object json) {
            return new Reply(200, json == null ? "" : json.toString());
        }

        static Reply of(int status, Object json) {
            return new Reply(status, json == null ? "" : json.toString());
        }
    }

    /**
     * An error reply. The body carries the message under every key the app reads it from:
     * "Message" (404, 403, 500, 401), "msg" (401 fallback and the {success, msg} envelope),
     * "message" (502) and failures[0].Message (400, 409); or, for a rejected token grant,
     * {"error": "invalid_grant"}.
     */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String error;

        ApiError(int status, String message) {
            this(status, message, null);
        }

        ApiError(int status, String message, String error) {
            super(message);
            this.status = status;
            this.error = error;
        }

        Reply reply() {
            JSONObject body = new JSONObject();
            if (error != null) {
                Store.put(body, "error", error);
                Store.put(body, "error_description", getMessage());
            }
            JSONObject failure = new JSONObject();
            Store.put(failure, "Message", getMessage());
            Store.put(body, "success", false);
            Store.put(body, "msg", getMessage());
            Store.put(body, "Message", getMessage());
            Store.put(body, "message", getMessage());
            Store.put(body, "failures", new JSONArray().put(failure));
            return Reply.of(status, body);
        }
    }

    final String method;
    final String path;
    final Map<String, String> pathParams;
    final JSONObject params = new JSONObject();
    final Headers headers;
    final String rawBody;
    /** The request body as sent (image uploads). */
    byte[] bytes = new byte[0];
    final Store store;
    private Object body;

    ApiCall(String method, String path, String rawQuery, Map<String, String> pathParams, Headers headers,
            String rawBody, Store store) throws ApiError {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.headers = headers;
        this.rawBody = rawBody == null ? "" : rawBody;
        this.store = store;
        readQuery(rawQuery);
    }

    /**
     * Plain parameters as sent ("key= value" pairs, values trimmed); the "data" parameter is
     * decoded and its keys merged in. The two OTP endpoints use the secure key.
     */
    private void readQuery(String rawQuery) throws ApiError {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = urlDecode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String value = eq < 0 ? "" : urlDecode(pair.substring(eq + 1)).trim();
            if (!name.equals("data")) {
                Store.put(params, name, value);
                continue;
            }
            String key = path.contains("MobileAuth") ? DataCodec.secureKey() : DataCodec.dataKey();
            String plain = DataCodec.decode(value, key);
            if (plain == null) {
                throw new ApiError(400, "The data parameter could not be read.");
            }
            try {
                JSONObject data = new JSONObject(plain);
                for (String dataKey : Store.keys(data)) {
                    Store.put(params, dataKey, data.opt(dataKey));
                }
            } catch (JSONException e) {
                throw new ApiError(400, "The data parameter is not a JSON object.");
            }
        }
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** A path parameter, else a query or data parameter; "" when absent. */
    String param(String name) {
        String value = pathParams.get(name);
        return value != null ? value : params.optString(name, "");
    }

    /** The body as a JSON object; an empty object when there is no body. */
    JSONObject body() throws ApiError {
        Object parsed = parsedBody();
        if (parsed == null) {
            return new JSONObject();
        }
        if (!(parsed instanceof JSONObject)) {
            throw new ApiError(400, "The request body must be a JSON object.");
        }
        return (JSONObject) parsed;
    }

    Object parsedBody() throws ApiError {
        if (body == null && !rawBody.trim().isEmpty()) {
            try {
                body = new JSONTokener(rawBody).nextValue();
            } catch (JSONException e) {
                throw new ApiError(400, "The request body is not JSON.");
            }
        }
        return body;
    }

    /** A required text field of the body. */
    String required(JSONObject json, String key, String message) throws ApiError {
        String value = json.optString(key, "").trim();
        if (value.isEmpty() || value.equals("null")) {
            throw new ApiError(400, message);
        }
        return value;
    }

    String header(String name) {
        String value = headers.getFirst(name);
        return value == null ? "" : value.trim();
    }

    /** The claims of the bearer token: the Firebase stand-in's id token or an access token issued here. */
    JSONObject claims() {
        String authorization = header("Authorization");
        if (!authorization.toLowerCase().startsWith("bearer ")) {
            return null;
        }
        return Jwt.payload(authorization.substring(7));
    }

    /** The Firebase uid of a Firebase id token ("user_id"); null for other tokens. */
    String firebaseUid() throws ApiError {
        JSONObject claims = liveClaims();
        String uid = claims == null ? "" : claims.optString("user_id", "");
        return uid.isEmpty() ? null : uid;
    }

    private JSONObject liveClaims() throws ApiError {
        JSONObject claims = claims();
        if (claims != null) {
            long exp = claims.optLong("exp");
            if (exp > 0 && exp <= Jwt.now()) {
                throw new ApiError(401, "The token has expired.");
            }
        }
        return claims;
    }

    /** The caller, or null when the token names no user known here. */
    Store.User userOrNull() throws ApiError {
        JSONObject claims = liveClaims();
        if (claims == null) {
            return null;
        }
        String uid = claims.optString("user_id", "");
        if (!uid.isEmpty()) {
            return store.userByFirebaseId(uid);
        }
        return store.user(claims.optString("UserId", null));
    }

    Store.User user() throws ApiError {
        Store.User user = userOrNull();
        if (user == null) {
            throw new ApiError(401, claims() == null ? "Authorization has been denied for this request."
                    : "No account exists for this sign-in.");
        }
        return user;
    }

    /** Wraps stored results in the {success, msg, results} envelope of the /api/ calls. */
    static JSONObject envelope(Object results) {
        JSONObject json = new JSONObject();
        Store.put(json, "success", true);
        Store.put(json, "msg", "");
        Store.put(json, "results", results);
        return json;
    }
}
