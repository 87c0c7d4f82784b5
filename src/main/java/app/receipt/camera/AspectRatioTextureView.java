/*
 * TextureView that enlarges its measured size to a set width-to-height ratio. Both ratio fields
 * are 0 by default, and the view then measures exactly as its parent offers.
 */
package app.receipt.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import common.Logger;

public final class AspectRatioTextureView extends TextureView {

    /**
     * Set directly by callers; zero in either field turns the ratio off.
     */
    public int ratioWidth;

    public int ratioHeight;

    public AspectRatioTextureView(Context context) {
        this(context, null, 0);
    }

    public AspectRatioTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        Logger.debug("!!!!!width",  ""+width);
        Logger.debug("!!!!!height", ""+height);

        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            this.setMeasuredDimension(width, height);
        } else {
            int newWidth;
            int newHeight;
            // Integer math picks the dimension to grow so the result covers the offered space. For
            // a 1080 by 1920 offer at 4:3, 1920*4/3 = 2560 exceeds 1080, so the size becomes 2560
            // by 1920.
            if (width < height * this.ratioWidth / this.ratioHeight) {
                newHeight = height;
                newWidth = height * this.ratioWidth / this.ratioHeight;

                Logger.debug("!!!!!setmRatioWidth", ""+this.ratioWidth);
                Logger.debug("!!!!!setmRatioHeight", ""+this.ratioHeight);

                this.setMeasuredDimension(newWidth, newHeight);
            } else {
                // For a 1080 by 1200 offer at 3:4, 1200*3/4 = 900 does not exceed 1080, so height
                // becomes 1080*4/3 = 1440.
                newHeight = width * this.ratioHeight / this.ratioWidth;
                newWidth = width;

                Logger.debug("!!!!!setmRatioWidth", ""+this.ratioWidth);
                Logger.debug("!!!!!setmRatioHeight", ""+this.ratioHeight);

                this.setMeasuredDimension(newWidth, newHeight);
            }
        }

    }
}
