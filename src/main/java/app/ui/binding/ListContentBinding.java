/*
 * Abstract binding that keeps the one list view of its layout in a final field, assigned once by a
 * concrete subclass's constructor call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class ListContentBinding extends ViewDataBinding {
    public final ListView contentList;

    public ListContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ListView contentList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentList = contentList;
    }
}
