/*
 * Holds final references to three labels, three values and two layouts for a stats row. The
 * constructor passes the binding component, root and observed-field count to ViewDataBinding, then
 * stores each view once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StatsRowBinding extends ViewDataBinding {
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    /**
     * valueOne to valueThree pair by name with labelOne to labelThree. All six are TextView, so
     * only argument position keeps each label and value in the right field.
     */
    public final TextView valueOne;
    public final TextView valueTwo;
    public final TextView valueThree;
    
    public StatsRowBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final TextView labelOne,final TextView labelTwo,final TextView labelThree,final LinearLayout leftLayout,final LinearLayout rightLayout,final TextView valueOne,final TextView valueTwo,final TextView valueThree
    ) {
        super(bindingComponent, root, localFieldCount);
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
    }
}
