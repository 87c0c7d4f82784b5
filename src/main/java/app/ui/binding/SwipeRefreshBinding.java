/*
 * Holds the views of a pull-to-refresh screen: a SwipeRefreshLayout, a ScrollView and header, body
 * and footer LinearLayouts. The constructor forwards the binding component, root and local field
 * count to ViewDataBinding and then stores the five views a subclass passes in. No data variable
 * or inflate helper is declared, so these fields are its whole interface.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeRefreshBinding extends ViewDataBinding {
        public final LinearLayout headerLayout;
            public final LinearLayout bodyLayout;
            public final LinearLayout footerLayout;
            public final ScrollView scrollView;
            public final SwipeRefreshLayout swipeRefresh;
    public SwipeRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout headerLayout
            , LinearLayout bodyLayout
            , LinearLayout footerLayout
            , ScrollView scrollView
            , SwipeRefreshLayout swipeRefresh
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
            this.bodyLayout = bodyLayout;
            this.footerLayout = footerLayout;
            this.scrollView = scrollView;
            this.swipeRefresh = swipeRefresh;
    }
}
