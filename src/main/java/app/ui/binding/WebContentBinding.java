/*
 * Abstract binding whose five view fields are final and set once in the constructor by a concrete
 * subclass. It declares no variable or setter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.ValterixWebView;

/**
 * Three LinearLayout rows and a ValterixWebView, held with a NestedScrollView.
 */
public abstract class WebContentBinding extends ViewDataBinding {
    public final LinearLayout bottomRow;

    public final LinearLayout middleRow;

    public final NestedScrollView scrollContainer;

    public final LinearLayout topRow;

    public final ValterixWebView webView;

    /**
     * The three rows share the LinearLayout type and are matched by position, so which view
     * becomes topRow, middleRow or bottomRow depends on argument order alone.
     */
    public WebContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout topRow, LinearLayout middleRow, LinearLayout bottomRow,
        NestedScrollView scrollContainer, ValterixWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topRow = topRow;
        this.middleRow = middleRow;
        this.bottomRow = bottomRow;
        this.scrollContainer = scrollContainer;
        this.webView = webView;
    }
}
