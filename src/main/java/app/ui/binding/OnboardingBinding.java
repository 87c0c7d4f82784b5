/*
 * Binds an onboarding screen made of a ViewPager with a CircleIndicator, three text labels,
 * several containers and a ViewStub wrapped in a ViewStubProxy. The constructor hands the ten
 * mapped slots to the parent class, clears the binding tags and links the stub proxy back to this
 * binding. It then calls invalidateAll, which sets bit 1 and requests a rebind. executeBindings
 * gives each of the three labels its own font string when bit 1 is set. It then runs the stub's
 * binding if the stub has been inflated.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.valterix.valterix.R;

import app.util.FontHelper;
import me.relex.circleindicator.CircleIndicator;

public class OnboardingBinding extends FoyerScreenBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Filled by the static block below; ids map to slots 4 to 9, while slots 0 to 3 come from
     * tagged views.
     */
    public static final SparseIntArray viewsById = new SparseIntArray();
    public long dirtyFlags;

    public OnboardingBinding(DataBindingComponent lc, View root) {
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 10, includes, viewsById));
    }

    public OnboardingBinding(DataBindingComponent formTextViewHeader, View rootView, Object[] allBindings) {
        super(formTextViewHeader, rootView, 0,
                (CircleIndicator) allBindings[7],
                (TextView) allBindings[2], (TextView) allBindings[3], (TextView) allBindings[1],
                (ViewPager) allBindings[6], (PercentRelativeLayout) allBindings[5],
                (LinearLayout) allBindings[9], (RelativeLayout) allBindings[8],
                (RelativeLayout) allBindings[0], new ViewStubProxy((ViewStub) allBindings[4])
        );
        // Overwritten with 1 by invalidateAll at the end of the constructor, so the first pass
        // applies the fonts.
        this.dirtyFlags = -1;
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.bottomLayout.setTag(null);

        // Gives the proxy this binding as the container for the binding produced when the stub
        // inflates.
        this.includedBar.setContainingBinding(this);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags2 & 1) != 0) {
            FontHelper.setFont(this.titleText, "openSans");
            FontHelper.setFont(this.subtitleText, "openSansSemiBold");
            FontHelper.setFont(this.detailText, "openSansBold");
        }
        // Null until the stub inflates; after that the stub's binding runs on every pass, even
        // when bit 1 is clear.
        if (this.includedBar.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.includedBar.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count; the stub's binding is not asked.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        viewsById.put(R.id.vsSignUpScreen, 4);
        viewsById.put(R.id.quickDrawDetailContainer, 5);
        viewsById.put(R.id.pager_inner, 6);
        viewsById.put(R.id.circleIndicator, 7);
        viewsById.put(R.id.rlLabelContainer, 8);
        viewsById.put(R.id.rlBottomContainer, 9);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
