/*
 * Binds a card image screen that holds a scroll view, two labels, a title, front and back image
 * panels and six included sub-layouts. It drives those included bindings as part of its own. Each
 * included binding is watched as local field 0 to 5. A change with field id 0 goes through
 * onFieldChange to a handler that sets bit 1 << n for field n. invalidateAll sets bit 0x40 and
 * invalidates every child. executeBindings clears the flags, reapplies fonts when 0x40 was set,
 * then runs each child. hasPendingBindings is true if this object or any child has work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class CardImagesBinding extends ProfileHeaderBinding {

    public static final IncludedLayouts includedLayouts;
    /**
     * Maps the image panel views to slots 11 to 24; the view-array constructor casts them into the
     * superclass's image, progress, container and drawee parameters.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports pending work even before the constructor's invalidateAll call
     * narrows the flags to 0x40.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout contentLayout;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ScrollView scrollView;

    static {
        // Sized to the 25 slots mapBindings fills for this layout.
        includedLayouts = new IncludedLayouts(25);
        // Registers six included layouts inside the view at slot 1, with their bindings placed in
        // slots 5 to 10. The section_header includes land in slots 5, 9 and 10 and are cast to
        // SingleTextBinding4, and the text_input_layout_with_image includes in 6 to 8 are cast to
        // ToolbarIconBinding.
        includedLayouts.setIncludes(1, new String[]{"section_header", "text_input_layout_with_image", "text_input_layout_with_image", "text_input_layout_with_image", "section_header", "section_header"}, new int[]{5, 6, 7, 8, 9, 10}, new int[]{R.layout.section_header, R.layout.text_input_layout_with_image, R.layout.text_input_layout_with_image, R.layout.text_input_layout_with_image, R.layout.section_header, R.layout.section_header});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rlFrontImageParentContainer, 11);
        viewsWithIds.put(R.id.llFrontImageContainer, 12);
        viewsWithIds.put(R.id.rlFrontImageContainer, 13);
        viewsWithIds.put(R.id.sdvFrontImage, 14);
        viewsWithIds.put(R.id.pbFrontImage, 15);
        viewsWithIds.put(R.id.ivRetakeFrontImage, 16);
        viewsWithIds.put(R.id.ivDeleteFrontImage, 17);
        viewsWithIds.put(R.id.rlBackImageParentContainer, 18);
        viewsWithIds.put(R.id.llBackImageContainer, 19);
        viewsWithIds.put(R.id.rlBackImageContainer, 20);
        viewsWithIds.put(R.id.sdvBackImage, 21);
        viewsWithIds.put(R.id.pbBackImage, 22);
        viewsWithIds.put(R.id.ivRetakeBackImage, 23);
        viewsWithIds.put(R.id.ivDeleteBackImage, 24);
    }

    public CardImagesBinding(final DataBindingComponent layoutComponent, final View viewRoot) {
        // 25 slots: the root at 0, the content layout at 1, labels and title at 2 to 4, includes
        // at 5 to 10, and id-mapped views at 11 to 24.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 25, CardImagesBinding.includedLayouts, CardImagesBinding.viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this object's own flags are read under the lock; the children are asked after
            // it is released.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // The checks stop at the first child that reports pending work, so later children are not
        // asked.
        if (middleRow.hasPendingBindings()) {
            return true;
        }
        if (topSection.hasPendingBindings()) {
            return true;
        }
        if (bottomSection.hasPendingBindings()) {
            return true;
        }
        if (middleSection.hasPendingBindings()) {
            return true;
        }
        if (bottomRow.hasPendingBindings()) {
            return true;
        }
        if (topRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 replaces any pending include bits rather than adding to them, and executeBindings takes this
            // bit as the cue to reapply fonts.
            this.mDirtyFlags = 64L;
        }
        // Each child is invalidated as well, so every child has pending work when executeBindings
        // next runs them.
        middleRow.invalidateAll();
        topSection.invalidateAll();
        bottomSection.invalidateAll();
        middleSection.invalidateAll();
        bottomRow.invalidateAll();
        topRow.invalidateAll();
        // A single rebind request follows once this object and all six children are marked.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the local field index, which runs from 0 to 5 as the superclass count of 6 allows,
        // and n2 is the changed field id. For example, index 3 with id 0 reaches
        // onChangeModelThree and sets 0x8.
        switch (n) {
            case 0: {
                return this.onChangeModelOne((ToolbarIconBinding) o, n2);
            }
            case 1: {
                return this.onChangeModelTwo((ToolbarIconBinding) o, n2);
            }
            case 2: {
                return this.onChangeModelFive((SingleTextBinding4) o, n2);
            }
            case 3: {
                return this.onChangeModelThree((SingleTextBinding4) o, n2);
            }
            case 4: {
                return this.onChangeModelFour((ToolbarIconBinding) o, n2);
            }
            case 5: {
                return this.onChangeModelSix((SingleTextBinding4) o, n2);
            }
            // An index outside 0 to 5 reports no change and leaves the flags alone.
            default: {
                return false;
            }
        }
    }

    /**
     * Only field id 0 counts; any other id returns false and leaves the flags untouched.
     */
    public final boolean onChangeModelFour(final ToolbarIconBinding toolbarIconBinding, final int n) {
        if (n == 0) {
            synchronized (this) {
                // Bit 0x10 belongs to local field 4. executeBindings tests none of the bits from
                // 0x1 to 0x20, so they only keep hasPendingBindings true until the next
                // executeBindings clears them.
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles local field 3 by the same rule as onChangeModelFour and sets bit 0x8.
     */
    public final boolean onChangeModelThree(final SingleTextBinding4 singleTextBinding4, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles local field 1 and sets bit 0x2 when the id is 0.
     */
    public final boolean onChangeModelTwo(final ToolbarIconBinding toolbarIconBinding, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles local field 5 and sets bit 0x20 when the id is 0.
     */
    public final boolean onChangeModelSix(final SingleTextBinding4 singleTextBinding4, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles local field 2 and sets bit 0x4 when the id is 0.
     */
    public final boolean onChangeModelFive(final SingleTextBinding4 singleTextBinding4, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles local field 0 and sets bit 0x1 when the id is 0.
     */
    public final boolean onChangeModelOne(final ToolbarIconBinding toolbarIconBinding, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a change that arrives while executeBindings runs
            // sets a fresh bit instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Fonts are applied only after a full invalidation
        if ((dirtyFlags & 0x40L) != 0x0L) {
            FontHelper.setFont(titleText, "font_opensans");
            FontHelper.setFont(firstLabel, "font_opensans");
            FontHelper.setFont(secondLabel, "font_opensans");
        }
        // The children run after this object's fonts, in the same order that hasPendingBindings
        // and invalidateAll use.
        ViewDataBinding.executeBindingsOn(middleRow);
        ViewDataBinding.executeBindingsOn(topSection);
        ViewDataBinding.executeBindingsOn(bottomSection);
        ViewDataBinding.executeBindingsOn(middleSection);
        ViewDataBinding.executeBindingsOn(bottomRow);
        ViewDataBinding.executeBindingsOn(topRow);
    }

    public CardImagesBinding(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // The 6 is the number of observed local fields, matching the cases in onFieldChange. Slots
        // go to the superclass in its parameter order; for example, slot 4 is the title text and
        // slots 6 to 8 are the toolbar-icon includes.
        super(layoutComponent, view, 6, (ToolbarIconBinding) array[6], (TextView) array[4], (SingleTextBinding4) array[10], (ToolbarIconBinding) array[8], (SingleTextBinding4) array[5], (SingleTextBinding4) array[9], (ToolbarIconBinding) array[7], (ImageView) array[24], (ImageView) array[17], (ImageView) array[23], (ImageView) array[16], (LinearLayout) array[19], (LinearLayout) array[12], (ProgressBar) array[22], (ProgressBar) array[15], (RelativeLayout) array[20], (RelativeLayout) array[18], (RelativeLayout) array[13], (RelativeLayout) array[11], (SimpleDraweeView) array[21], (SimpleDraweeView) array[14]);
        // Registers each included binding as contained in this one, so its rebinds are tied to
        // this binding's.
        setContainedBinding(topSection);
        titleText.setTag(null);
        setContainedBinding(topRow);
        setContainedBinding(middleSection);
        setContainedBinding(middleRow);
        setContainedBinding(bottomRow);
        setContainedBinding(bottomSection);
        // executeBindings reads firstLabel and secondLabel, so these final fields must be set before the invalidateAll call
        // below.
        scrollView = (ScrollView) array[0];
        scrollView.setTag(null);
        contentLayout = (LinearLayout) array[1];
        contentLayout.setTag(null);
        firstLabel = (TextView) array[2];
        firstLabel.setTag(null);
        secondLabel = (TextView) array[3];
        secondLabel.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
