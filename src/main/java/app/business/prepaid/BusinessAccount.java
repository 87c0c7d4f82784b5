/*
 * Holds one business's prepaid data as BusinessParser builds it from JSON: id, name, colour, the
 * prepaid entries and a total balance. It also holds an "As at" label that
 * BusinessPrepaidPresenter.refreshAsAt sets.
 */
package app.business.prepaid;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessAccount implements Serializable{

    public String id;

    public String name;

    public String color;

    public ArrayList<PrepaidEntry> prepaids;

    /**
     * Never parsed from JSON; BusinessPrepaidPresenter.refreshAsAt writes the current "As at" text
     * here.
     */
    public String asAt;

    /**
     * Whole cents; BusinessParser.toAmount divides by 100 before display.
     */
    public int totalBalance;

    public String getAsAt() {
        return asAt;
    }

    public String getId() {
        return id;
    }

    public ArrayList<PrepaidEntry> getPrepaids() {
        return prepaids;
    }

    public int getTotalBalance() {
        return totalBalance;
    }

    public void setAsAt(String asAt) {
        this.asAt = asAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrepaids(ArrayList<PrepaidEntry> prepaids) {
        this.prepaids = prepaids;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTotalBalance(int totalBalance) {
        this.totalBalance = totalBalance;
    }
}
