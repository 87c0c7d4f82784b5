/*
 * Represents one selectable list entry with a title, image URL, capacity and a count that data
 * binding observes. Only setCount notifies observers; incrementCount and decrementCount go through
 * it, but both constructors assign the field directly without notifying. It is parcelled in the
 * order title, capacity, image URL, count. The parcel constructor reads fields in that same order
 * and turns null strings into empty ones.
 */
package app.checkout.giftcard;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

public final class ListItem extends BaseObservable implements Parcelable {

    public static final Creator CREATOR = new Creator();

    public String itemTitle;
    public int capacity;
    public String imageUrl;
    public int count;

    public ListItem(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        itemTitle = parcel.readString();
        if (itemTitle == null) {
            itemTitle = "";
        }
        capacity = parcel.readInt();
        imageUrl = parcel.readString();
        if (imageUrl == null) {
            imageUrl = "";
        }
        count = parcel.readInt();
    }

    /**
     * Returns the count from before the change, like a post-decrement: with count 2 it returns 2
     * and leaves 1. Nothing stops the count going below zero.
     */
    public final int decrementCount() {
        int count = this.count;
        setCount(this.count - 1);
        return count;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getItemTitle() {
        return itemTitle;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Also returns the previous value: a count of 5 returns 5 and becomes 6.
     */
    public final int incrementCount() {
        int count = this.count;
        setCount(this.count + 1);
        return count;
    }

    public final void setCount(int value) {
        count = value;
        // Tells data binding observers that the count changed
        notifyPropertyChanged(8);

    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(itemTitle);
        parcel.writeInt(capacity);
        parcel.writeString(imageUrl);
        parcel.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defaults the count to 1.
     */
    public ListItem(String itemTitle, int capacity, String itemImageUrl) {
        this(itemTitle, capacity, itemImageUrl, 1);
    }

    public ListItem(
            String itemTitle,
            int capacity,
            String itemImageUrl,
            int count
    ) {
        super();
        Intrinsics.checkNotNullParameter(itemTitle, "itemTitle");
        Intrinsics.checkNotNullParameter(itemImageUrl, "itemImageUrl");
        this.itemTitle = itemTitle;
        this.capacity = capacity;
        imageUrl = itemImageUrl;
        this.count = count;
    }

    public static final class Creator implements Parcelable.Creator<ListItem> {
        public Creator() {
        }

        @Override
        public ListItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ListItem(parcel);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    }
}
