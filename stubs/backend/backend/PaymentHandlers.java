// Local replacement of the app's backend server, for tests and local runs: the user's saved
// payment cards ({gateway}/paymentgatewayapi/v1/cards: list, add, delete, default), and a small
// replacement of the Stripe API that the Stripe stand-in (stubs/android/com/stripe/android)
// sends the SDK's requests to ({backend}/stripe/v1/payment_methods): it checks a card as Stripe's
// test mode does and keeps the PaymentMethod, which adding a card with its id then reads.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentHandlers {

    static final int STRIPE = 1;

    /** One user's saved cards, in the order added: PaymentMethodNonce, LastFour, CardType, CardLabel, IsDefault, IsExpired. */
    static final class Account {
        final List<JSONObject> cards = new ArrayList<>();
    }

    private final Store store;

    PaymentHandlers(Store store) {
        this.store = store;
    }

    static Account account(Store store, Store.User user) {
        return store.paymentAccounts.computeIfAbsent(user, u -> new Account());
    }

    void register(LocalBackend backend) {
        backend.route("POST", "/stripe/v1/payment_methods", this::createPaymentMethod);
        backend.route("GET", "/paymentgatewayapi/v1/cards", call -> {
            Store.User user = call.user();
            List<JSONObject> cards = account(store, user).cards;
            if (cards.isEmpty()) {
                return ApiCall.Reply.of(204, null);
            }
            return ApiCall.Reply.ok(new JSONArray().put(new JSONObject().put("ServiceProvider", STRIPE)
                    .put("PaymentServiceCustomerId", "cus_" + user.id).put("CreditCards", new JSONArray(cards))));
        });
        backend.route("POST", "/paymentgatewayapi/v1/cards", this::addCard);
        backend.route("DELETE", "/paymentgatewayapi/v1/cards", call -> {
            List<JSONObject> cards = account(store, call.user()).cards;
            JSONObject card = card(cards, call.required(call.body(), "PaymentMethodNonce", "PaymentMethodNonce is required."));
            cards.remove(card);
            if (card.optBoolean("IsDefault") && !cards.isEmpty()) {
                cards.get(0).put("IsDefault", true);
            }
            return ApiCall.Reply.ok(new JSONObject());
        });
        backend.route("PUT", "/paymentgatewayapi/v1/cards/default", call -> {
            List<JSONObject> cards = account(store, call.user()).cards;
            JSONObject chosen = card(cards, call.required(call.body(), "PaymentMethodNonce", "PaymentMethodNonce is required."));
            for (JSONObject card : cards) {
                card.put("IsDefault", card == chosen);
            }
            return ApiCall.Reply.ok(new JSONObject());
        });
        backend.route("POST", "/_local/users/{userId}/cards", call -> {
            Store.User user = store.existingUser(call.param("userId"));
            List<JSONObject> cards = account(store, user).cards;
            JSONObject card = Store.copy(call.body()).put("PaymentMethodNonce", "pm_" + store.newToken().substring(0, 24))
                    .put("IsDefault", cards.isEmpty()).put("IsExpired", false);
            cards.add(card);
            return ApiCall.Reply.ok(card);
        });
        backend.route("GET", "/_local/users/{userId}/cards", call -> {
            Store.User user = store.existingUser(call.param("userId"));
            return ApiCall.Reply.ok(new JSONArray(account(store, user).cards));
        });
    }

    static JSONObject card(List<JSONObject> cards, String nonce) throws ApiCall.ApiError {
        for (JSONObject card : cards) {
            if (card.optString("PaymentMethodNonce").equals(nonce)) {
                return card;
            }
        }
        throw new ApiCall.ApiError(404, "No such card.");
    }

    /** {ServiceProvider, Token (a Stripe PaymentMethod id), PaymentToken}: 202 once saved. */
    private ApiCall.Reply addCard(ApiCall call) throws Exception {
        JSONObject body = call.body();
        if (body.optInt("ServiceProvider") != STRIPE) {
            throw new ApiCall.ApiError(400, "This payment service is not supported.");
        }
        JSONObject method = store.stripePaymentMethods.get(call.required(body, "Token", "Token is required."));
        if (method == null) {
            throw new ApiCall.ApiError(400, "The card could not be found at the payment service.");
        }
        List<JSONObject> cards = account(store, call.user()).cards;
        for (JSONObject saved : cards) {
            if (saved.optString("PaymentMethodNonce").equals(method.getString("id"))) {
                throw new ApiCall.ApiError(409, "This card is already saved.");
            }
        }
        JSONObject details = method.getJSONObject("card");
        String label = method.optJSONObject("billing_details") == null ? "" : method.getJSONObject("billing_details").optString("name", "");
        JSONObject card = new JSONObject()
                .put("PaymentMethodNonce", method.getString("id"))
                .put("LastFour", details.getString("last4"))
                .put("CardType", details.getString("brand"))
                .put("CardLabel", label)
                .put("ExpiryMonth", details.getInt("exp_month"))
                .put("ExpiryYear", details.getInt("exp_year"))
                .put("IsDefault", cards.isEmpty())
                .put("IsExpired", false);
        cards.add(card);
        return ApiCall.Reply.of(202, card);
    }

    /** Stripe's POST /v1/payment_methods for type card, as its test mode answers it. */
    private ApiCall.Reply createPaymentMethod(ApiCall call) throws Exception {
        JSONObject body = call.body();
        JSONObject card = body.optJSONObject("card");
        if (!"card".equals(body.optString("type")) || card == null) {
            return stripeError(400, "invalid_request_error", "Only card payment methods can be made here.");
        }
        String number = card.optString("number").replaceAll("\\D", "");
        if (number.length() < 12 || !luhn(number)) {
            return stripeError(402, "card_error", "Your card number is incorrect.");
        }
        int month = card.optInt("exp_month");
        int year = card.optInt("exp_year");
        if (year < 100) {
            year += 2000; // Stripe takes two-digit years as 20xx
        }
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return stripeError(402, "card_error", "Your card's expiration date is incorrect.");
        }
        String cvc = card.optString("cvc");
        if (!cvc.matches(number.startsWith("34") || number.startsWith("37") ? "[0-9]{4}" : "[0-9]{3}")) {
            return stripeError(402, "card_error", "Your card's security code is incorrect.");
        }
        // The card's country is always "AU" and its funding always "credit" in this stub, unlike
        // Stripe, which takes both from the issuer of the card number.
        JSONObject method = new JSONObject()
                .put("id", "pm_" + store.newToken().substring(0, 24))
                .put("object", "payment_method")
                .put("type", "card")
                .put("livemode", false)
                .put("created", System.currentTimeMillis() / 1000)
                .put("card", new JSONObject().put("brand", brand(number)).put("last4", number.substring(number.length() - 4))
                        .put("exp_month", month).put("exp_year", year).put("country", "AU").put("funding", "credit"))
                .put("billing_details", body.optJSONObject("billing_details") == null ? new JSONObject() : body.getJSONObject("billing_details"));
        store.stripePaymentMethods.put(method.getString("id"), method);
        return ApiCall.Reply.ok(method);
    }

    /**
     * The error object holds only type and message here, unlike Stripe, whose card errors also
     * carry a code such as incorrect_number.
     */
    private static ApiCall.Reply stripeError(int status, String type, String message) throws Exception {
        return ApiCall.Reply.of(status, new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)));
    }

    /**
     * Gives capitalised names ("Visa", "MasterCard", "American Express", "Discover", "Unknown"),
     * unlike Stripe, whose card.brand values are lowercase codes such as "visa", "mastercard" and
     * "amex".
     */
    static String brand(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (number.matches("5[1-5].*|2[2-7].*")) {
            return "MasterCard";
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return "American Express";
        }
        if (number.startsWith("6011") || number.startsWith("65")) {
            return "Discover";
        }
        return "Unknown";
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
