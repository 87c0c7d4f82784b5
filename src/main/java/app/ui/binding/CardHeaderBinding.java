/*
 * Holds final references to twelve views of a card layout: a CardView root, two image views,
 * several row and content containers, a divider, a heading, an auto-resizing body text view and a
 * caption. It has no binding logic of its own. The constructor forwards the framework arguments to
 * ViewDataBinding and stores each view that the caller passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.AutoResizeTextView;

public abstract class CardHeaderBinding extends ViewDataBinding {
    public final CardView mCardRoot;
    public final ImageView mImgStart;
    public final ImageView mImgEnd;
    public final RelativeLayout mLayoutTop;
    public final LinearLayout mLayoutMiddle;
    public final LinearLayout mLayoutBottom;
    public final View mDividerLine;
    public final RelativeLayout mLayoutContent;
    public final TextView mTxtHeading;
    public final AutoResizeTextView mTxtBody;
    public final TextView mTxtCaption;
    public final LinearLayout mLayoutExtra;

    /**
     * Arguments are matched by position. Several parameters share a type with their neighbours,
     * such as the three LinearLayouts, the two RelativeLayouts and the two plain TextViews.
     * Swapping two of them still compiles but wires each field to the wrong view.
     */
    public CardHeaderBinding(Object bindingComponent, View root,
                             int localFieldCount,
                             CardView cardRoot,
                             ImageView imgStart,
                             ImageView imgEnd,
                             RelativeLayout layoutTop,
                             LinearLayout layoutMiddle,
                             LinearLayout layoutBottom,
                             View dividerLine, RelativeLayout layoutContent,
                             TextView txtHeading,
                             AutoResizeTextView txtBody,
                             TextView txtCaption,
                             LinearLayout layoutExtra) {
        super(bindingComponent, root, localFieldCount);
        mCardRoot = cardRoot;
        mImgStart = imgStart;
        mImgEnd = imgEnd;
        mLayoutTop = layoutTop;
        mLayoutMiddle = layoutMiddle;
        mLayoutBottom = layoutBottom;
        mDividerLine = dividerLine;
        mLayoutContent = layoutContent;
        mTxtHeading = txtHeading;
        mTxtBody = txtBody;
        mTxtCaption = txtCaption;
        mLayoutExtra = layoutExtra;
    }
}
