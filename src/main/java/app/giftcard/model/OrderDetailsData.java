package app.giftcard.model;

import java.io.Serializable;

/**
 * One row of the order history (an order, or a month header when header is true), also handed to
 * the order detail screen. The fee, discount, gratuity and notes texts are not part of the history
 * list and stay empty until set.
 */
public class OrderDetailsData implements Serializable {
    public long id;
    public String orderDate;
    public String shortOrderDate;
    public String establishmentName;
    public double amount;
    public String totalItems;
    public String transactionId;
    public String address;
    public String establishmentId;
    public boolean os;
    public String fm;
    public boolean header;
    public String transFees = "";
    public String discount = "";
    public String gratuity = "";
    public String notes = "";

    public void setId(long id) {
        this.id = id;
    }

    /** The order id the detail and invoice requests use. */
    public long getOrderKey() {
        return id;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setShortOrderDate(String shortOrderDate) {
        this.shortOrderDate = shortOrderDate;
    }

    public String getShortOrderDate() {
        return shortOrderDate;
    }

    public void setEstablishmentName(String establishmentName) {
        this.establishmentName = establishmentName;
    }

    public String getEstablishmentName() {
        return establishmentName;
    }

    /** The establishment the order was placed with. */
    public String getCustomer() {
        return establishmentName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public double getOrderTotal() {
        return amount;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /** The order number shown to the user. */
    public String getOrderId() {
        return transactionId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setEstablishmentId(String establishmentId) {
        this.establishmentId = establishmentId;
    }

    public void setOs(boolean os) {
        this.os = os;
    }

    public boolean isOs() {
        return os;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }

    public String getTransFees() {
        return transFees;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGratuity() {
        return gratuity;
    }

    public boolean isGratuityHidden() {
        return gratuity == null || gratuity.length() == 0;
    }

    public String getNotes() {
        return notes;
    }
}
