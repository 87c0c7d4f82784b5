/*
 * Holds a title text view, three included input-field bindings, a root RelativeLayout and a
 * divider view. The constructor forwards the framework arguments to ViewDataBinding and stores
 * each reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FooterBinding extends ViewDataBinding {
    public final TextView mTxtTitle;
    public final InputFieldBinding mPanelOne;
    public final InputFieldBinding mPanelTwo;
    public final InputFieldBinding mPanelThree;
    public final RelativeLayout mRootLayout;
    public final View mDivider;

    /**
     * panelOne, panelTwo and panelThree share one type, so their argument order alone decides
     * which field each include lands in.
     */
    public FooterBinding(Object bindingComponent, View root, int localFieldCount,
                         TextView txtTitle, InputFieldBinding panelOne, InputFieldBinding panelTwo,
                         InputFieldBinding panelThree, RelativeLayout rootLayout,
                         View divider) {
        super(bindingComponent, root, localFieldCount);
        mTxtTitle = txtTitle;
        mPanelOne = panelOne;
        mPanelTwo = panelTwo;
        mPanelThree = panelThree;
        mRootLayout = rootLayout;
        mDivider = divider;

    }

}
