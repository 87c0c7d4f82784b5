/*
 * Stores final references to fifty-six views that a caller passes in, with no dirty flags,
 * variables or executeBindings of its own. Blank lines split the views into three groups, in the
 * same order in the field list and the constructor. The first group holds the card, icons, avatar,
 * badge, arrow, dividers, progress bar and outer layouts. The second holds seven numbered
 * RelativeLayouts and a segmented button group with two buttons. The third holds a stats table and
 * its value, label, detail and stat text views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.ui.AutoResizeTextView;
import com.valterix.ui.segmentedbutton.SegmentedButton;
import com.valterix.ui.segmentedbutton.SegmentedButtonGroup;

/**
 * Every field is public and final and is set once in the constructor. Whatever reference the
 * caller passes, including null, stays for the binding's whole life.
 */
public abstract class ProfileHeaderBinding2 extends ViewDataBinding {
    public final CardView mCardView;
    public final ImageView mIconLeft;
    public final ImageView mIconRight;
    public final ImageView mIconCenter;
    public final SimpleDraweeView mAvatar;
    public final ImageView mImgBadge;
    public final ImageView mImgArrow;
    public final RelativeLayout mLayoutHeader;
    public final TextView mTxtTitle;
    public final View mDividerTop;
    public final View mDividerBottom;
    public final ProgressBar mProgress;
    public final RelativeLayout mLayoutBody;
    public final RelativeLayout mLayoutFooter;
    public final RelativeLayout mLayoutLeft;
    public final RelativeLayout mLayoutRight;
    /**
     * A PercentRelativeLayout, whose children can be sized as percentages of the layout itself.
     */
    public final PercentRelativeLayout mPercentLayout;

    public final RelativeLayout mLayoutOne;
    public final RelativeLayout mLayoutTwo;
    public final RelativeLayout mLayoutThree;
    public final RelativeLayout mLayoutFour;
    public final RelativeLayout mLayoutFive;
    public final RelativeLayout mLayoutSix;
    public final RelativeLayout mLayoutSeven;
    public final SegmentedButton mSegmentLeft;
    public final SegmentedButton mSegmentRight;
    public final SegmentedButtonGroup mSegmentGroup;

    /**
     * Three AutoResizeTextView fields, values one to three, sit among the plain TextViews. Only
     * those positions are checked by type; a mix-up among the surrounding TextView arguments goes
     * unnoticed.
     */
    public final TableLayout mTableStats;
    public final AutoResizeTextView mTxtValueOne;
    public final TextView mTxtLabelOne;
    public final TextView mTxtLabelTwo;
    public final AutoResizeTextView mTxtValueTwo;
    public final TextView mTxtDetailOne;
    public final TextView mTxtDetailTwo;
    public final TextView mTxtDetailThree;
    public final TextView mTxtDetailFour;
    public final TextView mTxtDetailFive;
    public final TextView mTxtDetailSix;
    public final TextView mTxtDetailSeven;
    public final TextView mTxtDetailEight;
    public final AutoResizeTextView mTxtValueThree;
    public final TextView mTxtLabelThree;
    public final TextView mTxtLabelFour;
    public final TextView mTxtLabelFive;
    public final TextView mTxtLabelSix;
    public final TextView mTxtLabelSeven;
    public final TextView mTxtStatOne;
    public final TextView mTxtStatTwo;
    public final TextView mTxtStatThree;
    public final TextView mTxtStatFour;
    public final TextView mTxtStatFive;
    public final TextView mTxtStatSix;
    public final TextView mTxtStatSeven;
    public final TextView mTxtStatEight;
    public final TextView mTxtStatNine;
    public final TextView mTxtStatTen;

    /**
     * Parameters are matched by position. There are long runs of one type, such as the seven
     * numbered RelativeLayouts, the eight detail TextViews and the ten stat TextViews. A caller
     * that swaps two of them still compiles and binds the wrong view, so check the order against
     * the field list when adding or moving a view.
     */
    public ProfileHeaderBinding2(
            Object bindingComponent,
            View root,
            int localFieldCount,
            CardView cardView,
            ImageView iconLeft,
            ImageView iconRight,
            ImageView iconCenter,
            SimpleDraweeView avatar,
            ImageView imgBadge,
            ImageView imgArrow,
            RelativeLayout layoutHeader,
            TextView txtTitle,
            View dividerTop,
            View dividerBottom,
            ProgressBar progress,
            RelativeLayout layoutBody,
            RelativeLayout layoutFooter,
            RelativeLayout layoutLeft,
            RelativeLayout layoutRight,
            PercentRelativeLayout percentLayout,
            RelativeLayout layoutOne,
            RelativeLayout layoutTwo,
            RelativeLayout layoutThree,
            RelativeLayout layoutFour,
            RelativeLayout layoutFive,
            RelativeLayout layoutSix,
            RelativeLayout layoutSeven,
            SegmentedButton panelLeft,
            SegmentedButton panelRight,
            SegmentedButtonGroup segmentGroup,
            TableLayout tableStats,
            AutoResizeTextView txtValueOne,
            TextView txtLabelOne,
            TextView txtLabelTwo,
            AutoResizeTextView txtValueTwo,
            TextView txtDetailOne,
            TextView txtDetailTwo,
            TextView txtDetailThree,
            TextView txtDetailFour,
            TextView txtDetailFive,
            TextView txtDetailSix,
            TextView txtDetailSeven,
            TextView txtDetailEight,
            AutoResizeTextView txtValueThree,
            TextView txtLabelThree,
            TextView txtLabelFour,
            TextView txtLabelFive,
            TextView txtLabelSix,
            TextView txtLabelSeven,
            TextView txtStatOne,
            TextView txtStatTwo,
            TextView txtStatThree,
            TextView txtStatFour,
            TextView txtStatFive,
            TextView txtStatSix,
            TextView txtStatSeven,
            TextView txtStatEight,
            TextView txtStatNine,
            TextView txtStatTen) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its table of observed
        // fields from it. This class registers no fields itself.
        super(bindingComponent, root, localFieldCount);
        // First group: the header and frame views, in the same order as the first block of fields.
        mCardView = cardView;
        mIconLeft = iconLeft;
        mIconRight = iconRight;
        mIconCenter = iconCenter;
        mAvatar = avatar;
        mImgBadge = imgBadge;
        mImgArrow = imgArrow;
        mLayoutHeader = layoutHeader;
        mTxtTitle = txtTitle;
        mDividerTop = dividerTop;
        mDividerBottom = dividerBottom;
        mProgress = progress;
        mLayoutBody = layoutBody;
        mLayoutFooter = layoutFooter;
        mLayoutLeft = layoutLeft;
        mLayoutRight = layoutRight;
        mPercentLayout = percentLayout;

        // Second group: the seven numbered layouts, then the two segmented buttons and their
        // group.
        mLayoutOne = layoutOne;
        mLayoutTwo = layoutTwo;
        mLayoutThree = layoutThree;
        mLayoutFour = layoutFour;
        mLayoutFive = layoutFive;
        mLayoutSix = layoutSix;
        mLayoutSeven = layoutSeven;
        // The parameters named panelLeft and panelRight feed mSegmentLeft and mSegmentRight.
        mSegmentLeft = panelLeft;
        mSegmentRight = panelRight;
        mSegmentGroup = segmentGroup;

        // Third group: the stats table and its text views. The value, label, detail and stat views
        // interleave here exactly as in the parameter list.
        mTableStats = tableStats;
        mTxtValueOne = txtValueOne;
        mTxtLabelOne = txtLabelOne;
        mTxtLabelTwo = txtLabelTwo;
        mTxtValueTwo = txtValueTwo;
        mTxtDetailOne = txtDetailOne;
        mTxtDetailTwo = txtDetailTwo;
        mTxtDetailThree = txtDetailThree;
        mTxtDetailFour = txtDetailFour;
        mTxtDetailFive = txtDetailFive;
        mTxtDetailSix = txtDetailSix;
        mTxtDetailSeven = txtDetailSeven;
        mTxtDetailEight = txtDetailEight;
        mTxtValueThree = txtValueThree;
        mTxtLabelThree = txtLabelThree;
        mTxtLabelFour = txtLabelFour;
        mTxtLabelFive = txtLabelFive;
        mTxtLabelSix = txtLabelSix;
        mTxtLabelSeven = txtLabelSeven;
        mTxtStatOne = txtStatOne;
        mTxtStatTwo = txtStatTwo;
        mTxtStatThree = txtStatThree;
        mTxtStatFour = txtStatFour;
        mTxtStatFive = txtStatFive;
        mTxtStatSix = txtStatSix;
        mTxtStatSeven = txtStatSeven;
        mTxtStatEight = txtStatEight;
        mTxtStatNine = txtStatNine;
        mTxtStatTen = txtStatTen;
    }
}
