/*
 * Holds one final reference to a ValterixWebView, supplied by a concrete subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.ValterixWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final ValterixWebView webView;

    /**
     * Initialises ViewDataBinding before the web view is stored.
     */
    public WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ValterixWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

}
