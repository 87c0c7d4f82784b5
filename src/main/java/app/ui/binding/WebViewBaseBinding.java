/*
 * Abstract data-binding holder for a media screen. It combines a ValterixWebView, a VideoView and
 * two SimpleDraweeView images with their surrounding layouts and three text views. The constructor
 * passes the binding component, root and local field count to ViewDataBinding, then keeps each
 * view in a final field for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.ui.ValterixWebView;

public abstract class WebViewBaseBinding extends ViewDataBinding {

  // views
    public final SimpleDraweeView communityImage;
    public final SimpleDraweeView communityImgTop;
    public final LinearLayout linarLeftFirst;
    public final LinearLayout linearRightLayout;
    public final RelativeLayout mediaRL;
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final VideoView videoView;
    public final View viewAction;
    public final View viewRefresh;
    public final RelativeLayout webRL;
    public final ValterixWebView webView;

  /**
   * Thirteen view arguments follow the three base ones. Several share a type: two
   * SimpleDraweeView, two LinearLayout, two RelativeLayout, three TextView and two plain View.
   * Only position decides which field each fills, and no argument is checked for null.
   */
  public WebViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SimpleDraweeView communityImage, SimpleDraweeView communityImgTop,
        LinearLayout linarLeftFirst, LinearLayout linearRightLayout, RelativeLayout mediaRL,
        TextView tv1, TextView tv2, TextView tv3, VideoView videoView, View viewAction,
        View viewRefresh, RelativeLayout webRL, ValterixWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityImage = communityImage;
    this.communityImgTop = communityImgTop;
    this.linarLeftFirst = linarLeftFirst;
    this.linearRightLayout = linearRightLayout;
    this.mediaRL = mediaRL;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.videoView = videoView;
    this.viewAction = viewAction;
    this.viewRefresh = viewRefresh;
    this.webRL = webRL;
    this.webView = webView;
  }
}
