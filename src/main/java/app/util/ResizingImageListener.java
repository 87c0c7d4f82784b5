/*
 * A Fresco controller listener that shows a progress bar while an image loads and hides it on
 * failure. Once the final image is set, it sizes the view to the image's width and aspect ratio
 * and then hides the bar.
 */
package app.util;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ResizingImageListener extends BaseControllerListener<ImageInfo> {
    public SimpleDraweeView imageView;
    public ProgressBar progressBar;

    public ResizingImageListener(SimpleDraweeView simpleDraweeView, ProgressBar progressBar){
        this.imageView = simpleDraweeView;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        resizeImage(imageInfo);
    }

    /**
     * With null image info or no view, only the progress bar is hidden.
     */
    public void resizeImage(ImageInfo imageInfo) {
        if(imageInfo != null) {
            if (imageView != null) {
                imageView.getLayoutParams().width = imageInfo.getWidth();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows from the aspect
                // ratio; for example, an 800x400 image gives width 800 and ratio 2.0.
                imageView.getLayoutParams().height = -2;
                imageView.setAspectRatio((float)imageInfo.getWidth() / imageInfo.getHeight());
            }
        }
        progressBar.setVisibility(View.GONE);
    }
}
