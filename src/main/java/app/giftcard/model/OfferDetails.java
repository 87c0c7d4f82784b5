/*
 * Serializable record of one offer: identifying text, descriptive copy, validity dates, usage
 * limits and display order. Values pass through public fields and unchecked accessors. No method
 * relates one field to another, so callers must keep the related pairs below consistent
 * themselves.
 */
package app.giftcard.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; changing its members
 * makes earlier serialized copies unreadable.
 */
public class OfferDetails implements Serializable {

    public String offerId;
    public String name;
    public String description;
    public String brand;
    public String summary;
    public String category;
    public String subcategory;
    public String imageUrl;

    /**
     * These dates are free text, while createdAt and expiresAt are longs. Nothing converts between
     * the two forms or checks that endDate falls after startDate.
     */
    public String startDate;
    public String storeId;
    public String endDate;
    public String code;
    /**
     * createdAt and expiresAt carry no unit or time zone of their own; their setters store
     * whatever number is given.
     */
    public long createdAt;
    public long expiresAt;
    /**
     * minPurchase and maxPerUser are whole numbers with no range check; 0 is also what an unset
     * field reads as.
     */
    public int minPurchase;
    public int maxPerUser;
    /**
     * No range check is applied, so 150 or -5 is stored as given.
     */
    public int discountPercent;
    /**
     * maxUses and usedCount are independent counters. setUsedCount does not compare against
     * maxUses, so usedCount can end up above it.
     */
    public int maxUses;
    public int usedCount;
    public String terms;
    public String detailsUrl;
    /**
     * A stored flag, not derived from expiresAt, the dates or the usage counters.
     */
    public boolean active;

    public String disclaimer;

    public String title;

    public String label;

    /**
     * Stored as given; this class defines no ordering direction for it.
     */
    public int priority;

    public int getMaxUses() {
        return maxUses;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public boolean isActive() {
        return active;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMinPurchase(int minPurchase) {
        this.minPurchase = minPurchase;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMaxPerUser(int maxPerUser) {
        this.maxPerUser = maxPerUser;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaxUses(int maxUses) {
        this.maxUses = maxUses;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getTerms() {
        return terms;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCode() {
        return code;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public String getOfferId() {
        return offerId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getMinPurchase() {
        return minPurchase;
    }

    public int getPriority() {
        return priority;
    }

    public int getMaxPerUser() {
        return maxPerUser;
    }

    public String getDescription() {
        return description;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getCategory() {
        return category;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getBrand() {
        return brand;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
