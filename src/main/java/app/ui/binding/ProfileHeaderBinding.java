/*
 * Abstract data binding base for a profile header layout with twenty-one fields: fifteen plain
 * views and six child binding objects, three ToolbarIconBinding and three SingleTextBinding4. The
 * constructor forwards the component, root and local field count to ViewDataBinding and stores
 * each argument unchanged, so a subclass must pass them in exactly the parameter order. It binds
 * no data; the fields are only handles for code that reads or updates the header.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
   /**
    * This is a child binding, not a view. ToolbarIconBinding and SingleTextBinding4 arguments
    * alternate in the parameter list, so swapping the two types fails to compile, but swapping two
    * arguments of the same type does not.
    */
   public final ToolbarIconBinding topSection;
   public final TextView titleText;
   public final SingleTextBinding4 topRow;
   public final ToolbarIconBinding middleSection;
   public final SingleTextBinding4 middleRow;
   public final SingleTextBinding4 bottomRow;
   public final ToolbarIconBinding bottomSection;
   public final ImageView leftIcon;
   public final ImageView rightIcon;
   public final ImageView badgeIcon;
   public final ImageView arrowIcon;
   public final LinearLayout leftPanel;
   public final LinearLayout rightPanel;
   public final ProgressBar leftProgress;
   public final ProgressBar rightProgress;
   public final RelativeLayout headerLayout;
   public final RelativeLayout bodyLayout;
   public final RelativeLayout footerLayout;
   public final RelativeLayout overlayLayout;
   /**
    * Fresco SimpleDraweeViews, separate from the plain ImageViews leftIcon and rightIcon.
    */
   public final SimpleDraweeView leftImage;
   public final SimpleDraweeView rightImage;

   public ProfileHeaderBinding(Object dataBindingComponent, View root, int localFieldCount, ToolbarIconBinding topSection, TextView titleText, SingleTextBinding4 topRow, ToolbarIconBinding middleSection, SingleTextBinding4 middleRow, SingleTextBinding4 bottomRow, ToolbarIconBinding bottomSection, ImageView leftIcon, ImageView rightIcon, ImageView badgeIcon, ImageView arrowIcon, LinearLayout leftPanel, LinearLayout rightPanel, ProgressBar leftProgress, ProgressBar rightProgress, RelativeLayout headerLayout, RelativeLayout bodyLayout, RelativeLayout footerLayout, RelativeLayout overlayLayout, SimpleDraweeView leftImage, SimpleDraweeView rightImage) {
      super(dataBindingComponent, root, localFieldCount);
      this.topSection = topSection;
      this.titleText = titleText;
      this.topRow = topRow;
      this.middleSection = middleSection;
      this.middleRow = middleRow;
      this.bottomRow = bottomRow;
      this.bottomSection = bottomSection;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.badgeIcon = badgeIcon;
      this.arrowIcon = arrowIcon;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.leftProgress = leftProgress;
      this.rightProgress = rightProgress;
      this.headerLayout = headerLayout;
      this.bodyLayout = bodyLayout;
      this.footerLayout = footerLayout;
      this.overlayLayout = overlayLayout;
      this.leftImage = leftImage;
      this.rightImage = rightImage;
   }
}
