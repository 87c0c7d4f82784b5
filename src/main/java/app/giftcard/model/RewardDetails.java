/*
 * Plain mutable holder for one reward's id, name, description, label, amount, count and active and
 * enabled flags, read and written through getters and setters with no validation.
 */
package app.giftcard.model;

public class RewardDetails {
    /**
     * rewardId is a boxed Long, so it may be null, and unboxing it to a long while it is null
     * throws a NullPointerException. amount and count start at zero.
     */
    public Long rewardId;
    public String name;
    public String description;
    public String label;
    public double amount;
    public boolean isActive;
    public int count;
    public boolean enabled;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public Long getRewardId() {
        return rewardId;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardId(Long rewardId) {
        this.rewardId = rewardId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
