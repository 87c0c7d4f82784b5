/*
 * Mutable category record holding display data and a list of reward items. The items list and the
 * itemCount and maxItems numbers are separate fields that no method keeps in step, so callers must
 * update them together.
 */
package app.giftcard.model;

import java.util.ArrayList;

public class RewardCategory {
    public int categoryId;
    public String name;
    public String description;
    /**
     * Written only through setItemCount or the public field; it is not derived from items.size().
     */
    public int itemCount;
    public int maxItems;
    public int position;
    public boolean enabled;
    public String imageUrl;
    public boolean featured;

    /**
     * Null until setItems is called, so callers of getItems must handle null.
     */
    public ArrayList<RewardItem> items;

    public int getPosition() {
        return position;
    }

    public ArrayList<RewardItem> getItems() {
        return items;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public String getDescription() {
        return description;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to that list, or to the one
     * getItems returns, change this category.
     */
    public void setItems(ArrayList<RewardItem> items) {
        this.items = items;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
