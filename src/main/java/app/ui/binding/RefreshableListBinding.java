/*
 * Abstract base holding a ListView, an empty-state LinearLayout and a SwipeRefreshLayout for a
 * binding subclass. The constructor hands the component, root and observed field count to
 * ViewDataBinding and stores the three views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshableListBinding extends ViewDataBinding
{

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ListView listView;

    /**
     * The list view comes first, then the empty container, then the refresh layout; all three have
     * different types.
     */
    public RefreshableListBinding(Object bindingComponent, @NonNull View root, int localFieldCount
                                    , @NonNull ListView listView
                                    , @NonNull LinearLayout emptyContainer
                                    , @NonNull SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
        this.emptyContainer = emptyContainer;
        this.refreshLayout = refreshLayout;
    }
}
