/*
 * Describes one product line of an order (name, description, code, reference, currency, quantity,
 * and tax and discount flags) as a Serializable value with getters, setters and a copy method.
 */
package app.giftcard.model;

import java.io.Serializable;

public class OrderLine implements Serializable {
    public String productName;
    public String productDescription;
    public boolean isTaxable;
    public String referenceId;
    public String currency;
    public int quantity;
    public String productCode;
    public boolean isDiscounted;

    {
        this.productName = null;
        this.productDescription = null;
        this.currency = null;
        this.isTaxable = false;
    }

    /**
     * Builds a new OrderLine and copies all eight fields through the setters, so a later setter
     * call on one object does not affect the other. String fields share references, which is
     * harmless because Strings are immutable. super.clone is never called, so no
     * CloneNotSupportedException can occur even though Cloneable is not implemented. A field added
     * later must also be copied here, or the clone will hold its default value.
     */
    public OrderLine clone() {
        OrderLine orderLine = new OrderLine();
        orderLine.setCurrency(currency);
        orderLine.setProductDescription(productDescription);
        orderLine.setProductName(productName);
        orderLine.setReferenceId(referenceId);
        orderLine.setTaxable(isTaxable);
        orderLine.setQuantity(quantity);
        orderLine.setProductCode(productCode);
        orderLine.setDiscounted(isDiscounted);
        return orderLine;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isTaxable() {
        return isTaxable;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setTaxable(boolean taxable) {
        isTaxable = taxable;
    }

    public void setDiscounted(boolean discounted) {
        isDiscounted = discounted;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
