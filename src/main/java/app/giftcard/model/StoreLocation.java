/*
 * Holds one store's name, address, coordinates, bounds, distance, travel times, rating and
 * location-reading values, and passes it between components as a Parcelable. GiftCardInfo writes a
 * list of these with writeTypedList and rebuilds it with CREATOR. writeToParcel and the Parcel
 * constructor use an order unlike the field declarations, and it must stay the same in both.
 */
package app.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreLocation implements Parcelable {
  /**
   * Starts at -1 for an instance made with the no-argument constructor until setStoreId is called;
   * the Parcel constructor always replaces it with the written value.
   */
  public long storeId = -1;
  public String storeName;
  public double longitude;
  public double distanceMiles;
  public double latitude;
  public double boundsSouth;
  public double walkingTimeMinutes;
  public double drivingTimeMinutes;
  public double boundsEast;
  public double boundsNorth;
  public double ratingScore;
  public String city;
  /**
   * storeAddress, state, zipCode, hoursText and the accuracy, altitude and speed values have no
   * setters here and are filled through the public fields or from a Parcel.
   */
  public String storeAddress;
  public String state;
  public String zipCode;
  public String hoursText;

  public double accuracyMeters;

  public double altitudeMeters;
  public double speedMetersPerSecond;

    public String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }



  public double getLongitude() {
    return longitude;
  }

  public double getDistanceMiles() {
    return distanceMiles;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getBoundsSouth() {
    return boundsSouth;
  }

  public double getWalkingTimeMinutes() {
    return walkingTimeMinutes;
  }

  public double getDrivingTimeMinutes() {
    return drivingTimeMinutes;
  }

  public double getBoundsEast() {
    return boundsEast;
  }

  public double getBoundsNorth() {
    return boundsNorth;
  }

  public double getRatingScore() {
    return ratingScore;
  }

  public String getCity() {
    return city;
  }

  public String getStoreName() {
    return storeName;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public void setDistanceMiles(double distanceMiles) {
    this.distanceMiles = distanceMiles;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setBoundsSouth(double boundsSouth) {
    this.boundsSouth = boundsSouth;
  }

  public void setWalkingTimeMinutes(double walkingTimeMinutes) {
    this.walkingTimeMinutes = walkingTimeMinutes;
  }

  public void setDrivingTimeMinutes(double drivingTimeMinutes) {
    this.drivingTimeMinutes = drivingTimeMinutes;
  }

  public void setStoreId(long storeId) {
    this.storeId = storeId;
  }

  public void setBoundsEast(double boundsEast) {
    this.boundsEast = boundsEast;
  }

  public void setBoundsNorth(double boundsNorth) {
    this.boundsNorth = boundsNorth;
  }

  public void setRatingScore(double ratingScore) {
    this.ratingScore = ratingScore;
  }

  public void setStoreName(String storeName) {
    this.storeName = storeName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Twenty values are written: the id, then strings and doubles mixed; moving a line here
    // without the same move in the Parcel constructor makes every later read return the wrong
    // field.
    dest.writeLong(this.storeId);
    dest.writeString(storeName);
    dest.writeString(this.storeAddress);
    dest.writeDouble(this.latitude);
    dest.writeDouble(this.longitude);
    dest.writeString(this.city);
    dest.writeString(this.state);
    dest.writeString(this.zipCode);
    dest.writeDouble(this.distanceMiles);
    dest.writeDouble(this.ratingScore);
    dest.writeDouble(this.walkingTimeMinutes);
    dest.writeDouble(this.drivingTimeMinutes);
    dest.writeDouble(this.boundsNorth);
    dest.writeDouble(this.boundsSouth);
    dest.writeDouble(this.boundsEast);
    dest.writeString(this.hoursText);
    dest.writeDouble(this.accuracyMeters);
    dest.writeDouble(this.altitudeMeters);
    dest.writeDouble(this.speedMetersPerSecond);
    dest.writeString(this.imageUrl);
  }

  public void setCity(String city) {
    this.city = city;
  }

  public static final Creator<StoreLocation> CREATOR = new Creator<StoreLocation>() {
    @Override
    public StoreLocation createFromParcel(Parcel source) {
      return new StoreLocation(source);
    }

    @Override
    public StoreLocation[] newArray(int size) {
      return new StoreLocation[size];
    }
  };

  /**
   * Mirrors writeToParcel line for line: id, name, address, latitude, longitude, city, state, zip,
   * distance, rating, walking and driving times, north, south and east bounds, hours, accuracy,
   * altitude, speed, image URL.
   */
  public StoreLocation(Parcel in) {
    this.storeId = in.readLong();
    this.storeName = in.readString();
    this.storeAddress = in.readString();
    this.latitude = in.readDouble();
    this.longitude = in.readDouble();
    this.city = in.readString();
    this.state = in.readString();
    this.zipCode = in.readString();
    this.distanceMiles = in.readDouble();
    this.ratingScore = in.readDouble();
    this.walkingTimeMinutes = in.readDouble();
    this.drivingTimeMinutes = in.readDouble();
    this.boundsNorth = in.readDouble();
    this.boundsSouth = in.readDouble();
    this.boundsEast = in.readDouble();
    this.hoursText = in.readString();
    this.accuracyMeters = in.readDouble();
    this.altitudeMeters = in.readDouble();
    this.speedMetersPerSecond = in.readDouble();
    this.imageUrl = in.readString();
  }

  /**
   * Leaves storeId at -1, numbers at 0 and strings null until the setters or fields are used.
   */
  public StoreLocation() {
  }
}
