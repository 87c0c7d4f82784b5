/*
 * Turns server JSON describing screen panels into model objects and decides which panels to show.
 * parsePanels and readPanel fill OfferDetails from a store array sorted by Order, while buildPanel
 * fills a Card from one panel object. The filtering methods build Cards and drop those that fail,
 * depending on the method, the display rule, the panel-type check, expiry or visibility. Display
 * rules combine the rule text with display logs from DatabaseDao and the first-login flag from
 * PreferencesStore.
 */
package app.analytics;

import com.valterix.valterix.activities.MainScreenActivity;

import common.Logger;
import app.giftcard.model.Card;
import app.giftcard.model.OfferDetails;
import app.core.NetworkUtil;
import app.db.DatabaseDao;
import app.util.PreferencesStore;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelParser
{
   /**
    * Display-frequency keywords that checkDisplayRule accepts as non-numeric rules; they stay
    * lowercase because the rule is lowercased before lookup.
    */
   public final String[] displayModes =
   {"once", "force", "firstload", "oncepersession"};
   
   /**
    * Fixed-size list view backed by displayModes, so writes to the array show up here;
    * checkDisplayRule uses it for the contains check.
    */
   public final List<String> displayModeList = Arrays.asList(displayModes);
   
   /**
    * Hashes a panel's JSON with the Order key removed, so panels that differ only in ordering get
    * the same hash. Returns null if the text is not a JSON object or MD5 is unavailable.
    */
   public static String computeMd5(String json)
   {
      String panelHash = null;
      try
      {
         JSONObject _json = new JSONObject(json);
         _json.remove("Order");
         // The hash is taken over the re-serialized text, so whitespace in the input does not
         // affect it.
         String editedJson = _json.toString();
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(editedJson.getBytes());
         // Signum 1 keeps the digest positive, and toString(16) drops leading zero nibbles. A
         // digest starting with byte 0x0a yields 31 hex digits, so the loop below pads one '0'
         // back to reach the fixed 32.
         panelHash = new BigInteger(1, digest.digest()).toString(16);
         while (panelHash.length() < 32)
         {
            panelHash = "0" + panelHash;
         }
      }
      catch (NoSuchAlgorithmException e)
      {
         Logger.log("Exception while encrypting to md5", e.getMessage());
         e.printStackTrace();
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
      return panelHash;
   }
   
   /**
    * Parses a JSON array of store entries into OfferDetails, one per element, and returns them
    * ordered by priority. If data is not a JSON array, the list comes back empty.
    */
   public ArrayList<OfferDetails> parsePanels(String data)
   {
      ArrayList<OfferDetails> offers = new ArrayList<OfferDetails>();
      try
      {
         JSONArray jsonOfferList = new JSONArray(data);
         for (int i = 0; i < jsonOfferList.length(); i++)
         {
            OfferDetails offer = new OfferDetails();
            readPanel(offer, jsonOfferList.optJSONObject(i));
            offers.add(offer);
         }
      }
      catch (JSONException e1)
      {
         e1.printStackTrace();
      }
      
      // Sorts ascending by priority, which readPanel takes from Order; Collections.sort is stable,
      // so priorities 3, 1, 3 come out as 1 and then the two 3s in input order.
      Collections.sort(offers, (offer1, offer2) ->
      {
         if (offer1.getPriority() < offer2.getPriority())
         {
            return -1;
         }
         else if (offer1.getPriority() > offer2.getPriority())
         {
            return 1;
         }
         else
         {
            return 0;
         }
      });
      
      return offers;
   }
   
   /**
    * Copies one store entry into offer by fixed key-to-setter pairs, and each setter gets the
    * value of the key beside it whatever the setter is named. For example, Width goes to setName
    * and Order to setPriority. Content holds a second JSON document as text, which is parsed
    * separately for the styling keys.
    */
   public final void readPanel(OfferDetails offer, JSONObject jsonStore)
   {
      
      try
      {
         offer.setCreatedAt(jsonStore.optLong("Id"));
         offer.setName(jsonStore.optString("Width", "0"));
         offer.setOfferId(jsonStore.optString("Height", "0"));
         offer.setMaxUses(jsonStore.optInt("XPosition"));
         offer.setUsedCount(jsonStore.optInt("YPosition"));
         offer.setPriority(jsonStore.optInt("Order"));
         JSONObject jsonOffer;
         // A missing Content parses as an empty object, so every inner read falls back to its
         // default (FontSize 24, FontColor #000000, TextAlignment top|left). Non-JSON Content
         // throws here and skips all later setters.
         jsonOffer = new JSONObject(jsonStore.optString("Content", "{}"));
         offer.setTitle(jsonOffer.optString("Type"));
         offer.setTerms(jsonOffer.optString("Content"));
         offer.setDiscountPercent(jsonOffer.optInt("FontSize", 24));
         offer.setCode(jsonOffer.optString("FontColor", "#000000"));
         offer.setStartDate(jsonOffer.optString("BackgroundColor"));
         offer.setEndDate(jsonOffer.optString("BackgroundOpacity"));
         offer.setImageUrl(jsonOffer.optString("Font", ""));
         offer.setBrand(jsonOffer.optString("TextAlignment", "top|left"));
         offer.setSummary(jsonOffer.optString("Elements"));
         offer.setMaxPerUser(jsonOffer.optInt("Padding", 0));
         offer.setMinPurchase(jsonOffer.optInt("MaxWrappedLines", 0));
         offer.setDisclaimer(jsonOffer.optString("Shadow"));
         offer.setStoreId(jsonOffer.optString("Border"));
         offer.setActive(jsonOffer.optBoolean("ImageCaching"));
         offer.setLabel(jsonOffer.optString("Animation"));
         offer.setSubcategory(jsonStore.optString("ScreenName"));
         offer.setDetailsUrl(jsonStore.optString("ScreenData", "{}"));
         offer.setDescription(jsonStore.optString("Position", "absolute"));
         offer.setExpiresAt(jsonStore.optLong("RelativeElementId"));
         offer.setCategory(jsonStore.optString("Relatively", "top|left"));
      }
      catch (JSONException e)
      {
         // the fields read so far are kept
      }
      
   }
   
   /**
    * Returns the panels that pass the display rule, have the main-screen panel type
    * (case-insensitive) and are not expired, in array order. Each element is built twice: once
    * inside shouldShowPanel with a blank group and row id -1 for the rule check, then here with
    * the caller's screenVersion and rowId. Null or empty input gives an empty list.
    */
   public final ArrayList<Card> getVisiblePanels(JSONArray jsonOfferList, String pageIdentifier, String screenVersion, long rowId)
   {
      ArrayList<Card> panels = new ArrayList<Card>();
      if (jsonOfferList != null && jsonOfferList.length() > 0)
      {
         for (int i = 0; i < jsonOfferList.length(); i++)
         {
            Card panel;
            if (shouldShowPanel(jsonOfferList.optJSONObject(i), pageIdentifier))
            {
               panel = buildPanel(jsonOfferList.optJSONObject(i), pageIdentifier, screenVersion, rowId);
               if (panel.getType().equalsIgnoreCase(MainScreenActivity.PANEL_TYPE) && !isExpired(panel))
               {
                  panels.add(panel);
               }
            }
         }
      }
      return panels;
   }
   
   /**
    * Returns the trimmed text after the first dash, or an empty string when there is no dash. For
    * example, "a - b-c" gives "b-c".
    */
   public String getAfterDash(String string)
   {
      String afterDash = string.split("-", 2).length > 1 ? string.split("-", 2)[1] : "";
      
      return afterDash == null ? afterDash : afterDash.trim();
   }
   
   /**
    * Applies the same filtering as getVisiblePanels, plus the html rule: offline, only the first
    * html panel is kept and it is flagged as an offline fallback, while online html panels stay
    * unflagged. Offline with html, text, html, this returns the first html panel (flagged) and the
    * text panel.
    */
   public ArrayList<Card> getDisplayablePanels(JSONArray jsonOfferList, String pageIdentifier, String screenVersion, long rowId)
   {
      ArrayList<Card> panels = new ArrayList<Card>();
      if (jsonOfferList != null && jsonOfferList.length() > 0)
      {
         boolean hasHtmlPanels = false;
         for (int i = 0; i < jsonOfferList.length(); i++)
         {
            Card panel;
            if (shouldShowPanel(jsonOfferList.optJSONObject(i), pageIdentifier))
            {
               panel = buildPanel(jsonOfferList.optJSONObject(i), pageIdentifier, screenVersion, rowId);
               if (panel.getType().equalsIgnoreCase(MainScreenActivity.PANEL_TYPE) && !isExpired(panel))
               {
                  final boolean isHtmlPanel = "html".equalsIgnoreCase(panel.getContentType());
                  // Network state is read again for each qualifying panel, so a change in the
                  // middle of the loop affects only later panels.
                  boolean isOnline = NetworkUtil.isNetworkAvailable();
                  if (isHtmlPanel)
                  {
                     // offline only the first html panel is shown
                     if (!isOnline && hasHtmlPanels)
                     {
                        continue;
                     }
                     hasHtmlPanels = true;
                     if (!isOnline)
                     {
                        panel.setOfflineFallback(true);
                     }
                  }
                  panels.add(panel);
               }
            }
            
         }
         
      }
      return panels;
   }
   
   /**
    * Splits the visible panels into runs of consecutive panels with the same row. A run starts
    * when the previous row differs and is closed when the next one differs, so rows 1, 1, 2, 1
    * give [a, b], [c], [d]. The offline html rule applies across all groups, and a group whose
    * only panel was an html panel skipped offline is still added, empty.
    */
   public ArrayList<ArrayList<Card>> groupPanels(JSONArray jsonOfferList, String pageIdentifier, String screenVersion, long rowId)
   {
      ArrayList<ArrayList<Card>> allGroupedPanels = new ArrayList<ArrayList<Card>>();
      ArrayList<Card> panels = getVisiblePanels(jsonOfferList, pageIdentifier, screenVersion, rowId);
      ArrayList<Card> pannelsForGroup = null;
      boolean hasHtmlPanels = false;
      for (int i = 0; i < panels.size(); i++)
      {
         Card panel = panels.get(i);
         // Index 0 always starts a group, so pannelsForGroup is non-null before the first add.
         if (!isSameGroupAsPrevious(panel, panels, i))
         {
            pannelsForGroup = new ArrayList<Card>();
         }
         
         final boolean isHtmlPanel = "html".equalsIgnoreCase(panel.getContentType());
         boolean isOnline = NetworkUtil.isNetworkAvailable();
         if (isHtmlPanel)
         {
            // offline only the first html panel is shown
            if (isOnline || !hasHtmlPanels)
            {
               if (!isOnline)
               {
                  panel.setOfflineFallback(true);
               }
               pannelsForGroup.add(panel);
               hasHtmlPanels = true;
            }
         }
         else
         {
            pannelsForGroup.add(panel);
         }
         
         if (!isSameGroupAsNext(panel, panels, i))
         {
            allGroupedPanels.add(pannelsForGroup);
         }
      }
      return allGroupedPanels;
   }
   
   /**
    * Uses no group and row id -1, the same defaults that shouldShowPanel and filterVisibleJson
    * use.
    */
   public Card parsePanel(JSONObject jsonOffer, String pageIdentifier)
   {
      return buildPanel(jsonOffer, pageIdentifier, "", -1);
   }
   
   /**
    * Maps top-level keys onto a new Card, reads the Display key as a nested JSON document, and
    * reads Scale inside Display as another. If Display or Scale is not valid JSON, the Card is
    * returned with only the fields set before the failure.
    */
   public Card buildPanel(JSONObject jsonOffer, String pageIdentifier, String screenVersion, long rowId)
   {
      String md5 = null;
      Card offer = new Card();
      try
      {
         offer.setLastUpdated(rowId);
         offer.setPanelGroup(screenVersion);
         offer.setRow(jsonOffer.optInt("Row"));
         offer.setSkipTo(jsonOffer.optBoolean("SkipTo"));
         offer.setDalroRiaId(jsonOffer.optString("DalroRiaId"));
         offer.setDalroRiaScheduleId(jsonOffer.optString("DalroRiaScheduleId"));
         offer.setBoxWidth(jsonOffer.optString("BoxWidth", "0"));
         offer.setBoxHeight(jsonOffer.optString("BoxHeight", "0"));
         offer.setContentScale(jsonOffer.optString("ContentScale"));
         offer.setContentFill(jsonOffer.optInt("ContentFill"));
         offer.setContentPosition(jsonOffer.optString("ContentPosition"));
         offer.setContentType(jsonOffer.optString("ContentType"));
         offer.setContent(jsonOffer.optString("Content"));
         offer.setBackGroundBox(jsonOffer.optString("BackGroundBox"));
         offer.setBackGroundColor(jsonOffer.optString("BackGroundColor"));
         offer.setBackGroundOpacity(jsonOffer.optString("BackGroundOpacity", ""));
         offer.setElements(jsonOffer.optString("Elements"));
         offer.setPanelName(jsonOffer.optString("PanelName"));
         offer.setLocation(jsonOffer.optString("Location"));
         md5 = computeMd5(jsonOffer.toString());
         offer.setMd5Hash(md5);
         offer.setEndDate(jsonOffer.optString("EndDate"));
         // optString yields JSON text whether Display holds a string or a nested object, and a
         // missing key becomes {}, so absent settings fall back to the defaults below; Scale is
         // handled the same way.
         JSONObject panelDisplay = new JSONObject(jsonOffer.optString("Display", "{}"));
         offer.setDelay(panelDisplay.optInt("Delay", 0));
         offer.setDisplayFrequency(panelDisplay.optString("DisplayFrequency"));
         offer.setMinTimeout(panelDisplay.optInt("MinTimeout", 0));
         offer.setAutoScrollTo(panelDisplay.optInt("AutoScrollTo", 0));
         offer.setCaching(panelDisplay.optBoolean("Caching", false));
         String scale = panelDisplay.optString("Scale", "{}");
         JSONObject jsonDimension = new JSONObject(scale);
         int width = jsonDimension.optInt("Width", 0);
         int height = jsonDimension.optInt("Height", 0);
         offer.setDalroRiaType(panelDisplay.optString("DalroRiaType", ""));
         offer.setSpacer(panelDisplay.optBoolean("Spacer", false));
         offer.setPosition(jsonOffer.optString("Position", "bottom"));
         offer.setScaleWidth(width);
         offer.setScaleHeight(height);
         offer.setScreenName(pageIdentifier);
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
      return offer;
      
   }
   
   /**
    * Returns, as JSON text, only the panel objects whose built Card is visible. Null, empty or
    * non-array input is treated as an empty array, giving "[]".
    */
   public String filterPanelJson(String responseJson, String pageIdentifier)
   {
      JSONArray jsonOfferList;
      if (responseJson == null || responseJson.length() <= 0)
      {
         jsonOfferList = new JSONArray();
      }
      else
      {
         try
         {
            jsonOfferList = new JSONArray(responseJson);
         }
         catch (JSONException e1)
         {
            jsonOfferList = new JSONArray();
         }
         
      }
      return filterVisibleJson(jsonOfferList, pageIdentifier);
   }
   
   /**
    * Keeps the original JSON objects rather than the Cards, so the output has the input's shape.
    * Only Card.isVisible decides here; display rules, type and expiry are not checked.
    */
   public final String filterVisibleJson(JSONArray jsonOfferList, String pageIdentifier)
   {
      JSONArray arr = new JSONArray();
      if (jsonOfferList != null && jsonOfferList.length() > 0)
      {
         for (int i = 0; i < jsonOfferList.length(); i++)
         {
            JSONObject panelJson = jsonOfferList.optJSONObject(i);
            Card panel = buildPanel(jsonOfferList.optJSONObject(i), pageIdentifier, "", -1);
            if (panel.isVisible())
            {
               arr.put(panelJson);
            }
         }
      }
      return arr.toString();
   }
   
   /**
    * Returns the trimmed text before the first dash, or an empty string (not the whole string)
    * when there is no dash. For example, " ab -x" gives "ab".
    */
   public String getBeforeDash(String string)
   {
      String beforeDash = string.split("-", 2).length > 1 ? string.split("-", 2)[0] : "";
      
      return beforeDash == null ? beforeDash : beforeDash.trim();
   }
   
   /**
    * Returns false for the last card, since no next card exists.
    */
   public final boolean isSameGroupAsNext(Card round, final ArrayList<Card> roundData, int currentCard)
   {
      int nextIndex = currentCard + 1;
      return nextIndex < roundData.size() && roundData.get(nextIndex).getRow() == round.getRow();
   }
   
   /**
    * An end date that is null, empty or the text "null" means the panel never expires, and an
    * unparseable end date also counts as not expired.
    */
   public boolean isExpired(Card panel)
   {
      String endDate = panel.getEndDate();
      if (endDate != null && endDate.length() > 0 && !endDate.equalsIgnoreCase("null"))
      {
         SimpleDateFormat df;
         try
         {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Now is written as UTC wall-clock text, and both it and the end date are parsed in
            // the device's default zone, so the end date is effectively compared as a UTC time.
            String date1 = df.format(new Date());
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date2 = dateFormat.parse(date1);
            Date date3 = dateFormat.parse(panel.getEndDate());
            // after is strict, so an end time equal to now, to the second, is not yet expired.
            if (date2.after(date3))
            {
               return true;
            }
            else
            {
               return false;
            }
         }
         catch (ParseException e)
         {
            e.printStackTrace();
            return false;
         }
      }
      
      return false;
   }
   
   public final boolean isSameGroupAsPrevious(Card round, final ArrayList<Card> roundData, int currentCard)
   {
      return currentCard > 0 && roundData.get(currentCard - 1).getRow() == round.getRow();
   }
   
   public final boolean shouldShow(Card panel, String pageIdentifier)
   {
      return checkDisplayRule(panel.getDisplayFrequency(), panel.getPanelName(), panel.getLocation(), pageIdentifier);
   }
   
   /**
    * Decides visibility from the rule and the display log for panelName at location. A rule is
    * usable if it parses to an integer other than -1 (an hour count) or matches a displayModes
    * keyword, ignoring case; anything else, "-1" included, hides the panel. With a logged display,
    * once, firstload and oncepersession hide the panel, force shows it, and rule "6" defers to
    * isPanelEnabled(name, location, 6). With no log, firstload shows only on first login, and
    * every other usable rule shows.
    */
   public final boolean checkDisplayRule(String displayRule, String panelName, String location, String pageIdentifier)
   {
      boolean isRegexDisplayRule = false;
      int displayRuleHrs = -1;
      try
      {
         displayRuleHrs = Integer.parseInt(displayRule);
      }
      catch (NumberFormatException exception)
      {
         isRegexDisplayRule = false;
      }
      
      // displayRule must not be null, since it is lowercased unconditionally.
      isRegexDisplayRule |= displayModeList.contains(displayRule.toLowerCase());
      if (isRegexDisplayRule || displayRuleHrs != -1)
      {
         if (DatabaseDao.hasDisplayLog(panelName, location))
         {
            if ("once".equalsIgnoreCase(displayRule)
                  || "firstload".equalsIgnoreCase(displayRule)
                  || "oncepersession".equalsIgnoreCase(displayRule))
            {
               return false;
            }
            if ("force".equalsIgnoreCase(displayRule))
            {
               return true;
            }
            if (DatabaseDao.isPanelEnabled(panelName, location, displayRuleHrs))
            {
               return true;
            }
            else
            {
               return false;
            }
         }
         else
         {
            if ("firstload".equalsIgnoreCase(displayRule)
                  && !PreferencesStore.isLoginFirstTime())
            { return false; }
            return true;
         }
      }
      return false;
   }
   
   /**
    * Builds a throwaway Card with a blank group and row id -1 only to run the display rule on it.
    */
   public boolean shouldShowPanel(JSONObject jsonPanel, String pageIdentifier)
   {
      return shouldShow(buildPanel(jsonPanel, pageIdentifier, "", -1), pageIdentifier);
   }
   
}
