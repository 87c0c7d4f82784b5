// Local replacement of the app's backend server, for tests and local runs: tokens. The access
// token grant (ApiClient.fetchCurrentToken), the Cognito identity and Firebase custom token of
// app.parse.TokenApi (/authorizer/...), and the user's active tags (/tagging/...).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class TokenHandlers {
    /** Lifetime of access and Cognito tokens, in seconds. */
    static final String TOKEN_SECONDS_SETTING = "valterix.backend.tokenSeconds";
    static final String COGNITO_POOL_ID = "local:identity-pool";

    private final Store store;

    TokenHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("POST", "/authentication/token", this::token);
        backend.route("GET", "/authorizer/user/cognitotoken", this::cognitoToken);
        backend.route("GET", "/authorizer/firebase/customtoken", this::customToken);
        backend.route("GET", "/tagging/user/tags/active", call -> ApiCall.Reply.ok(new JSONArray(call.user().activeTags)));
    }

    static long tokenSeconds() {
        return Long.getLong(TOKEN_SECONDS_SETTING, 3600L);
    }

    /** An access token: a JWT whose payload holds UserId, role ["Patron"], IsMigrated and exp. */
    static String accessToken(Store store, Store.User user) {
        JSONObject claims = store.claims(user);
        Store.put(claims, "email", user.profile.optString("Email", ""));
        Store.put(claims, "iat", Jwt.now());
        Store.put(claims, "exp", Jwt.now() + tokenSeconds());
        return Jwt.make(claims);
    }

    /**
     * POST authentication/token {grant_type, refresh_token}: a known refresh token names the
     * user; otherwise the bearer token does (grant_type "firebase"). Reply: {access_token,
     * token_type, refresh_token, expires_in}; 400 {"error": "invalid_grant"} when no user.
     */
    private ApiCall.Reply token(ApiCall call) throws Exception {
        JSONObject body = call.body();
        String grantType = body.optString("grant_type", call.param("grant_type"));
        String refreshToken = body.optString("refresh_token", call.param("refresh_token"));
        Store.User user = store.user(store.refreshTokens.get(refreshToken));
        if (user == null && grantType.equals("refresh_token")) {
            throw new ApiCall.ApiError(400, "The refresh token is not valid.", "invalid_grant");
        }
        if (user == null) {
            try {
                user = call.userOrNull();
            } catch (ApiCall.ApiError expired) {
                user = null;
            }
        }
        if (user == null) {
            throw new ApiCall.ApiError(400, "No account exists for this sign-in.", "invalid_grant");
        }
        store.refreshTokens.remove(refreshToken);
        String newRefreshToken = store.newToken();
        store.refreshTokens.put(newRefreshToken, user.id);
        JSONObject reply = new JSONObject();
        Store.put(reply, "access_token", accessToken(store, user));
        Store.put(reply, "token_type", "bearer");
        Store.put(reply, "refresh_token", newRefreshToken);
        Store.put(reply, "expires_in", tokenSeconds());
        return ApiCall.Reply.ok(reply);
    }

    /** GET authorizer/user/cognitotoken: {CognitoUserIdentityId, CognitoUserToken (JWT with exp), CognitoIdentityPoolId}. */
    private ApiCall.Reply cognitoToken(ApiCall call) throws Exception {
        Store.User user = call.user();
        if (user.cognitoIdentityId == null) {
            user.cognitoIdentityId = "local:" + java.util.UUID.randomUUID();
        }
        JSONObject claims = new JSONObject();
        Store.put(claims, "sub", user.cognitoIdentityId);
        Store.put(claims, "aud", COGNITO_POOL_ID);
        Store.put(claims, "iat", Jwt.now());
        Store.put(claims, "exp", Jwt.now() + tokenSeconds());
        JSONObject reply = new JSONObject();
        Store.put(reply, "CognitoUserIdentityId", user.cognitoIdentityId);
        Store.put(reply, "CognitoUserToken", Jwt.make(claims));
        Store.put(reply, "CognitoIdentityPoolId", COGNITO_POOL_ID);
        return ApiCall.Reply.ok(reply);
    }

    /**
     * GET authorizer/firebase/customtoken: {CustomToken}, a token to sign in to Firebase as this
     * user. An account from before Firebase gets its Firebase uid here and counts as migrated.
     */
    private ApiCall.Reply customToken(ApiCall call) throws Exception {
        Store.User user = call.user();
        if (user.firebaseId == null) {
            user.firebaseId = "u" + user.id;
            Store.put(user.profile, "FirebaseId", user.firebaseId);
        }
        user.migrated = true;
        JSONObject claims = new JSONObject();
        Store.put(claims, "uid", user.firebaseId);
        Store.put(claims, "claims", store.claims(user));
        Store.put(claims, "iat", Jwt.now());
        Store.put(claims, "exp", Jwt.now() + 3600);
        return ApiCall.Reply.ok(new JSONObject().put("CustomToken", Jwt.make(claims)));
    }
}
