/*
 * Gives typed access to a grid screen: a GridView, an empty-state frame, a content frame and a
 * ScrollView. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding and then stores the four views a subclass passes in; no data variable is
 * declared.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

public abstract class GridScreenBinding extends ViewDataBinding {
        public final GridView gridView;
            public final FrameLayout emptyFrame;
            public final FrameLayout contentFrame;
            public final ScrollView scrollView;
    public GridScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GridView gridView
            , FrameLayout emptyFrame
            , FrameLayout contentFrame
            , ScrollView scrollView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
            this.emptyFrame = emptyFrame;
            this.contentFrame = contentFrame;
            this.scrollView = scrollView;
    }
}
