/*
 * Gson model for one purchased line, serialized under capitalized JSON keys such as Descriptor,
 * Price and Quantity.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CartItem {

    /**
     * String fields start empty and the setters reject null. Because Gson omits null fields by
     * default, this means these keys are written as empty strings rather than left out.
     */
    @SerializedName("Descriptor")
    private String descriptor = "";

    @SerializedName("Price")
    private int price;

    @SerializedName("Quantity")
    private int quantity;

    @SerializedName("Source")
    private String source = "";

    @SerializedName("SourceId")
    private String sourceId = "";

    public final void setDescriptor(String descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<set-?>");
        this.descriptor = descriptor;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setSource(String source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    public final void setSourceId(String sourceId) {
        Intrinsics.checkNotNullParameter(sourceId, "<set-?>");
        this.sourceId = sourceId;
    }
}
