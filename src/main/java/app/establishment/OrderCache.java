/*
 * Keeps, per order id, a list of up to three strings in a shared in-memory cache. Index 0 is
 * written by setSummary, index 1 by setDetails and index 2 by setFavorites. Each setter creates
 * the entry when it is missing and pads lower slots with empty strings, so the list has no gaps. A
 * setter returns true only when the stored value already matches, ignoring case. setField and
 * getField pick a slot by number, markSeen rewrites the JSON held in slot 0, and clearFavorites
 * empties slot 2.
 */
package app.establishment;

import android.util.LruCache;

import app.util.MemoryCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCache  extends MemoryCache<Long, ArrayList<String>>
{
    public static OrderCache instance;

    public OrderCache(int capacity) {
        super(capacity);
    }

    /**
     * Creates the shared cache with capacity 10 on the first call; later calls return that same
     * object.
     */
    static public OrderCache getInstance() {
        if(instance == null) {
            instance = new OrderCache(10);
        }

        return instance;
    }

    /**
     * Returns true and changes nothing when slot 0 already equals summary, ignoring case.
     * Otherwise it stores summary and returns false, also when this call creates the entry.
     */
    public final boolean setSummary(long orderId, String summary) {
        ArrayList<String> merch = get(orderId);
        if(merch!=null) {
            if (merch.size() >= 1) {
                if (merch.get(0).equalsIgnoreCase(summary)) {
                    return true;
                }
                merch.set(0, summary);
            } else {
                merch.add(0, summary);
            }
        } else {
            merch = new ArrayList<String>();
            merch.add(0, summary);
            put(orderId, merch);
        }
        return false;
    }

    public final boolean  setFavorites(long orderId, String favorites) {
        ArrayList<String> merch = get(orderId);
        if (merch != null) {
            if (merch.size() >= 3) {
                if (merch.get(2).equalsIgnoreCase(favorites)) {
                    return true;
                }
                merch.set(2, favorites);
            } else {
                // With fewer than two slots, setDetails fills slot 1 first, and pads slot 0
                // through setSummary if needed, so the add at index 2 stays in range. For example,
                // an entry holding only a summary grows to [summary, "", favorites].
                if (merch.size() < 2) {
                    setDetails(orderId,"");
                }
                merch.add(2, favorites);
            }
        } else {
            merch = new ArrayList<String>();
            merch.add(0, "");
            merch.add(1,  "");
            merch.add(2, favorites);
            put(orderId, merch);
        }
        return false;
    }


    public final boolean setDetails(long orderId, String details) {
        ArrayList<String> merch = get(orderId);
        if (merch != null) {
            if (merch.size() >= 2) {
                if (merch.get(1).equalsIgnoreCase(details)) {
                    return true;
                }
                merch.set(1, details);

            } else {
                // An empty list first gets slot 0 from setSummary, so the add at index 1 is in
                // range.
                if (merch.size() < 1) {
                    setSummary(orderId, "");
                }
                merch.add(1, details);
            }
        } else {
            merch = new ArrayList<String>();
            merch.add(0,"");
            merch.add(1, details);
            put(orderId, merch);
        }
        new LruCache<String, String>(10);
        return false;
    }

    public boolean setField(long orderId, int field, String value) {
        boolean result = false;
        switch (field) {
            case 0:
                result = setSummary(orderId, value);
                break;
            case 1:
                result = setDetails(orderId, value);
                break;
            case 2:
                result = setFavorites(orderId, value);
                break;
            default:;
        }
        return result;
    }

    /**
     * Returns null for an unknown order or for a field outside 0 to 2. A known order whose list is
     * shorter than the requested slot makes get throw IndexOutOfBoundsException.
     */
    public String getField(long orderId, int field) {
        ArrayList<String> merch = get(orderId);
        if(merch==null) return null;
        switch (field) {
            case 0:
                return merch.get(field);
            case 1:
                return merch.get(field);
            case 2:
                return merch.get(field);
            default:;
        }
        return null;
    }

    /**
     * Treats slot 0 as a JSON array and sets unseennotifications to 0 in its first object when it
     * is positive. If slot 0 is not such an array, or the array is empty, the JSONException is
     * printed and slot 0 is left as it was.
     */
    public void markSeen(long orderId) {
        ArrayList<String> merch = get(orderId);
        if (merch != null) {
            if(merch.size() >= 1) {
                String summaryStr = merch.get(0);
                try {
                    JSONArray orders = new JSONArray(summaryStr);
                    JSONObject summary = orders.getJSONObject(0);
                    if (summary != null) {
                        if (summary.optInt("unseennotifications") > 0) {
                            summary.put("unseennotifications",0);
                        }
                    }
                    // Slot 0 is rewritten in JSONArray's own serialization even when no count
                    // changed.
                    merch.set(0, orders.toString());

                } catch(JSONException jsonEx) { jsonEx.printStackTrace();}
            }

        }
    }

    /**
     * Replaces slot 2 with empty JSON array text; entries without a slot 2 are left alone, so this
     * never creates one.
     */
    public void clearFavorites(long orderId) {
        ArrayList<String> merch = get(orderId);
        if (merch != null) {
            if (merch.size() >= 3) {
                merch.set(2, "[]");
            }
        }

    }
}
