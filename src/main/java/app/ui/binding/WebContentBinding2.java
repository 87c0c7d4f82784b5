/*
 * Abstract data binding that stores a container, a nested scroll view and a ValterixWebView as
 * final fields, all set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.ValterixWebView;

public abstract class WebContentBinding2 extends ViewDataBinding {
   public final LinearLayout container;
   public final NestedScrollView nestedScrollView;
   public final ValterixWebView webView;

   /**
    * Only stores the views; it loads no content and attaches no listeners to the web view.
    */
   public WebContentBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout container, NestedScrollView nestedScrollView, ValterixWebView webView) {
      super(bindingComponent, root, localFieldCount);
      this.container = container;
      this.nestedScrollView = nestedScrollView;
      this.webView = webView;
   }
}
