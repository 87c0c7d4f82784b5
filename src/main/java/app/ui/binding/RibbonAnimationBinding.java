/*
 * Binds a ribbon animation header. mapBindings returns eight views, all passed to
 * AnimatedHeaderBinding, among them two LottieAnimationViews and an OutlineTextView title. It
 * watches no data, so its only state is the one-bit dirtyFlags that invalidateAll() sets and
 * executeBindings() clears. A rebind only assigns typefaces through FontHelper.setFont; it does
 * not start or change the animations.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.iambedant.text.OutlineTextView;
import app.util.FontHelper;
import com.valterix.valterix.R;

public class RibbonAnimationBinding extends AnimatedHeaderBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Places the four views found only by id at slots 4 to 7: the animation container, both Lottie
     * views and the ribbon details layout.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    /**
     * Every bit is set at first; the constructor's invalidateAll() narrows this to 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        VIEWS_WITH_IDS.put(R.id.rlAnimatingViewContainer, 4);
        VIEWS_WITH_IDS.put(R.id.loopAnimationView, 5);
        VIEWS_WITH_IDS.put(R.id.loadingToSuccessAnimationView, 6);
        VIEWS_WITH_IDS.put(R.id.rlRibbonsDetails, 7);
    }

    public RibbonAnimationBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: tagged views at 0 to 3, with the root at 0, and views found only by id at 4
        // to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    public RibbonAnimationBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Slots 6 and 5 are both cast to LottieAnimationView in that order, so swapping them
        // compiles and runs but hands the two views to the superclass the other way round.
        super(
                bindingComponent,
                root,
                0,
                (OutlineTextView) bindings[1],
                (TextView) bindings[2],
                (LottieAnimationView) bindings[6],
                (LottieAnimationView) bindings[5],
                (RelativeLayout) bindings[4],
                (LinearLayout) bindings[7],
                (RelativeLayout) bindings[0],
                (TextView) bindings[3]
        );
        // Removes the binding markers from the four tagged views once their references are held.
        this.outlinedTitle.setTag(null);
        this.subtitleText.setTag(null);
        this.footerLayout.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and reset under the lock so a concurrent invalidateAll() is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs after each invalidateAll(). The title uses a different typeface key from the other two views.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.outlinedTitle, "typefaceExtraBoldItalic");
            FontHelper.setFont(this.subtitleText, "openSans");
            FontHelper.setFont(this.badgeText, "openSans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and discards the value, because nothing here reads one.
        return true;
    }
}
