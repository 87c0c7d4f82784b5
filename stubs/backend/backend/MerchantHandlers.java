// Local replacement of the app's backend server, for tests and local runs: merchant programs
// (app.net.api.ApiClient getMerchantProgramPatron, getMerchantProgramRewards, getTermsAndConditions,
// redeemReward, updateRedeemReward). Merchants are seeded on /_local/merchants as
// {Id, Name, BusinessId, Phone, Address, Latitude, Longitude, ImageUrl, Ordering, CardPayments,
// Prepaid, Fees[{paymenttype, percentagefee, fixedfee, dollarrangemin, dollarrangemax}],
// Menu[{Name, Items[{Id, Name, Description, Price, Options[{Id, Name, Single, Choices[{Id, Label, Price}]}]}]}],
// Rewards[{Id, Description, Points, RedeemOnApp, OnPremiseOnly, ProximityInMeter, Terms, NotRedeemable}],
// Steps[order progress step names]}; each user's points and prepaid credit per merchant on
// /_local/merchants/{id}/patrons/{userId} as {Points, Credit, LastVisited}, which also lists the
// merchant among the user's places. A redemption takes the reward's points off the user's points.
package backend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class MerchantHandlers {
    private final Store store;

    MerchantHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/api/MerchantProgramPatron", call -> ApiCall.Reply.ok(ApiCall.envelope(
                new JSONArray().put(program(call.user(), merchant(call.params.optLong("establishmentId")))))));
        backend.route("GET", "/api/MerchantProgramRewards", call -> ApiCall.Reply.ok(ApiCall.envelope(
                rewards(call.user(), merchant(call.params.optLong("establishmentId"))))));
        backend.route("GET", "/api/TermsAndConditions", call -> {
            JSONObject reward = reward(call.params.optLong("couponId"));
            JSONObject reply = ApiCall.envelope(new JSONObject());
            return ApiCall.Reply.ok(reply.put("msg", reward.optString("Terms")));
        });
        backend.route("POST", "/api/RedeemReward", this::redeem);
        backend.route("PUT", "/api/RedeemReward", this::redeem);

        backend.route("POST", "/_local/merchants", call -> {
            JSONObject merchant = call.body();
            store.merchants.put(merchant.getLong("Id"), merchant);
            return ApiCall.Reply.ok(merchant);
        });
        backend.route("POST", "/_local/merchants/{id}/patrons/{userId}", call -> {
            JSONObject patron = patron(existingUser(call), Long.parseLong(call.param("id")));
            JSONObject body = call.body();
            for (String key : Store.keys(body)) {
                patron.put(key, body.get(key));
            }
            place(existingUser(call), merchant(Long.parseLong(call.param("id"))), patron);
            return ApiCall.Reply.ok(patron);
        });
        backend.route("GET", "/_local/merchants/{id}/patrons/{userId}",
                call -> ApiCall.Reply.ok(patron(existingUser(call), Long.parseLong(call.param("id")))));
    }

    private Store.User existingUser(ApiCall call) throws ApiCall.ApiError {
        return store.existingUser(call.param("userId"));
    }

    JSONObject merchant(long id) throws ApiCall.ApiError {
        JSONObject merchant = store.merchants.get(id);
        if (merchant == null) {
            throw new ApiCall.ApiError(404, "This business could not be found.");
        }
        return merchant;
    }

    /** The user's {Points, Credit} at a merchant, made on first use. */
    static JSONObject patron(Store store, Store.User user, long merchantId) {
        Map<Long, JSONObject> patrons = store.patrons.computeIfAbsent(user, u -> new HashMap<>());
        JSONObject patron = patrons.get(merchantId);
        if (patron == null) {
            patron = new JSONObject();
            Store.put(patron, "Points", 0);
            Store.put(patron, "Credit", 0.0);
            patrons.put(merchantId, patron);
        }
        return patron;
    }

    private JSONObject patron(Store.User user, long merchantId) {
        return patron(store, user, merchantId);
    }

    /**
     * Keeps the user's entry of this merchant among the places /api/MyPlaces serves (WalletHandlers)
     * in step with the points here, under the keys app.myplaces.MyPlacesService reads.
     */
    private void place(Store.User user, JSONObject merchant, JSONObject patron) throws Exception {
        JSONObject place = null;
        for (JSONObject entry : user.places) {
            if (entry.optLong("UserId") == merchant.getLong("Id")) {
                place = entry;
            }
        }
        if (place == null) {
            place = new JSONObject().put("UserId", merchant.getLong("Id")).put("groupid", 1).put("notificationcnt", 0);
            user.places.add(place);
        }
        place.put("establishmentname", merchant.optString("Name")).put("address", merchant.optString("Address"))
                .put("FirstName", merchant.optString("ImageUrl")).put("LoyaltyPoints", patron.optInt("Points"))
                .put("LastVisited", patron.optString("LastVisited", "Last visited today"));
    }

    /** The program status as EstablishmentParser reads it. */
    private JSONObject program(Store.User user, JSONObject merchant) throws Exception {
        long id = merchant.getLong("Id");
        JSONObject patron = patron(user, id);
        int inProgress = OrderHandlers.inProgress(store, user, id).size();
        boolean ordering = merchant.optBoolean("Ordering");
        JSONObject program = new JSONObject();
        program.put("Timestamp", id);
        program.put("Subtitle", merchant.optString("ImageUrl"));
        program.put("RetryCount", patron.optInt("Points"));
        program.put("Footer", patron.optString("LastVisited", "Last visited today"));
        program.put("establishmentname", merchant.optString("Name"));
        program.put("phonenumber", merchant.optString("Phone"));
        program.put("allowredeemonphone", true);
        program.put("Header", merchant.optString("Latitude"));
        program.put("Notes", merchant.optString("Longitude"));
        program.put("IconUrl", merchant.optString("Address"));
        program.put("Enabled", merchant.optBoolean("Prepaid"));
        program.put("Sound", ordering);
        program.put("IsPrepaidOny", false);
        program.put("IsOrderingEnabled", ordering);
        program.put("ShowBarcode", ordering);
        program.put("PageIndex", ordering ? 1 : 0);
        program.put("cntoip", inProgress);
        program.put("Code", patron.optInt("Points") + " points");
        program.put("Score", patron.optDouble("Credit"));
        program.put("Reference", merchant.optString("BusinessId"));
        program.put("enabletopupprepaid", store.topUpOffers.containsKey(String.valueOf(id)));
        program.put("iskioskonline", true);
        program.put("rtout", 120);
        return program;
    }

    /** The rewards as MerchantRewardsPresenter.parseRewards reads them; brc holds RewardSettings. */
    private JSONArray rewards(Store.User user, JSONObject merchant) throws Exception {
        JSONArray rewards = new JSONArray();
        JSONArray seeded = merchant.optJSONArray("Rewards");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject reward = seeded.getJSONObject(i);
            JSONObject redemption = new JSONObject().put("isredeemableonapp", reward.optBoolean("RedeemOnApp", true))
                    .put("redeemableonpremiseonly", reward.optBoolean("OnPremiseOnly"))
                    .put("proximityinmeter", reward.optLong("ProximityInMeter", 50));
            JSONObject config = new JSONObject().put("redeemaction", new JSONObject().put("source", "app"))
                    .put("redemptionconfig", redemption).put("redeem_reward_disclaimer", reward.optString("Disclaimer"));
            JSONObject row = new JSONObject();
            row.put("id", reward.getLong("Id"));
            row.put("description", reward.optString("Description"));
            row.put("Points", reward.optInt("Points"));
            row.put("tandc", reward.has("Terms"));
            row.put("redeemableonapp", reward.optBoolean("RedeemOnApp", true));
            row.put("msg_not_redeemable", reward.optString("NotRedeemable", ""));
            row.put("brc", new JSONObject().put("appconfig", config).toString());
            row.put("patronrewardid", 0);
            rewards.put(row);
        }
        return rewards;
    }

    private JSONObject reward(long rewardId) throws ApiCall.ApiError {
        for (JSONObject merchant : store.merchants.values()) {
            JSONArray rewards = merchant.optJSONArray("Rewards");
            for (int i = 0; rewards != null && i < rewards.length(); i++) {
                if (rewards.optJSONObject(i).optLong("Id") == rewardId) {
                    return rewards.optJSONObject(i);
                }
            }
        }
        throw new ApiCall.ApiError(404, "This reward could not be found.");
    }

    /** {PatronId, MerchantId, patronrewardid, rewarddetailid}: takes the reward's points off the user's. */
    private ApiCall.Reply redeem(ApiCall call) throws Exception {
        JSONObject body = call.body();
        JSONObject merchant = merchant(body.optLong("MerchantId"));
        JSONObject reward = reward(body.optLong("rewarddetailid"));
        JSONObject patron = patron(call.user(), merchant.getLong("Id"));
        int points = patron.optInt("Points");
        if (points < reward.optInt("Points")) {
            JSONObject reply = ApiCall.envelope(new JSONObject());
            return ApiCall.Reply.ok(reply.put("success", false).put("msg", "You don't have enough points for this reward."));
        }
        patron.put("Points", points - reward.optInt("Points"));
        place(call.user(), merchant, patron);
        return ApiCall.Reply.ok(ApiCall.envelope(new JSONObject().put("Points", patron.optInt("Points"))));
    }
}
