// Local replacement of the app's backend server, for tests and local runs: the users service
// (app.network.auth.api.UserApi and app.device.DeviceApi on {gateway}/users/): the user made on
// first sign-in, fetched and updated; one-time codes for a mobile number; profile-info ribbons;
// the user's devices (register, update, ping, notification and location toggles).
package backend;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserHandlers {
    /** Profile keys a caller may not change through PUT user. */
    private static final String[] FIXED_KEYS = {"UserId", "FirebaseId", "Roles", "OTP"};
    private static final long OTP_MILLIS = 10 * 60 * 1000L;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    UserHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("POST", "/users/user", this::createUser);
        backend.route("GET", "/users/user", call -> ApiCall.Reply.ok(call.user().profile));
        backend.route("PUT", "/users/user", this::updateUser);
        backend.route("PUT", "/users/user/addresses", this::updateAddresses);
        backend.route("POST", "/users/sendotp", this::sendOtp);
        backend.route("POST", "/users/verifyotp", this::verifyOtp);
        backend.route("POST", "/users/profileinfostatus", this::profileInfoStatus);
        backend.route("GET", "/users/profileinforibbons", call -> ApiCall.Reply.ok(profileRibbons(call.user())));
        backend.route("PUT", "/users/device/toggle/notification", call -> toggle(call, "IsNotificationAllowed"));
        backend.route("PUT", "/users/device/toggle/location", call -> toggle(call, "IsLocationEnabled"));
        backend.route("POST", "/users/device/{deviceId}", call -> saveDevice(call, true));
        backend.route("PUT", "/users/device/{deviceId}", call -> saveDevice(call, false));
        backend.route("POST", "/users/device/{deviceId}/ping", this::ping);
    }

    /** Makes the account with its profile; nothing is checked here. */
    static Store.User create(Store store, String firebaseId, String email, String mobile, String firstName,
                             String surName, String signInProvider) {
        Store.User user = store.newUser();
        user.firebaseId = firebaseId;
        JSONObject profile = user.profile;
        Store.put(profile, "UserId", user.id);
        if (firebaseId != null) {
            Store.put(profile, "FirebaseId", firebaseId);
        }
        putIfGiven(profile, "Email", email);
        putIfGiven(profile, "Mobile", mobile);
        putIfGiven(profile, "FirstName", firstName);
        putIfGiven(profile, "SurName", surName);
        Store.put(profile, "Roles", "Patron");
        Store.put(profile, "Badge", 0);
        if (signInProvider != null && !signInProvider.isEmpty()) {
            Store.put(profile, "InitialSignInProvider", signInProvider);
            signedInWith(profile, signInProvider);
        }
        return user;
    }

    private static void putIfGiven(JSONObject json, String key, String value) {
        if (value != null && !value.trim().isEmpty()) {
            Store.put(json, key, value.trim());
        }
    }

    /** Records the provider as the current one and among the existing ones. */
    private static void signedInWith(JSONObject profile, String provider) {
        Store.put(profile, "SignInProvider", provider);
        Store.put(profile, "CurrentSignInProvider", provider);
        JSONArray existing = profile.optJSONArray("ExistingSignInProviders");
        if (existing == null) {
            existing = new JSONArray();
            Store.put(profile, "ExistingSignInProviders", existing);
        }
        for (int i = 0; i < existing.length(); i++) {
            if (provider.equals(existing.optString(i))) {
                return;
            }
        }
        existing.put(provider);
    }

    /**
     * POST user, on every sign-in: makes the account of the signed-in Firebase user the first
     * time, finds it afterwards. Reply: the profile with IsNewUser.
     */
    private ApiCall.Reply createUser(ApiCall call) throws Exception {
        String uid = call.firebaseUid();
        if (uid == null) {
            throw new ApiCall.ApiError(401, "Sign in with Firebase before creating the user.");
        }
        JSONObject body = call.body();
        String firebaseId = body.optString("FirebaseId", "");
        if (!firebaseId.isEmpty() && !firebaseId.equals(uid)) {
            throw new ApiCall.ApiError(400, "FirebaseId does not match the signed-in user.");
        }
        String provider = body.optString("SignInProvider", call.claims().optString("sign_in_provider", ""));
        Store.User user = store.userByFirebaseId(uid);
        boolean isNew = user == null;
        if (isNew) {
            String email = body.optString("Email", call.claims().optString("email", ""));
            Store.User owner = store.userByEmail(email);
            if (owner != null) {
                throw new ApiCall.ApiError(409, "An account with this email already exists.");
            }
            user = create(store, uid, email, body.optString("Mobile", null), body.optString("FirstName", null),
                    body.optString("SurName", null), provider);
        } else if (!provider.isEmpty()) {
            signedInWith(user.profile, provider);
        }
        JSONObject reply = Store.copy(user.profile);
        Store.put(reply, "IsNewUser", isNew);
        return ApiCall.Reply.ok(reply);
    }

    /** PUT user: stores the fields sent (Gson leaves out unset ones). Reply: the profile. */
    private ApiCall.Reply updateUser(ApiCall call) throws Exception {
        Store.User user = call.user();
        JSONObject body = call.body();
        String email = body.optString("Email", "");
        Store.User owner = store.userByEmail(email);
        if (owner != null && owner != user) {
            throw new ApiCall.ApiError(409, "An account with this email already exists.");
        }
        for (String key : Store.keys(body)) {
            if (!java.util.Arrays.asList(FIXED_KEYS).contains(key) && !key.equals("SignInProvider")
                    && !key.equals("ExistingSignInProviders")) {
                Store.put(user.profile, key, body.opt(key));
            }
        }
        JSONArray providers = body.optJSONArray("ExistingSignInProviders");
        for (int i = 0; providers != null && i < providers.length(); i++) {
            signedInWith(user.profile, providers.optString(i));
        }
        String provider = body.optString("SignInProvider", "");
        if (!provider.isEmpty()) {
            signedInWith(user.profile, provider);
        }
        return ApiCall.Reply.ok(user.profile);
    }

    private ApiCall.Reply updateAddresses(ApiCall call) throws Exception {
        Store.User user = call.user();
        JSONArray addresses = call.body().optJSONArray("Addresses");
        if (addresses == null) {
            throw new ApiCall.ApiError(400, "Addresses are required.");
        }
        Store.put(user.profile, "Addresses", addresses);
        return ApiCall.Reply.ok(user.profile);
    }

    static String normalizeMobile(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("[\\s()-]", "");
    }

    /** POST sendotp {UserId: mobile number}: texts a new six-digit code to the number. */
    private ApiCall.Reply sendOtp(ApiCall call) throws Exception {
        String mobile = normalizeMobile(call.body().optString("UserId", ""));
        if (!mobile.matches("\\+?[0-9]{8,15}")) {
            throw new ApiCall.ApiError(400, "Please enter a valid mobile number.");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String message = "<#> " + code + " is your Valterix verification code.";
        store.otps.put(mobile, new Store.Otp(code, message, System.currentTimeMillis() + OTP_MILLIS));
        return ApiCall.Reply.ok(new JSONObject().put("Mobile", mobile));
    }

    /** POST verifyotp {UserId: mobile number, OTP}: checks the code; the caller's account gets the number. */
    private ApiCall.Reply verifyOtp(ApiCall call) throws Exception {
        JSONObject body = call.body();
        String mobile = normalizeMobile(body.optString("UserId", ""));
        String code = call.required(body, "OTP", "Please enter the verification code.");
        Store.Otp otp = store.otps.get(mobile);
        if (otp == null) {
            throw new ApiCall.ApiError(400, "No verification code was sent to this number.");
        }
        if (otp.expiresAt < System.currentTimeMillis()) {
            store.otps.remove(mobile);
            throw new ApiCall.ApiError(400, "The verification code has expired. Please request a new one.");
        }
        if (!otp.code.equals(code)) {
            throw new ApiCall.ApiError(400, "The verification code is incorrect.");
        }
        store.otps.remove(mobile);
        Store.User user = call.userOrNull();
        if (user != null) {
            Store.put(user.profile, "Mobile", mobile);
        }
        return ApiCall.Reply.ok(new JSONObject().put("Mobile", mobile).put("Verified", true));
    }

    /** Ribbons still to be earned per profile item; 0 for items already rewarded. */
    private JSONObject profileRibbons(Store.User user) {
        JSONObject json = new JSONObject();
        for (java.util.Map.Entry<String, Integer> item : store.profileRibbons.entrySet()) {
            Store.put(json, item.getKey(), user.profileItemsRewarded.contains(item.getKey()) ? 0 : item.getValue());
        }
        return json;
    }

    /**
     * POST profileinfostatus {Name, DateOfBirth, Instagram, HomePostcode, WorkPostcode: bool}:
     * each item reported filled in earns its ribbons once. Reply: what is left to earn.
     */
    private ApiCall.Reply profileInfoStatus(ApiCall call) throws Exception {
        Store.User user = call.user();
        JSONObject body = call.body();
        String[][] items = {{"Name", "Name"}, {"DateOfBirth", "DOB"}, {"Instagram", "Instagram"},
                {"HomePostcode", "HomePostCode"}, {"WorkPostcode", "WorkPostCode"}};
        for (String[] item : items) {
            Integer ribbons = store.profileRibbons.get(item[1]);
            if (body.optBoolean(item[0]) && ribbons != null && user.profileItemsRewarded.add(item[1])) {
                store.addRibbons(user, ribbons, "Profile " + item[1]);
            }
        }
        return ApiCall.Reply.ok(profileRibbons(user));
    }

    /** POST (register) or PUT (update, known devices only) device/{deviceId} with the DeviceInfo fields. */
    private ApiCall.Reply saveDevice(ApiCall call, boolean register) throws Exception {
        Store.User user = call.user();
        String deviceId = call.param("deviceId");
        if (!register && !user.devices.containsKey(deviceId)) {
            throw new ApiCall.ApiError(404, "This device is not registered.");
        }
        JSONObject device = device(user, deviceId);
        JSONObject body = call.body();
        for (String key : new String[]{"DevicePlatform", "DeviceOSVersion", "AppVersion", "Model", "NetworkProvider"}) {
            if (body.has(key)) {
                Store.put(device, key, body.opt(key));
            }
        }
        Store.put(device, "LastUpdated", Store.timestamp(System.currentTimeMillis()));
        return ApiCall.Reply.ok(device);
    }

    /** POST device/{deviceId}/ping {PushNotificationId, Lat, Long}: the device's last push id and place. */
    private ApiCall.Reply ping(ApiCall call) throws Exception {
        Store.User user = call.user();
        JSONObject device = device(user, call.param("deviceId"));
        JSONObject body = call.body();
        for (String key : new String[]{"PushNotificationId", "Lat", "Long"}) {
            if (body.has(key)) {
                Store.put(device, key, body.opt(key));
            }
        }
        Store.put(device, "LastPing", Store.timestamp(System.currentTimeMillis()));
        return ApiCall.Reply.ok(device);
    }

    /**
     * PUT device/toggle/notification {UDID, IsNotificationAllowed} and toggle/location {UDID,
     * IsLocationEnabled}. Without UDID the device id header (MainScreenActivity.KEY_UDID) names it.
     */
    private ApiCall.Reply toggle(ApiCall call, String flag) throws Exception {
        Store.User user = call.user();
        JSONObject body = call.body();
        String deviceId = body.optString("UDID", "");
        if (deviceId.isEmpty()) {
            deviceId = call.header("key_udid").isEmpty() ? call.param("key_udid") : call.header("key_udid");
        }
        if (!body.has(flag)) {
            throw new ApiCall.ApiError(400, flag + " is required.");
        }
        JSONObject device = device(user, deviceId);
        Store.put(device, flag, body.optBoolean(flag));
        return ApiCall.Reply.ok(device);
    }

    /** The device, added when first heard of (a ping or toggle may come before registration). */
    private static JSONObject device(Store.User user, String deviceId) throws ApiCall.ApiError {
        if (deviceId == null || deviceId.isEmpty()) {
            throw new ApiCall.ApiError(400, "A device id is required.");
        }
        JSONObject device = user.devices.get(deviceId);
        if (device == null) {
            device = new JSONObject();
            Store.put(device, "DeviceId", deviceId);
            Store.put(device, "IsNotificationAllowed", true);
            Store.put(device, "IsLocationEnabled", true);
            user.devices.put(deviceId, device);
        }
        return device;
    }
}
