/*
 * A Fresco controller listener that keeps a progress bar in step with an image request. The bar is
 * shown when the request is submitted and hidden once the final image is set or loading fails.
 */
package app.util;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ProgressListener extends BaseControllerListener<ImageInfo> {
    public SimpleDraweeView imageView;
    public ProgressBar progressBar;

    /**
     * The progress bar must not be null, since every callback sets its visibility without a check.
     */
    public ProgressListener(SimpleDraweeView simpleDraweeView, ProgressBar progressBar){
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
        progressBar.setVisibility(View.GONE);
    }
}
