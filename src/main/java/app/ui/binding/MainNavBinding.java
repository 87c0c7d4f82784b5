/*
 * Abstract data binding that keeps final references to a content frame, a bottom navigation view
 * and a relative layout, all supplied once through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainNavBinding extends ViewDataBinding {
   public final FrameLayout contentFrame;
   public final BottomNavigationView navigation;
   public final RelativeLayout rlMainLayout;

   /**
    * BottomNavigationView is itself a FrameLayout, so it would also fit the contentFrame
    * parameter. Argument order must be checked by hand.
    */
   public MainNavBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout contentFrame, BottomNavigationView navigation, RelativeLayout rlMainLayout) {
      super(bindingComponent, root, localFieldCount);
      this.contentFrame = contentFrame;
      this.navigation = navigation;
      this.rlMainLayout = rlMainLayout;
   }
}
