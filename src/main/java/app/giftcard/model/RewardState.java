/*
 * Mutable Serializable holder for a reward's display state: brand id and name, label, description,
 * count, hidden, expanded and enabled flags, and its RewardSettings.
 */
package app.giftcard.model;

import java.io.Serializable;

public class RewardState implements Serializable {
    public String label;
    public String brandId;
    public String brandName;
    /**
     * isHidden and isExpanded can be changed through setHidden and setExpanded but have no
     * getters, so callers read the public fields instead.
     */
    public boolean isHidden;
    public boolean isExpanded;
    public boolean enabled;
    public String description;
    /**
     * RewardSettings is itself Serializable, so serializing a RewardState carries the settings
     * with it. The field stays null until setRewardSettings is called, because no constructor here
     * sets it.
     */
    public RewardSettings rewardSettings;
    public int count;

    public RewardSettings getRewardSettings() {
        return rewardSettings;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRewardSettings(RewardSettings rewardSettings) {
        this.rewardSettings = rewardSettings;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
