/*
 * Holds one prepaid item parsed by BusinessParser.parsePrepaids: a type, an integer balance and
 * the expiry date as the unparsed JSON string.
 */
package app.business.prepaid;

public class PrepaidEntry {

    public String type;

    public int balance;

    public String expiryDate;

    public int getBalance() {
        return balance;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setType(String type) {
        this.type = type;
    }

}
