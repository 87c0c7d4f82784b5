/*
 * Abstract data binding that stores a row container and three text labels as final fields, set
 * once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabelRowBinding extends ViewDataBinding {
   public final TextView rowActivityKey;
   public final TextView rowActivityTitle;
   public final LinearLayout rowLayout;
   public final TextView rowNotificationText;

   /**
    * rowLayout comes first in the parameters though it is declared third. The three TextView
    * parameters can be reordered by mistake without a compile error.
    */
   public LabelRowBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rowLayout, TextView rowActivityKey, TextView rowActivityTitle, TextView rowNotificationText) {
      super(bindingComponent, root, localFieldCount);
      this.rowLayout = rowLayout;
      this.rowActivityKey = rowActivityKey;
      this.rowActivityTitle = rowActivityTitle;
      this.rowNotificationText = rowNotificationText;
   }
}
