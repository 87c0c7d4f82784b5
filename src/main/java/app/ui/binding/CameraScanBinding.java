/*
 * Holds direct references to the views of a camera scanning screen, so callers reach the preview,
 * overlay, buttons and text panels as fields instead of looking them up by id. It is an abstract
 * data-binding holder: a concrete subclass resolves the views from the inflated layout and passes
 * them to the constructor, and the references never change after that.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.MirroredTextView;
import com.valterix.valterix.vision.CameraSourcePreview;
import com.valterix.valterix.vision.GraphicOverlay;

public abstract class CameraScanBinding extends ViewDataBinding {
  public final FrameLayout previewContainer;

  public final GraphicOverlay graphicOverlay;

  public final ImageView flashButton;

  public final ImageView closeButton;

  public final MirroredTextView hintText;

  public final LinearLayout bottomBar;

  public final CameraSourcePreview cameraPreview;

  public final RelativeLayout topPanel;

  public final RelativeLayout bottomPanel;

  public final RelativeLayout helpPanel;

  public final TextView titleText;

  public final TextView statusText;

  public final TextView actionText;

  public final MirroredTextView countText;

  /**
   * Passes the binding component, root view and observed local field count to ViewDataBinding,
   * then stores the fourteen views in parameter order. Every field is final, so these references
   * stay fixed for the binding's lifetime.
   */
  public CameraScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout previewContainer, GraphicOverlay graphicOverlay, ImageView flashButton,
      ImageView closeButton, MirroredTextView hintText, LinearLayout bottomBar,
      CameraSourcePreview cameraPreview, RelativeLayout topPanel, RelativeLayout bottomPanel,
      RelativeLayout helpPanel, TextView titleText, TextView statusText, TextView actionText,
      MirroredTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewContainer = previewContainer;
    this.graphicOverlay = graphicOverlay;
    this.flashButton = flashButton;
    this.closeButton = closeButton;
    this.hintText = hintText;
    this.bottomBar = bottomBar;
    this.cameraPreview = cameraPreview;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.helpPanel = helpPanel;
    this.titleText = titleText;
    this.statusText = statusText;
    this.actionText = actionText;
    this.countText = countText;
  }
}
