/*
 * Plain mutable record of one reward: id, title, description, quantity and price, with accessors
 * that store and return values unchanged.
 */
package app.giftcard.model;

public class RewardItem {

    public int rewardId;

    public String title;

    public String description;

    public int quantity;

    /**
     * A binary double, so amounts such as 0.1 are not held exactly; no rounding or currency is
     * applied here.
     */
    public double price;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
