/*
 * Builds a record of one payment transaction from a JSON object: ids, user and business names,
 * creation date, type, and credit card and total amounts. A Prepaids array is scanned for two
 * kinds of prepaid entry; each match sets a name and amount pair, with a fixed fallback name when
 * the entry's name is empty. The class is Parcelable through CREATOR, and getters expose the
 * business, prepaid, amount, date, id and type fields, while only the date and the cancelled flag
 * have setters.
 */
package app.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Transaction implements Parcelable {
    public String userName;
    public String paymentTransactionId;
    /**
     * Amount fields are boxed Integers. The JSON constructor always fills ribbonsAmount,
     * totalAmount and creditCardAmount (zero when the key is missing), while the two prepaid
     * amounts stay null unless a matching Prepaids entry exists.
     */
    public Integer ribbonsAmount;
    public String businessName;

    public String creditCardSource;
    public String pendingTransactionId;
    public String dateCreated;
    public Integer totalAmount;
    public Integer creditCardAmount;

    public String transactionId;
    public String userId;
    public String businessId;
    public String transactionType;

    public String platformPrepaidName;
    public Integer platformPrepaidAmount;
    public String businessPrepaidName;
    public Integer businessPrepaidAmount;

    public boolean isCancelled;

    /**
     * createFromParcel rejects a null source and then delegates to the Parcel constructor.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(final Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new Transaction(source);
        }

        @Override
        public Transaction[] newArray(final int size) {
            return new Transaction[size];
        }
    };

    /**
     * EMPTY holds a Companion built through the marker constructor, which only chains to the
     * no-argument one.
     */
    public static final Companion EMPTY = new Companion(null);

    public Transaction() {
    }

    public final String getBusinessId() {
        return this.businessId;
    }

    public final String getBusinessName() {
        return this.businessName;
    }

    public final Integer getBusinessPrepaidAmount() {
        return this.businessPrepaidAmount;
    }

    public final String getBusinessPrepaidName() {
        return this.businessPrepaidName;
    }

    public final Integer getCreditCardAmount() {
        return this.creditCardAmount;
    }

    public final String getDateCreated() {
        return this.dateCreated;
    }

    public final Integer getPlatformPrepaidAmount() {
        return this.platformPrepaidAmount;
    }

    public final String getPlatformPrepaidName() {
        return this.platformPrepaidName;
    }

    public final Integer getTotalAmount() {
        return this.totalAmount;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final String getTransactionType() {
        return this.transactionType;
    }

    public final boolean isCancelled() {
        return this.isCancelled;
    }

    public final void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setCancelled(boolean cancelled) {
        this.isCancelled = cancelled;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public Transaction(JSONObject jsonObject) {
        this();
        boolean nameEmpty;
        // The null check runs after this() but before any field is read, so a null argument throws
        // a NullPointerException before any field is assigned.
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        // A missing string key falls back to an empty string and a missing amount to zero. JSON
        // keys are matched with the exact capitalisation written here.
        this.paymentTransactionId = jsonObject.optString("PaymentTransactionId", "");
        this.ribbonsAmount = jsonObject.optInt("RibbonsAmount", 0);
        this.userName = jsonObject.optString("UserName", "");
        this.businessName = jsonObject.optString("BusinessName", "");
        this.creditCardSource = jsonObject.optString("CreditCardSource", "");
        this.pendingTransactionId = jsonObject.optString("PendingTransactionId", "");
        this.dateCreated = jsonObject.optString("DateCreated", "");
        this.totalAmount = jsonObject.optInt("TotalAmount", 0);
        this.creditCardAmount = jsonObject.optInt("CreditCardAmount", 0);
        this.transactionId = jsonObject.optString("TransactionId", "");
        this.userId = jsonObject.optString("UserId", "");
        this.businessId = jsonObject.optString("BusinessId", "");
        this.transactionType = jsonObject.optString("TransactionType", "");
        // optJSONArray yields null when Prepaids is absent or not an array. The guard skips the
        // scan in that case and when the array is empty, leaving all four prepaid fields null.
        JSONArray prepaidJSONArray = jsonObject.optJSONArray("Prepaids");
        if(prepaidJSONArray != null && prepaidJSONArray.length() > 0) {
            int length = prepaidJSONArray.length();
            if(length >= 0) {
                int i = 0;
                while(true) {
                    // The loop visits indices 0 through length inclusive and returns from the
                    // constructor once i equals length. optJSONObject returns null for that last
                    // index, so with two entries it reads 0 and 1, skips 2 and returns.
                    int next = i + 1;
                    JSONObject prepaidObject = prepaidJSONArray.optJSONObject(i);
                    if (prepaidObject != null) {
                        String type = prepaidObject.optString("Type", "");
                        // The type comparison ignores case. Entries with any other type, and
                        // non-object entries, are skipped. If two entries share a type, the later
                        // one overwrites the earlier name and amount.
                        if (StringsKt.equals("ValterixPrepaid", type, true)) {
                            this.platformPrepaidName = prepaidObject.optString("Name", "");
                            this.platformPrepaidAmount = prepaidObject.optInt("Amount", 0);
                            String platformName = this.platformPrepaidName;
                            // An empty or null Name is replaced by a fixed display name, so
                            // platformPrepaidName is never empty once a matching entry has been
                            // seen.
                            if (platformName == null || platformName.length() == 0) {
                                nameEmpty = true;
                            } else {
                                nameEmpty = false;
                            }
                            if (nameEmpty) {
                                this.platformPrepaidName = "Examplo Prepaid";
                            }
                        } else if ( StringsKt.equals("BusinessPrepaid", type, true)) {
                            // Handled the same way as the branch above, with its own fixed
                            // fallback name.
                            this.businessPrepaidName = prepaidObject.optString("Name", "");
                            this.businessPrepaidAmount = prepaidObject.optInt("Amount", 0);
                            String prepaidName = this.businessPrepaidName;
                            if (prepaidName == null || prepaidName.length() == 0) {
                                nameEmpty = true;
                            } else {
                                nameEmpty = false;
                            }
                            if (nameEmpty) {
                                this.businessPrepaidName = "Business Prepaid";
                            }
                        }
                    }
                    if(i != length) {
                        i = next;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public Transaction(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "source");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
    }
}
