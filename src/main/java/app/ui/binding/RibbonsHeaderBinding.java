/*
 * Abstract binding that stores a RibbonsHeaderView and four RelativeLayouts in final fields: top
 * and bottom containers, plus left and right panels. A subclass constructor sets each of them
 * once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.RibbonsHeaderView;

public abstract class RibbonsHeaderBinding extends ViewDataBinding {
    public final RelativeLayout bottomContainer;

    public final RibbonsHeaderView ribbonsHeader;

    public final RelativeLayout leftPanel;

    public final RelativeLayout rightPanel;

    public final RelativeLayout topContainer;

    /**
     * All four RelativeLayouts are taken by position, so argument order alone decides which
     * container or panel each field holds.
     */
    public RibbonsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout topContainer, RelativeLayout bottomContainer,
        RibbonsHeaderView ribbonsHeader, RelativeLayout leftPanel, RelativeLayout rightPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.ribbonsHeader = ribbonsHeader;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }
}
