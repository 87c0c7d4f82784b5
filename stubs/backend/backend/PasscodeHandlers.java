// Local replacement of the app's backend server, for tests and local runs: the user's payment
// passcode on {gateway}/users/passcode (app.net.api.ApiClient setPasscode, postPasscode,
// deletePasscode): set, changed and removed.
package backend;

import org.json.JSONObject;

final class PasscodeHandlers {
    private final Store store;

    PasscodeHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("POST", "/users/passcode", this::save);
        backend.route("PUT", "/users/passcode", this::save);
        backend.route("DELETE", "/users/passcode", call -> {
            if (store.passcodes.remove(call.user()) == null) {
                throw new ApiCall.ApiError(404, "No passcode is set.");
            }
            return ApiCall.Reply.ok(new JSONObject());
        });
        backend.route("GET", "/_local/passcode/{userId}", call -> {
            String passcode = store.passcodes.get(store.user(call.param("userId")));
            return ApiCall.Reply.ok(new JSONObject().put("Passcode", passcode == null ? JSONObject.NULL : passcode));
        });
    }

    /** {Passcode: four digits}. */
    private ApiCall.Reply save(ApiCall call) throws Exception {
        String passcode = call.required(call.body(), "Passcode", "Please enter a passcode.");
        if (!passcode.matches("[0-9]{4}")) {
            throw new ApiCall.ApiError(400, "The passcode must be 4 digits.");
        }
        store.passcodes.put(call.user(), passcode);
        return ApiCall.Reply.ok(new JSONObject());
    }
}
