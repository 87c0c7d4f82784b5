/*
 * Serializable record of one branch's name, address, phone and distance, with unchecked getters
 * and setters over public fields.
 */
package app.giftcard.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; changing its members
 * makes earlier serialized copies unreadable.
 */
public class BranchInfo implements Serializable {

    public String branchName;

    public String address;

    public String phone;

    public int distance;

    public int getDistance() {
        return distance;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

}
