/*
 * Serializable bag of text labels, counters and on/off flags, kept as public fields with accessors
 * that store and return values unchanged. No setter validates its value or relates one field to
 * another. For example, count, limit and pageIndex are never checked against each other.
 */
package app.giftcard.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming members makes earlier serialized copies unreadable.
 */
public class LoyaltySettings implements Serializable {

    /**
     * Text fields start as null and stay null until set; nothing here supplies defaults.
     */
    public String category;
    public String tag;
    public String name;
    public String label;
    public String hint;
    public String title;
    public String subtitle;
    public String caption;
    public String notes;
    public String header;
    public String footer;
    public String status;
    public String message;
    public String code;
    public String reference;
    public String token;
    public String version;
    public String region;
    public String locale;
    /**
     * int fields default to 0. Negative or out-of-range values, such as a limit of -1, are stored
     * as given.
     */
    public int count;
    public int limit;
    public int retryCount;
    public int sortOrder;
    public int rank;
    public int level;
    public int pageIndex;
    /**
     * score is a double, so fractional values are kept as given, with no rounding applied here.
     */
    public double score;
    /**
     * timestamp is a plain long with no unit or clock applied here; whatever the caller stores is
     * returned unchanged.
     */
    public long timestamp;
    /**
     * Flags default to false, so a newly built instance has every option off, visible and enabled
     * included.
     */
    public boolean visible;
    public boolean enabled;
    public boolean locked;
    public boolean cached;
    public boolean dark;
    public boolean compact;
    public boolean vibrate;
    public boolean sound;
    public boolean autoRefresh;
    public boolean offline;
    public boolean showBarcode;

    public String iconUrl;

    public boolean isVisible() {
        return visible;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public int getPageIndex() {
        return pageIndex;
    }


    public void setScore(double score) {
        this.score = score;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public void setDark(boolean Dark) {
        this.dark = Dark;
    }

    public String getName() {
        return name;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFooter() {
        return footer;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHeader() {
        return header;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getNotes() {
        return notes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public double getScore() {
        return score;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getCaption() {
        return caption;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCode() {
        return code;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getHint() {
        return hint;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCount() {
        return count;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getLevel() {
        return level;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    public String getReference() {
        return reference;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isShowBarcode() {
        return showBarcode;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isLocked() {
        return locked;
    }
}
