/*
 * Abstract holder for a table row and its two text views in final public fields that the
 * constructor sets once. TableLayoutBinding extends it with the views it maps.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TableRowBinding extends ViewDataBinding {

    public final TableRow tableRow;
    public final TextView titleText;
    public final TextView subtitleText;

    public TableRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TableRow tableRow, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tableRow = tableRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
