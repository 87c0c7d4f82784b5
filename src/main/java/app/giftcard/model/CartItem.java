package app.giftcard.model;

import java.util.ArrayList;

/**
 * A menu product or a line of the order-ahead cart. In the cart, price is the line total and
 * options are the chosen options (each option's group name is in merchantName and its value in
 * referenceCode). The label holds the currency text.
 */
public class CartItem {
    public long id;
    public String name;
    public String description;
    public String label = "";
    public double price;
    public int quantity;
    public ArrayList<TransactionSummary> options;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setOptions(ArrayList<TransactionSummary> options) {
        this.options = options;
    }

    public ArrayList<TransactionSummary> getOptions() {
        return options;
    }

    /** The chosen option values joined with ", ", or "" when there are none. */
    public String getDetails() {
        StringBuilder details = new StringBuilder();
        if (options != null) {
            for (TransactionSummary option : options) {
                if (option.getReferenceCode() == null || option.getReferenceCode().length() == 0) {
                    continue;
                }
                if (details.length() > 0) {
                    details.append(", ");
                }
                details.append(option.getReferenceCode());
            }
        }
        return details.toString();
    }
}
