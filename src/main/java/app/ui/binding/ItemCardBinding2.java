/*
 * Binds an item card layout. It maps the card's views from the inflated root and wires the remove,
 * add and left-panel clicks to the bound RibbonViewModel. It fills the photo, thumbnail, title and
 * quantity text from the item's upsModel.upsItem. State lives in mDirtyFlags, a bit set guarded by
 * this object's lock: setters and field-change callbacks OR in bits and request a rebind.
 * executeBindings then takes and clears those bits and refreshes only the views tied to the bits
 * that were set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import app.cart.viewmodel.PaymentViewModel;
import app.cart.viewmodel.RibbonViewModel;
import app.checkout.giftcard.ListItem;
import app.checkout.giftcard.PurchaseSummary;
import app.font.ImageLoader;
import app.signup.listeners.ClickCallback;

public class ItemCardBinding2 extends ProfileCardBinding2 implements ClickCallback.ClickCallbackListener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 16 are found by view id through this table; the other slots of the 17-slot array
     * are filled by mapBindings from tagged views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with the single
     * full-rebind bit 0x8. The bits are: 0x1 the observed item changed wholesale, 0x2 a new item
     * was set, 0x4 the item's field 8 changed, 0x8 full rebind.
     */
    public long mDirtyFlags = -1L;
    // views
    public final ImageView removeButton;
    public final ImageView addButton;
    // listeners
    public final View.OnClickListener removeClickListener;
    public final View.OnClickListener addClickListener;
    public final View.OnClickListener panelClickListener;

    static {
        sViewsWithIds.put(R.id.itemViewParent, 8);
        sViewsWithIds.put(R.id.overlay, 9);
        sViewsWithIds.put(R.id.lblTitle, 10);
        sViewsWithIds.put(R.id.lblDescription, 11);
        sViewsWithIds.put(R.id.ivBoost, 12);
        sViewsWithIds.put(R.id.btnTapToBoost, 13);
        sViewsWithIds.put(R.id.rlItemDescription, 14);
        sViewsWithIds.put(R.id.rlQtyPanel, 15);
        sViewsWithIds.put(R.id.seperator, 16);
    }

    public ItemCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 17 is the size of the bindings array, slots 0 to 16, matching the highest index the
        // other constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ItemCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class this binding observes one local field id, id 0, which
        // executeBindings registers to the upsItem.
        super(bindingComponent, root, 1
                , (TextView) bindings[13]
                , (CardView) bindings[0]
                , (RelativeLayout) bindings[8]
                , (ImageView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[10]
                , (View) bindings[9]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[15]
                , (SimpleDraweeView) bindings[1]
                , (View) bindings[16]
                , (SimpleDraweeView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
        );
        // Clearing the tags mapBindings used to find these views frees them for other use;
        // setRootTag then marks the root as owned by this binding.
        this.card.setTag(null);
        this.removeButton = (ImageView) bindings[5];
        this.removeButton.setTag(null);
        this.addButton = (ImageView) bindings[7];
        this.addButton.setTag(null);
        this.leftPanel.setTag(null);
        this.photo.setTag(null);
        this.thumbnail.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // listeners
        removeClickListener = new ClickCallback(this, 2);
        addClickListener = new ClickCallback(this, 3);
        panelClickListener = new ClickCallback(this, 1);
        // Schedules the first full bind so that listeners, images and texts are set when the
        // binding runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so any partial bits collapse into the full-rebind bit 0x8,
        // which every check in executeBindings includes.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 12 is the binding id that setItem notifies
        if (12 == variableId) {
            setItem((RibbonViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeQuantityItem((ListItem) object, fieldId);
    }

    @Override
    public void setItem(RibbonViewModel item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    // Field id 0 signals that all properties of the observed item changed.
    public final boolean onChangeQuantityItem(ListItem quantityItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 8) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClicked(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                RibbonViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onAddPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                RibbonViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onRemovePressed();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                RibbonViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;

                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.addOne();
                }
                break;
            }
        }
    }
    @Override
    public void executeBindings() {
        // Copying and clearing the flags under the lock means changes that arrive during this bind
        // set fresh bits for a later pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PaymentViewModel item = this.item;
        String itemItemTitle = null;
        // 0xf covers all four bits, so any change reads the item chain; the narrower 0xb below
        // leaves out the quantity-only bit 0x4.
        long itemDirtyFlags = 0xfL & dirtyFlags;
        String quantityString;
        String titleString;
        String imageUrl;

        if (itemDirtyFlags != 0L) {
            // read item.upsModel
            PurchaseSummary upsModel;
            if (item != null) {
                upsModel = item.getUpsModel();
            } else {
                upsModel = null;
            }
            // read item.upsModel.upsItem
            ListItem upsItem;
            if (upsModel != null) {
                upsItem = upsModel.getUpsItem();
            } else {
                upsItem = null;
            }
            int count = 0;
            // Registers upsItem, or null, as local field id 0 on every pass. Changes on the
            // current item then come back through onFieldChange, and a replaced item stops being
            // observed.
            updateRegistration(0, upsItem);
            String itemImageUrl;
            // Title and image URL are read only for a new item, a wholesale item change or a full
            // rebind. With only bit 0x4 set they stay null here and are not applied below.
            if ((dirtyFlags & 0xbL) != 0L && upsItem != null) {
                itemItemTitle = upsItem.getItemTitle();
                itemImageUrl = upsItem.getImageUrl();
            } else {
                itemImageUrl = null;
            }
            // Falls back to a count of 0 when there is no item, giving "Quantity 0"; an item whose
            // getCount returns 3 gives "Quantity 3".
            quantityString = "Quantity " + Integer.toString(upsItem != null ? upsItem.getCount() : count);
            titleString = itemItemTitle;
            imageUrl = itemImageUrl;
        } else {
            titleString = null;
            quantityString = null;
            imageUrl = null;
        }

        // Click listeners are attached only on a full rebind, since they do not change afterwards.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.removeButton.setOnClickListener(removeClickListener);
            this.addButton.setOnClickListener(addClickListener);
            this.leftPanel.setOnClickListener(panelClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            // The same URL feeds both the photo and the thumbnail; when there is no item, a null
            // URL is handed to ImageLoader.
            ImageLoader.loadImage(this.photo, imageUrl);
            ImageLoader.loadImage(this.thumbnail, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, titleString);
        }
        if (itemDirtyFlags != 0L) {
            // Runs for any of the four bits, so a quantity-only change reaches the footer without
            // touching the other views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, quantityString);
        }
    }
}
