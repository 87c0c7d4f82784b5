/*
 * Abstract holder for a parallax-scrolling screen with a header image, a container, and primary,
 * secondary and tertiary text views. The constructor passes the binding component, root and local
 * field count to ViewDataBinding, then stores each view in a final field that never changes
 * afterward.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;

public abstract class ParallaxScrollBinding extends ViewDataBinding {
  @NonNull
  public final ImageView foyerImage;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ParallaxScrollView parallaxContainer;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  public ParallaxScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView foyerImage, LinearLayout llContainer, ParallaxScrollView parallaxContainer,
      TextView primaryText, TextView secondaryText, TextView tertiaryText) {
    // The local field count sets how many observables a subclass may register with the parent.
    super(_bindingComponent, _root, _localFieldCount);
    this.foyerImage = foyerImage;
    this.llContainer = llContainer;
    this.parallaxContainer = parallaxContainer;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }
}
