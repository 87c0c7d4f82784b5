// Local replacement of the app's backend server, for tests and local runs: order ahead
// (app.net.api.ApiClient getMerchantMenu, getMerchantMenuItems, postMerchantOrders,
// getMerchantOrdersInProgress, getOrderHistory, getOrderHistoryItemDetails, sendOrderInvoice).
// Menus come from the merchants seeded on /_local/merchants (MerchantHandlers). An order's
// lines, fee and total are computed here from the posted cart and the menu's prices; a prepaid
// order is paid from the user's credit at the merchant, a card order with a saved card (payByCard). Orders are kept per user, each with its
// progress steps; /_local/orders/{userId} lists them (POST records a past one: {EstablishmentId, Date,
// CartList}) and /_local/orders/{userId}/{orderId}/progress
// completes the next step, as the merchant's kitchen would.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order state lives in the shared Store: store.orders maps each user to a list of order objects,
 * and store.orderCount numbers them from 7001. Pricing runs lines, then subtotal, then fee, then
 * record. Lines looks each item up across every seeded merchant's menu and adds its chosen option
 * prices; subtotal sums the line amounts as BigDecimal; fee applies the first matching "pp" or
 * "cc" range, rounded to cents. Record copies the merchant's step names and marks only the first
 * one done, so an order with two or more steps stays in progress until the local progress route
 * fills its last step. Prepaid checkout answers success false for an empty cart or short credit,
 * while payByCard throws ApiErrors instead.
 */
final class OrderHandlers {
    private final Store store;
    private final MerchantHandlers merchants;

    OrderHandlers(Store store) {
        this.store = store;
        this.merchants = new MerchantHandlers(store);
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/api/MerchantMenu", this::menu);
        backend.route("GET", "/api/MerchantMenuItems", this::menuItem);
        backend.route("POST", "/api/MerchantOrders", this::placeOrder);
        backend.route("GET", "/api/MerchantOrdersInProgress", call -> {
            JSONArray results = new JSONArray();
            for (JSONObject order : inProgress(store, call.user(), call.params.optLong("establishmentId"))) {
                results.put(progressRow(order));
            }
            return ApiCall.Reply.ok(ApiCall.envelope(results));
        });
        backend.route("GET", "/api/OrderHistory", this::history);
        backend.route("GET", "/api/OrderHistoryItemDetails", call -> {
            JSONObject order = order(call.user(), call.params.optLong("orderId"));
            JSONArray items = new JSONArray();
            for (int i = 0; i < order.getJSONArray("Lines").length(); i++) {
                JSONObject line = order.getJSONArray("Lines").getJSONObject(i);
                items.put(new JSONObject().put("menuitemname", line.getString("Name")).put("menusubitem", line.getString("Options"))
                        .put("amt", String.valueOf(line.getDouble("Amount"))).put("Quantity", line.getInt("Quantity")));
            }
            return ApiCall.Reply.ok(ApiCall.envelope(new JSONObject().put("transfees", order.getDouble("Fee"))
                    .put("totalamt", order.getDouble("Total")).put("itemdetails", items)));
        });
        backend.route("POST", "/api/SendOrderInvoice", call -> {
            JSONObject order = order(call.user(), call.body().optLong("orderId"));
            order.put("ReceiptsSent", order.optInt("ReceiptsSent") + 1);
            String email = call.user().profile.optString("Email");
            return ApiCall.Reply.ok(ApiCall.envelope(new JSONObject()).put("msg", "Your receipt has been emailed to " + email + "."));
        });

        backend.route("GET", "/_local/orders/{userId}", call -> ApiCall.Reply.ok(new JSONArray(orders(existingUser(call)))));
        backend.route("POST", "/_local/orders/{userId}", call -> {
            JSONObject body = call.body();
            JSONObject merchant = merchants.merchant(body.getLong("EstablishmentId"));
            JSONArray lines = lines(body.getJSONArray("CartList"));
            BigDecimal subtotal = subtotal(lines);
            BigDecimal fee = fee(merchant.optJSONArray("Fees"), "pp", subtotal);
            return ApiCall.Reply.ok(record(existingUser(call), merchant, lines, subtotal, fee, subtotal.add(fee), "Prepaid",
                    Store.parseTimestamp(body.getString("Date"))));
        });
        backend.route("POST", "/_local/orders/{userId}/{orderId}/progress", call -> {
            JSONObject order = order(existingUser(call), Long.parseLong(call.param("orderId")));
            JSONArray steps = order.getJSONArray("Steps");
            for (int i = 0; i < steps.length(); i++) {
                if (steps.getJSONObject(i).isNull("Done")) {
                    steps.getJSONObject(i).put("Done", Store.timestamp(System.currentTimeMillis()));
                    break;
                }
            }
            return ApiCall.Reply.ok(order);
        });
    }

    private Store.User existingUser(ApiCall call) throws ApiCall.ApiError {
        return store.existingUser(call.param("userId"));
    }

    static List<JSONObject> orders(Store store, Store.User user) {
        return store.orders.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private List<JSONObject> orders(Store.User user) {
        return orders(store, user);
    }

    /** The user's orders at a merchant that still have steps to complete. */
    static List<JSONObject> inProgress(Store store, Store.User user, long merchantId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : orders(store, user)) {
            JSONArray steps = order.optJSONArray("Steps");
            if (order.optLong("EstablishmentId") == merchantId && steps.length() > 0
                    && steps.optJSONObject(steps.length() - 1).isNull("Done")) {
                found.add(order);
            }
        }
        return found;
    }

    private JSONObject order(Store.User user, long orderId) throws ApiCall.ApiError {
        for (JSONObject order : orders(user)) {
            if (order.optLong("OrderId") == orderId) {
                return order;
            }
        }
        throw new ApiCall.ApiError(404, "This order could not be found.");
    }

    /** The merchant's menu with the checkout settings and the user's prepaid credit there. */
    private ApiCall.Reply menu(ApiCall call) throws Exception {
        JSONObject merchant = merchants.merchant(call.params.optLong("establishmentId"));
        JSONObject patron = MerchantHandlers.patron(store, call.user(), merchant.getLong("Id"));
        JSONArray groups = new JSONArray();
        JSONArray menu = merchant.optJSONArray("Menu");
        for (int i = 0; menu != null && i < menu.length(); i++) {
            JSONArray items = new JSONArray();
            JSONArray seeded = menu.getJSONObject(i).getJSONArray("Items");
            for (int j = 0; j < seeded.length(); j++) {
                JSONObject item = seeded.getJSONObject(j);
                JSONArray options = item.optJSONArray("Options");
                items.put(new JSONObject().put("Id", item.getLong("Id")).put("Description", item.optString("Name"))
                        .put("Label", item.optString("Description")).put("Price", item.getDouble("Price"))
                        .put("SkipCustScreen", options == null || options.length() == 0));
            }
            groups.put(new JSONObject().put("Name", menu.getJSONObject(i).optString("Name")).put("Items", items));
        }
        JSONArray fees = merchant.optJSONArray("Fees");
        JSONObject results = new JSONObject();
        results.put("Months", groups);
        results.put("Ecc", merchant.optBoolean("CardPayments"));
        results.put("PendingChange", merchant.optBoolean("Prepaid"));
        results.put("PendingOrder", false);
        results.put("PatronCredit", patron.optDouble("Credit"));
        results.put("ConfirmFlag", fees == null ? "" : fees.toString());
        results.put("ShowCf", fees != null && fees.length() > 0);
        return ApiCall.Reply.ok(ApiCall.envelope(results));
    }

    private JSONObject menuItem(long itemId) throws ApiCall.ApiError {
        for (JSONObject merchant : store.merchants.values()) {
            JSONArray menu = merchant.optJSONArray("Menu");
            for (int i = 0; menu != null && i < menu.length(); i++) {
                JSONArray items = menu.optJSONObject(i).optJSONArray("Items");
                for (int j = 0; items != null && j < items.length(); j++) {
                    if (items.optJSONObject(j).optLong("Id") == itemId) {
                        return items.optJSONObject(j);
                    }
                }
            }
        }
        throw new ApiCall.ApiError(404, "This item could not be found.");
    }

    /** An item with its option groups, under the keys app.cart.presenter.CartPresenter reads. */
    private ApiCall.Reply menuItem(ApiCall call) throws Exception {
        JSONObject item = menuItem(call.params.optLong("itemId"));
        JSONArray groups = new JSONArray();
        JSONArray options = item.optJSONArray("Options");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject group = options.getJSONObject(i);
            JSONArray choices = new JSONArray();
            for (int j = 0; j < group.getJSONArray("Choices").length(); j++) {
                JSONObject choice = group.getJSONArray("Choices").getJSONObject(j);
                choices.put(new JSONObject().put("key_option_id", choice.getLong("Id")).put("Label", choice.optString("Label"))
                        .put("Price", choice.optDouble("Price")));
            }
            groups.put(new JSONObject().put("key_name", group.optString("Name")).put("key_single_choice", group.optBoolean("Single"))
                    .put("itms", choices));
        }
        return ApiCall.Reply.ok(ApiCall.envelope(new JSONObject().put("key_item_id", item.getLong("Id"))
                .put("key_name", item.optString("Name")).put("dec", item.optString("Description"))
                .put("price", item.getDouble("Price")).put("itmdtl", groups)));
    }

    /**
     * {EstablishmentId, CartList[{ItemId, SelectionIds, Price, Quantity}], ...}: each line is priced
     * from the menu (item price plus its chosen options), the prepaid fee from the merchant's
     * "pp" fee ranges, and the total is taken from the user's credit there.
     */
    private ApiCall.Reply placeOrder(ApiCall call) throws Exception {
        JSONObject body = call.body();
        Store.User user = call.user();
        JSONObject merchant = merchants.merchant(body.optLong("EstablishmentId"));
        JSONArray cart = body.optJSONArray("CartList");
        if (cart == null || cart.length() == 0) {
            return ApiCall.Reply.ok(ApiCall.envelope(new JSONObject()).put("success", false).put("msg", "The cart is empty."));
        }
        JSONArray lines = lines(cart);
        BigDecimal subtotal = subtotal(lines);
        BigDecimal fee = fee(merchant.optJSONArray("Fees"), "pp", subtotal);
        BigDecimal total = subtotal.add(fee);
        JSONObject patron = MerchantHandlers.patron(store, user, merchant.getLong("Id"));
        BigDecimal credit = BigDecimal.valueOf(patron.optDouble("Credit"));
        if (credit.compareTo(total) < 0) {
            return ApiCall.Reply.ok(ApiCall.envelope(new JSONObject()).put("success", false).put("msg", "You don't have enough prepaid credit."));
        }
        patron.put("Credit", credit.subtract(total).doubleValue());
        JSONObject order = record(user, merchant, lines, subtotal, fee, total, "Prepaid", System.currentTimeMillis());
        JSONObject results = new JSONObject().put("message", "Thank you for your order")
                .put("desc", "You have paid " + money(total) + ". It will be ready for pickup soon.")
                .put("OrderId", order.getLong("OrderId"));
        return ApiCall.Reply.ok(ApiCall.envelope(results).put("title", "Thank you for your order"));
    }

    /**
     * An order paid with a saved card: {gateway}/samplecopayapi/v1/autopayments with Source "OrderAhead"
     * (MerchantPayHandlers hands it here) from app.checkout.CheckoutPresenter.buildCreditCardRequest:
     * the merchant by its BusinessId (SourceId), lines from CartItems' Quantity and Metadata {ItemId,
     * SelectionIds} priced from the menu (the fee line has no Metadata), the merchant's "cc" fee; the total
     * in cents must be TotalAmount and the card's Amount, and the card one of the user's saved cards.
     */
    ApiCall.Reply payByCard(Store.User user, JSONObject body) throws Exception {
        JSONObject merchant = null;
        for (JSONObject seeded : store.merchants.values()) {
            merchant = seeded.optString("BusinessId").equals(body.optString("SourceId")) ? seeded : merchant;
        }
        if (merchant == null || !merchant.optBoolean("CardPayments")) {
            throw new ApiCall.ApiError(403, "This business does not take card payments.");
        }
        JSONArray cart = new JSONArray();
        JSONArray items = body.optJSONArray("CartItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject meta = items.getJSONObject(i).optJSONObject("Metadata");
            if (meta != null) {
                cart.put(new JSONObject().put("ItemId", meta.getLong("ItemId")).put("SelectionIds", meta.optJSONArray("SelectionIds"))
                        .put("Quantity", items.getJSONObject(i).getInt("Quantity")));
            }
        }
        if (cart.length() == 0) {
            throw new ApiCall.ApiError(400, "The cart is empty.");
        }
        JSONArray lines = lines(cart);
        BigDecimal subtotal = subtotal(lines);
        BigDecimal fee = fee(merchant.optJSONArray("Fees"), "cc", subtotal);
        BigDecimal total = subtotal.add(fee);
        long cents = total.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        if (body.optLong("TotalAmount") != cents) {
            throw new ApiCall.ApiError(400, "The amount does not match the order.");
        }
        JSONObject card = body.optJSONObject("PaymentMethods") == null ? null : body.getJSONObject("PaymentMethods").optJSONObject("CreditCard");
        JSONObject token = card == null ? null : card.optJSONObject("PaymentServiceToken");
        if (token == null || card.optLong("Amount") != cents) {
            throw new ApiCall.ApiError(400, "Please choose a card.");
        }
        PaymentHandlers.card(PaymentHandlers.account(store, user).cards, token.optString("token"));
        JSONObject order = record(user, merchant, lines, subtotal, fee, total, token.optString("token"), System.currentTimeMillis());
        return ApiCall.Reply.ok(new JSONObject().put("TransactionId", order.getString("TransactionId")).put("TotalAmount", cents)
                .put("OrderId", order.getLong("OrderId")));
    }

    private static String money(BigDecimal amount) {
        return "$" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private JSONObject choice(JSONObject item, long choiceId) throws ApiCall.ApiError {
        JSONArray options = item.optJSONArray("Options");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONArray choices = options.optJSONObject(i).optJSONArray("Choices");
            for (int j = 0; choices != null && j < choices.length(); j++) {
                if (choices.optJSONObject(j).optLong("Id") == choiceId) {
                    return choices.optJSONObject(j);
                }
            }
        }
        throw new ApiCall.ApiError(400, "An option of " + item.optString("Name") + " is not on the menu.");
    }

    /** Percentage plus fixed fee of the first range of this payment type that holds the subtotal. */
    static BigDecimal fee(JSONArray fees, String type, BigDecimal subtotal) {
        for (int i = 0; fees != null && i < fees.length(); i++) {
            JSONObject range = fees.optJSONObject(i);
            if (range.optString("paymenttype").equalsIgnoreCase(type)
                    && subtotal.doubleValue() >= range.optDouble("dollarrangemin")
                    && subtotal.doubleValue() <= range.optDouble("dollarrangemax")) {
                return subtotal.multiply(new BigDecimal(range.optString("percentagefee", "0"))).divide(BigDecimal.valueOf(100))
                        .add(new BigDecimal(range.optString("fixedfee", "0"))).setScale(2, RoundingMode.HALF_UP);
            }
        }
        return BigDecimal.ZERO;
    }

    /** Each cart entry {ItemId, SelectionIds, Quantity} priced from the menu: item price plus its chosen options. */
    private JSONArray lines(JSONArray cart) throws Exception {
        JSONArray lines = new JSONArray();
        for (int i = 0; i < cart.length(); i++) {
            JSONObject entry = cart.getJSONObject(i);
            JSONObject item = menuItem(entry.getLong("ItemId"));
            int quantity = entry.getInt("Quantity");
            BigDecimal unit = BigDecimal.valueOf(item.getDouble("Price"));
            List<String> chosen = new ArrayList<>();
            JSONArray selections = entry.optJSONArray("SelectionIds");
            for (int s = 0; selections != null && s < selections.length(); s++) {
                JSONObject choice = choice(item, selections.getLong(s));
                unit = unit.add(BigDecimal.valueOf(choice.optDouble("Price")));
                chosen.add(choice.optString("Label"));
            }
            lines.put(new JSONObject().put("ItemId", item.getLong("Id")).put("Name", item.optString("Name"))
                    .put("Options", String.join(", ", chosen)).put("Quantity", quantity)
                    .put("Price", unit.doubleValue()).put("Amount", unit.multiply(BigDecimal.valueOf(quantity)).doubleValue()));
        }
        return lines;
    }

    private static BigDecimal subtotal(JSONArray lines) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (int i = 0; i < lines.length(); i++) {
            subtotal = subtotal.add(BigDecimal.valueOf(lines.optJSONObject(i).optDouble("Amount")));
        }
        return subtotal;
    }

    JSONObject record(Store.User user, JSONObject merchant, JSONArray lines, BigDecimal subtotal,
            BigDecimal fee, BigDecimal total, String paidWith, long time) throws Exception {
        int count = 0;
        for (int i = 0; i < lines.length(); i++) {
            count += lines.getJSONObject(i).getInt("Quantity");
        }
        List<JSONObject> orders = orders(user);
        long orderId = 7001 + store.orderCount++;
        JSONArray steps = new JSONArray();
        JSONArray names = merchant.optJSONArray("Steps");
        for (int i = 0; names != null && i < names.length(); i++) {
            steps.put(new JSONObject().put("Name", names.getString(i)).put("Done", i == 0 ? Store.timestamp(System.currentTimeMillis()) : JSONObject.NULL));
        }
        JSONObject order = new JSONObject();
        order.put("OrderId", orderId);
        order.put("EstablishmentId", merchant.getLong("Id"));
        order.put("EstablishmentName", merchant.optString("Name"));
        order.put("Address", merchant.optString("Address"));
        order.put("Date", Store.timestamp(time));
        order.put("TransactionId", "T" + orderId);
        order.put("Lines", lines);
        order.put("Items", count);
        order.put("Subtotal", subtotal.doubleValue());
        order.put("Fee", fee.doubleValue());
        order.put("Total", total.doubleValue());
        order.put("PaidWith", paidWith);
        order.put("Steps", steps);
        orders.add(order);
        return order;
    }

    private JSONObject progressRow(JSONObject order) throws Exception {
        JSONArray details = new JSONArray();
        JSONArray lines = order.getJSONArray("Lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            details.put(new JSONObject().put("id", line.getLong("ItemId")).put("minm", line.getString("Name"))
                    .put("qty", line.getInt("Quantity")).put("prc", line.getDouble("Price")).put("itmdesc", line.getString("Options")));
        }
        JSONArray progress = new JSONArray();
        JSONArray steps = order.getJSONArray("Steps");
        for (int i = 0; i < steps.length(); i++) {
            progress.put(new JSONObject().put("stepdesc", steps.getJSONObject(i).getString("Name"))
                    .put("dtstepcompl", steps.getJSONObject(i).opt("Done")));
        }
        return new JSONObject().put("tid", order.getString("TransactionId")).put("orderdate", order.getString("Date"))
                .put("OrderId", order.getLong("OrderId")).put("orderdetails", details).put("orderprogress", progress);
    }

    /** The user's orders, newest first, as OrderHistoryModel reads them. */
    private ApiCall.Reply history(ApiCall call) throws Exception {
        List<JSONObject> orders = orders(call.user());
        JSONArray results = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            results.put(new JSONObject().put("OrderId", order.getLong("OrderId")).put("orderdate", order.getString("Date"))
                    .put("establishmentname", order.getString("EstablishmentName")).put("amount", order.getDouble("Total"))
                    .put("totalitems", String.valueOf(order.getInt("Items"))).put("transactionid", order.getString("TransactionId"))
                    .put("address", order.getString("Address")).put("EstablishmentId", String.valueOf(order.getLong("EstablishmentId"))));
        }
        return ApiCall.Reply.ok(ApiCall.envelope(results));
    }
}
