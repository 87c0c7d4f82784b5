package app.giftcard.model;

import app.analytics.PanelParser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One optional panel (DalroRia) as PanelParser builds it from the panel JSON, plus the state the
 * screens keep while showing it. PanelParser sets each value once under its JSON name; the screens
 * read the same value under the names they use, so each getter below says which value it returns.
 */
public class Card implements Serializable {
    public long lastUpdated;
    public String panelGroup;
    public int row;
    public boolean skipTo;
    public String dalroRiaId;
    public String dalroRiaScheduleId;
    public String boxWidth;
    public String boxHeight;
    public String contentScale;
    public int contentFill;
    public String contentPosition;
    public String contentType;
    public String content;
    public String backGroundBox;
    public String backGroundColor;
    public String backGroundOpacity;
    public String elements;
    public String panelName;
    public String location;
    public String md5Hash;
    public String endDate;
    public int delay;
    public String displayFrequency;
    public int minTimeout;
    public int autoScrollTo;
    public boolean caching;
    public String dalroRiaType;
    public boolean spacer;
    public String position = "bottom";
    public int scaleWidth;
    public int scaleHeight;
    public String screenName;
    public boolean offlineFallback;

    /** Place of the panel in the list the screen shows; 0 is the default panel. */
    public int index;
    /** Whether another panel follows this one in the shown list. */
    public boolean hasNext;
    public boolean displayed;
    public boolean imageLoaded;
    public final ArrayList<Boolean> loadedImages = new ArrayList<>();

    // Values from the panel JSON

    public void setLastUpdated(long lastUpdated) { this.lastUpdated = lastUpdated; }
    public void setPanelGroup(String panelGroup) { this.panelGroup = panelGroup; }
    /** The business id the panels were requested for. */
    public String getSourceFeature() { return panelGroup; }
    public void setRow(int row) { this.row = row; }
    public int getRow() { return row; }
    public void setSkipTo(boolean skipTo) { this.skipTo = skipTo; }
    /** SkipTo: the child elements are not built. */
    public boolean isChildrenSkipped() { return skipTo; }

    public void setDalroRiaId(String dalroRiaId) { this.dalroRiaId = dalroRiaId; }
    /** The DalroRiaId. */
    public String getId() { return dalroRiaId; }
    public String getPanelId() { return dalroRiaId; }
    public String getCardId() { return dalroRiaId; }
    public String getCardKey() { return dalroRiaId; }
    public String getAnalyticsName() { return dalroRiaId; }

    public void setDalroRiaScheduleId(String dalroRiaScheduleId) { this.dalroRiaScheduleId = dalroRiaScheduleId; }
    /** The merchant id the panels were requested for (the row id PanelParser gets). */
    public long getSourceRef() { return lastUpdated; }

    public void setBoxWidth(String boxWidth) { this.boxWidth = boxWidth; }
    /** BoxWidth: a number or "stretch". */
    public String getWidth() { return boxWidth; }
    public String getWidthSpec() { return boxWidth; }
    public void setBoxHeight(String boxHeight) { this.boxHeight = boxHeight; }
    /** BoxHeight: a number or "stretch". */
    public String getHeight() { return boxHeight; }
    public String getHeightSpec() { return boxHeight; }

    public void setContentScale(String contentScale) { this.contentScale = contentScale; }
    public void setContentFill(int contentFill) { this.contentFill = contentFill; }
    public void setContentPosition(String contentPosition) { this.contentPosition = contentPosition; }

    public void setContentType(String contentType) { this.contentType = contentType; }
    /** ContentType: "html" or "image". */
    public String getContentType() { return contentType; }
    public String getMediaType() { return contentType; }
    public String getElementType() { return contentType; }
    public void setContent(String content) { this.content = content; }
    /** Content: the url of the html page or image. */
    public String getMediaUrl() { return content; }
    public String getElementUrl() { return content; }

    public void setBackGroundBox(String backGroundBox) { this.backGroundBox = backGroundBox; }
    /** BackGroundBox: "screen" or "box". */
    public String getContainerType() { return backGroundBox; }
    public void setBackGroundColor(String backGroundColor) { this.backGroundColor = backGroundColor; }
    public String getBackgroundColor() { return backGroundColor; }
    public void setBackGroundOpacity(String backGroundOpacity) { this.backGroundOpacity = backGroundOpacity; }
    public String getBackgroundAlpha() { return backGroundOpacity; }

    public void setElements(String elements) { this.elements = elements; }
    /** Elements: the JSON text of the child elements. */
    public String getChildrenJson() { return elements; }
    public String getPanelsJson() { return elements; }
    public String getPanelJson() { return elements; }
    public String getPanelData() { return elements; }

    public void setPanelName(String panelName) { this.panelName = panelName; }
    public String getPanelName() { return panelName; }
    public String getCardName() { return panelName; }
    public String getGroupKey() { return panelName; }
    public String getTitle() { return panelName; }

    public void setLocation(String location) { this.location = location; }
    public String getLocation() { return location; }
    public String getLocationType() { return location; }

    public void setMd5Hash(String md5Hash) { this.md5Hash = md5Hash; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getEndDate() { return endDate; }

    public void setDelay(int delay) { this.delay = delay; }
    /** Display.Delay, in seconds. */
    public int getDelay() { return delay; }
    public int getAppearDelay() { return delay; }
    public int getAddDelaySeconds() { return delay; }
    public int getAutoShowDelaySeconds() { return delay; }
    public int getDisplayDelaySeconds() { return delay; }
    public int getWelcomeDelaySeconds() { return delay; }
    public int getRefreshInterval() { return delay; }

    public void setDisplayFrequency(String displayFrequency) { this.displayFrequency = displayFrequency; }
    public String getDisplayFrequency() { return displayFrequency; }

    public void setMinTimeout(int minTimeout) { this.minTimeout = minTimeout; }
    /** Display.MinTimeout, in seconds. */
    public int getDuration() { return minTimeout; }
    public int getRevealDelay() { return minTimeout; }

    public void setAutoScrollTo(int autoScrollTo) { this.autoScrollTo = autoScrollTo; }
    /** Display.AutoScrollTo set: the carousel starts on this panel. */
    public boolean isPreferred() { return autoScrollTo > 0; }
    public void setCaching(boolean caching) { this.caching = caching; }

    public void setDalroRiaType(String dalroRiaType) { this.dalroRiaType = dalroRiaType; }
    /** Display.DalroRiaType. */
    public String getDalroRiaType() { return dalroRiaType; }
    public String getType() { return dalroRiaType; }
    public String getScreenType() { return dalroRiaType; }
    public String getCardType() { return dalroRiaType; }

    public void setSpacer(boolean spacer) { this.spacer = spacer; }
    public boolean hasTopPadding() { return spacer; }

    public void setPosition(String position) { this.position = position; }
    /** Position: "top" or "bottom". */
    public String getGroup() { return position; }
    public String getDisplayPosition() { return position; }

    public void setScaleWidth(int scaleWidth) { this.scaleWidth = scaleWidth; }
    public int getDesignWidth() { return scaleWidth; }
    public void setScaleHeight(int scaleHeight) { this.scaleHeight = scaleHeight; }
    public int getDesignHeight() { return scaleHeight; }

    public void setScreenName(String screenName) { this.screenName = screenName; }
    /** The screen the panel was requested for. */
    public String getScreenName() { return screenName; }
    public String getDisplayScreen() { return screenName; }
    public String getSourceScreen() { return screenName; }

    public void setOfflineFallback(boolean offlineFallback) { this.offlineFallback = offlineFallback; }

    /** True when the panel has content or child elements to show. */
    public boolean isVisible() {
        boolean hasContent = content != null && content.trim().length() > 0 && !"null".equalsIgnoreCase(content);
        boolean hasElements = elements != null && elements.trim().length() > 0 && !"[]".equals(elements.trim()) && !"null".equalsIgnoreCase(elements);
        return hasContent || hasElements;
    }

    // State kept by the screens showing the panel

    public void setIndex(int index) { this.index = index; }
    public void setPosition(int index) { this.index = index; }
    public void setSortOrder(int index) { this.index = index; }
    public int getPriority() { return index; }
    public int getSortOrder() { return index; }

    public void setHasNext(boolean hasNext) { this.hasNext = hasNext; }
    public void setAfterInserted(boolean hasNext) { this.hasNext = hasNext; }
    public void setShowDivider(boolean hasNext) { this.hasNext = hasNext; }
    public void setStacked(boolean hasNext) { this.hasNext = hasNext; }

    public void setDisplayed(boolean displayed) { this.displayed = displayed; }
    public void setAutoShown(boolean displayed) { this.displayed = displayed; }
    public void setRevealed(boolean displayed) { this.displayed = displayed; }

    /** Whether the main image (ContentType image) has been fetched. */
    public void setImageLoaded(boolean imageLoaded) { this.imageLoaded = imageLoaded; }
    public boolean isImageLoaded() { return imageLoaded; }
    public boolean isImageReady() { return imageLoaded; }
    public boolean isLoaded() { return imageLoaded; }
    public boolean isRenderable() { return imageLoaded; }

    /** One entry per child image element fetched so far. */
    public ArrayList<Boolean> getLoadedImages() { return loadedImages; }
    public ArrayList<Boolean> getLoadedImageFlags() { return loadedImages; }
    public ArrayList<Boolean> getReadyFlags() { return loadedImages; }

    /**
     * True when every child element titled "image" has been fetched and, for an image panel with a
     * url, the main image too.
     */
    public boolean isAllImagesLoaded() {
        ArrayList<OfferDetails> offers = new PanelParser().parsePanels(elements == null ? "[]" : elements);
        int notImages = 0;
        for (int i = 0; i < offers.size(); i++) {
            if (!"image".equalsIgnoreCase(offers.get(i).getTitle())) {
                notImages++;
            }
        }
        boolean childrenReady = notImages + loadedImages.size() >= offers.size();
        boolean mainImageNeeded = "image".equalsIgnoreCase(contentType) && content != null
                && content.trim().length() > 0 && !"null".equalsIgnoreCase(content);
        return childrenReady && (!mainImageNeeded || imageLoaded);
    }

    public boolean isDisplayable() { return isAllImagesLoaded(); }
}
