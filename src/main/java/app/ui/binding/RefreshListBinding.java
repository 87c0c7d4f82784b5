/*
 * Abstract binding that stores a list view and a SwipeRefreshLayout in final fields. Both are
 * passed in by a concrete subclass's constructor call, list first and refresh layout second.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {
    public final ListView itemList;

    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ListView itemList, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemList = itemList;
        this.refreshLayout = refreshLayout;
    }
}
