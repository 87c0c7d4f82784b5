/*
 * Concrete binding for the code-entry layout. It resolves nine views from the inflated root, gives
 * six of them to PassCodeBinding and keeps the root layout and two labels itself. Its only binding
 * work, on the pass after invalidateAll, passes the two labels to FontHelper.setFont. No variables
 * or observed fields are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class PassCodeLayoutBinding extends PassCodeBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Slots 3 to 8 come from resource ids, in the order code field, image 1, image 2, divider,
    * image 3, image 4. The divider therefore sits at slot 6, between the images.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags = -1L;
   public final RelativeLayout mboundView0;
   public final TextView mboundView1;
   public final TextView mboundView2;

   static {
      sViewsWithIds.put(R.id.edPassCode, 3);
      sViewsWithIds.put(R.id.img_1, 4);
      sViewsWithIds.put(R.id.img_2, 5);
      sViewsWithIds.put(R.id.view, 6);
      sViewsWithIds.put(R.id.img_3, 7);
      sViewsWithIds.put(R.id.img_4, 8);
   }

   public PassCodeLayoutBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
   }

   public PassCodeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 6 goes to divider and slots 7 and 8 to pinImageThree and pinImageFour. The mapping
      // follows the id table, not numeric order.
      super(bindingComponent, root, 0, (EditText)bindings[3], (ImageView)bindings[4], (ImageView)bindings[5], (ImageView)bindings[7], (ImageView)bindings[8], (View)bindings[6]);
      this.mboundView0 = (RelativeLayout)bindings[0];
      // Clears each bound view's tag once mapBindings has placed it in the array.
      this.mboundView0.setTag(null);
      this.mboundView1 = (TextView)bindings[1];
      this.mboundView1.setTag(null);
      this.mboundView2 = (TextView)bindings[2];
      this.mboundView2.setTag(null);
      this.setRootTag(root);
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
         // Assigns 1, so the next executeBindings passes the labels to FontHelper.setFont again.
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
         FontHelper.setFont(this.mboundView1, "font_opensans");
         FontHelper.setFont(this.mboundView2, "font_opensans");
      }
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Accepts every id and stores nothing.
      return true;
   }
}
