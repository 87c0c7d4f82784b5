/*
 * Holds the views of a screen built around an ExpandableListView, with its empty-state text, a
 * toolbar, header and footer layouts and summary and total text views. A subclass supplies each
 * view through the constructor, which passes the binding component, root and local field count to
 * ViewDataBinding before assigning the final fields. There is no view model variable, so this type
 * only gives typed access to the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ExpandableListBinding extends ViewDataBinding {
        public final ExpandableListView listView;
            public final TextView emptyText;
            public final TextView titleText;
            public final LinearLayout headerLayout;
            public final LinearLayout footerLayout;
            public final RelativeLayout toolbarLayout;
            public final TextView summaryText;
            public final TextView totalText;
    public ExpandableListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandableListView listView
            , TextView emptyText
            , TextView titleText
            , LinearLayout headerLayout
            , LinearLayout footerLayout
            , RelativeLayout toolbarLayout
            , TextView summaryText
            , TextView totalText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
            this.emptyText = emptyText;
            this.titleText = titleText;
            this.headerLayout = headerLayout;
            this.footerLayout = footerLayout;
            this.toolbarLayout = toolbarLayout;
            this.summaryText = summaryText;
            this.totalText = totalText;
    }
}
