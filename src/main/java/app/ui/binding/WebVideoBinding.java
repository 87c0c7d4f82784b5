/*
 * Abstract data binding for a layout that combines partner rows, a web view and a video player. It
 * keeps final references to three drawee images, five row containers, four name labels and the
 * video frame, player and layout, among other views. The constructor only stores each argument,
 * and no variables, fonts or listeners are bound here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.ui.ValterixWebView;

public abstract class WebVideoBinding extends ViewDataBinding {
   /**
    * Declared as a plain View, so any view type passed for it compiles.
    */
   public final View vDummyView;
   public final SimpleDraweeView draweeImage1;
   public final SimpleDraweeView draweeImage2;
   public final SimpleDraweeView draweeImage3;
   public final LinearLayout llCollapsedView;
   public final TextView tvPartnerProgram;
   public final LinearLayout llPartnerDetailsBtns;
   public final LinearLayout llPartnerProgramDetailsContainer;
   /**
    * There are five row containers, four name labels and three drawee images. Code that walks
    * these groups in parallel must stop at the shortest one.
    */
   public final RelativeLayout rlPartnerView1;
   public final RelativeLayout rlPartnerView2;
   public final RelativeLayout rlPartnerView3;
   public final RelativeLayout rlPartnerView4;
   public final RelativeLayout rlPartnerView5;
   public final View separatorLine;
   public final TextView tvPartnerPrgmName1;
   public final TextView tvPartnerPrgmName2;
   public final TextView tvPartnerPrgmName3;
   public final TextView tvPartnerPrgmName4;
   public final FrameLayout videoFrame;
   /**
    * The VideoView and ValterixWebView are stored as given; any playback or page loading is up to
    * the code that holds this binding.
    */
   public final VideoView videoPlayer;
   public final RelativeLayout videoPlayerLayout;
   public final ValterixWebView wbWebView;

   /**
    * tvPartnerProgram sits between llCollapsedView and llPartnerDetailsBtns in the parameters,
    * apart from the name labels. Several same-typed parameters are adjacent, so a positional slip
    * compiles silently.
    */
   public WebVideoBinding(Object bindingComponent, View root, int localFieldCount, View vDummyView, SimpleDraweeView draweeImage1, SimpleDraweeView draweeImage2, SimpleDraweeView draweeImage3, LinearLayout llCollapsedView, TextView tvPartnerProgram, LinearLayout llPartnerDetailsBtns, LinearLayout llPartnerProgramDetailsContainer, RelativeLayout rlPartnerView1, RelativeLayout rlPartnerView2, RelativeLayout rlPartnerView3, RelativeLayout rlPartnerView4, RelativeLayout rlPartnerView5, View separatorLine, TextView tvPartnerPrgmName1, TextView tvPartnerPrgmName2, TextView tvPartnerPrgmName3, TextView tvPartnerPrgmName4, FrameLayout videoFrame, VideoView videoPlayer, RelativeLayout videoPlayerLayout, ValterixWebView wbWebView) {
      super(bindingComponent, root, localFieldCount);
      this.vDummyView = vDummyView;
      this.draweeImage1 = draweeImage1;
      this.draweeImage2 = draweeImage2;
      this.draweeImage3 = draweeImage3;
      this.llCollapsedView = llCollapsedView;
      this.tvPartnerProgram = tvPartnerProgram;
      this.llPartnerDetailsBtns = llPartnerDetailsBtns;
      this.llPartnerProgramDetailsContainer = llPartnerProgramDetailsContainer;
      this.rlPartnerView1 = rlPartnerView1;
      this.rlPartnerView2 = rlPartnerView2;
      this.rlPartnerView3 = rlPartnerView3;
      this.rlPartnerView4 = rlPartnerView4;
      this.rlPartnerView5 = rlPartnerView5;
      this.separatorLine = separatorLine;
      this.tvPartnerPrgmName1 = tvPartnerPrgmName1;
      this.tvPartnerPrgmName2 = tvPartnerPrgmName2;
      this.tvPartnerPrgmName3 = tvPartnerPrgmName3;
      this.tvPartnerPrgmName4 = tvPartnerPrgmName4;
      this.videoFrame = videoFrame;
      this.videoPlayer = videoPlayer;
      this.videoPlayerLayout = videoPlayerLayout;
      this.wbWebView = wbWebView;
   }
}
