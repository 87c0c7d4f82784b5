/*
 * Holds a mutable bundle of display state (texts, flags and a payload string) that callers read
 * through getters and change through setters or the public fields directly. Every String field
 * starts non-null, either empty or the text {} for payload. The String setters reject null, so
 * values stored through them stay non-null, but assigning a public field directly skips that
 * check. showHeader, showFooter and visible start true, while enabled, highlighted, loading and
 * selected start false. Nothing is shared between instances and no call order is required.
 */
package app.flexible;

import kotlin.jvm.internal.Intrinsics;

public final class UiState {
    /**
     * String fields start as empty strings, so readers can use them without a null check unless
     * null is written straight into a public field.
     */
    public String title = "";
    public String subtitle = "";
    public boolean enabled;
    public String hint = "";
    public String secondaryHint = "";
    /**
     * payload starts as the two-character text {} rather than empty, and getPayload returns that
     * until setPayload is called.
     */
    public String payload = "{}";
    /**
     * showHeader, showFooter and visible default to true, so a fresh instance shows both header
     * and footer; the remaining booleans start false by Java default.
     */
    public boolean showHeader = true;
    public boolean showFooter = true;
    public boolean highlighted;
    public boolean loading;
    public String message = "";
    public boolean selected;
    public boolean visible = true;
    public String buttonLabel = "";
    public String primaryText = "";
    public String secondaryText = "";

    /**
     * Boolean setters store the value directly, with no validation and no notification to other
     * code.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setButtonLabel(String buttonLabel) {
        // Each String setter passes its argument to Intrinsics.checkNotNullParameter with the "<set-?>" label before storing
        // it. The boolean setters have no such step.
        Intrinsics.checkNotNullParameter(buttonLabel, "<set-?>");
        this.buttonLabel = buttonLabel;
    }

    public final void setPrimaryText(String primaryText) {
        Intrinsics.checkNotNullParameter(primaryText, "<set-?>");
        this.primaryText = primaryText;
    }

    public final void setSecondaryText(String secondaryText) {
        Intrinsics.checkNotNullParameter(secondaryText, "<set-?>");
        this.secondaryText = secondaryText;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getHint() {
        return this.hint;
    }

    public final String getPayload() {
        return this.payload;
    }

    public final boolean isShowHeader() {
        return this.showHeader;
    }

    public final boolean isShowFooter() {
        return this.showFooter;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    /**
     * If title is null, the intrinsic check throws before the assignment, so the previous title
     * stays in place; the other String setters behave the same way.
     */
    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkNotNullParameter(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setHint(String hint) {
        Intrinsics.checkNotNullParameter(hint, "<set-?>");
        this.hint = hint;
    }

    public final void setPayload(String payload) {
        Intrinsics.checkNotNullParameter(payload, "<set-?>");
        this.payload = payload;
    }

    public final void setSecondaryHint(String secondaryHint) {
        Intrinsics.checkNotNullParameter(secondaryHint, "<set-?>");
        this.secondaryHint = secondaryHint;
    }

    public final void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public final void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

}
