package app.font;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads images from a URL into Fresco views, for the data bindings.
 */
public class ImageLoader {

    /** A null URL clears the image. */
    public static void loadImage(SimpleDraweeView view, String imageUrl) {
        view.setImageURI(imageUrl);
    }
}
