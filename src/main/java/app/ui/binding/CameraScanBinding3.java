/*
 * Gathers the views of a camera scanning screen, namely a CameraSourcePreview with a
 * GraphicOverlay, flash and close buttons, a dim view, several panels and four text views, into
 * final fields so code driving the scanner can reach them directly. A subclass passes each view to
 * the constructor, which forwards the binding component, root and local field count to
 * ViewDataBinding and then stores the views. No view model variable or inflate helper is declared,
 * so this class holds references only and binds no data itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.vision.CameraSourcePreview;
import com.valterix.valterix.vision.GraphicOverlay;

public abstract class CameraScanBinding3 extends ViewDataBinding {
        public final GraphicOverlay graphicOverlay;
            public final FrameLayout previewFrame;
            public final View dimView;
            public final ImageButton flashButton;
            public final ImageButton closeButton;
            public final LinearLayout bottomBar;
            public final CameraSourcePreview cameraPreview;
            public final RelativeLayout bottomPanel;
            public final RelativeLayout helpPanel;
            public final TextView hintText;
            public final TextView titleText;
            public final TextView statusText;
            public final TextView actionText;
    public CameraScanBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , GraphicOverlay graphicOverlay
            , FrameLayout previewFrame
            , View dimView
            , ImageButton flashButton
            , ImageButton closeButton
            , LinearLayout bottomBar
            , CameraSourcePreview cameraPreview
            , RelativeLayout bottomPanel
            , RelativeLayout helpPanel
            , TextView hintText
            , TextView titleText
            , TextView statusText
            , TextView actionText
        ) {
        // The super call must come first; ViewDataBinding records the root and sets up storage for
        // _localFieldCount observed fields before the view fields are filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.graphicOverlay = graphicOverlay;
            this.previewFrame = previewFrame;
            this.dimView = dimView;
            this.flashButton = flashButton;
            this.closeButton = closeButton;
            this.bottomBar = bottomBar;
            this.cameraPreview = cameraPreview;
            this.bottomPanel = bottomPanel;
            this.helpPanel = helpPanel;
            this.hintText = hintText;
            this.titleText = titleText;
            this.statusText = statusText;
            this.actionText = actionText;
    }
}
