/*
 * Concrete binding for the card layout. It resolves nine views from the inflated root, hands them
 * to LoyaltyCardBinding3 and, on the pass after invalidateAll, passes the store-name and user-name
 * views to FontHelper.setFont. Bit 1 is the only dirty bit: invalidateAll sets it and
 * executeBindings reads, clears and acts on it. No variables or observed fields are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

import app.util.FontHelper;

public class LoyaltyCardLayoutBinding extends LoyaltyCardBinding3 {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps resource ids to bindings slots 3 to 8. Slots 0 to 2 hold the root container, the
    * user-name view and the store-name view.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.mainBgView, 3);
      sViewsWithIds.put(R.id.llBottomButtonContainer, 4);
      sViewsWithIds.put(R.id.ivCloseScreen, 5);
      // The card is found by the id cvEnlargedLoyaltyCard but stored in the cardView field.
      sViewsWithIds.put(R.id.cvEnlargedLoyaltyCard, 6);
      sViewsWithIds.put(R.id.ivBarcode, 7);
      sViewsWithIds.put(R.id.rlLoyaltyCardDetailContainer, 8);
   }

   public LoyaltyCardLayoutBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
   }

   public LoyaltyCardLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0 becomes the root container, 1 the user name, 2 the store name and 6 the card. A
      // slot that holds a different view type throws ClassCastException here.
      super(bindingComponent, root, 0, (CardView)bindings[6], (ImageView)bindings[7], (ImageView)bindings[5], (LinearLayout)bindings[4], (View)bindings[3], (RelativeLayout)bindings[8], (RelativeLayout)bindings[0], (AutoResizeTextView)bindings[2], (TextView)bindings[1]);
      this.rlLoyaltyCardRootContainer.setTag(null);
      this.tvStoreName.setTag(null);
      this.tvUserName.setTag(null);
      this.setRootTag(root);
      // Comes last so that the rebind it requests runs with every field already assigned.
      this.invalidateAll();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }
      this.requestRebind();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      if((dirtyFlags & 1L) != 0L) {
         FontHelper.setFont(this.tvStoreName, "font_opensans");
         FontHelper.setFont(this.tvUserName, "font_opensans");
      }
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
       // Returns true for every id and stores nothing.
       return true;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
