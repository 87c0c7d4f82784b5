/*
 * Binds a layout with a toolbar, a ribbons header and a location placeholder image; its only
 * binding work is setting the openSansSemiBold font on the title. The constructor maps six slots,
 * passes slots 1 to 5 to SignupLocationPermissionBinding, keeps the root RelativeLayout itself and
 * calls invalidateAll to schedule the first executeBindings. The dirty state is a single bit
 * guarded by the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.valterix.valterix.R;
import com.valterix.valterix.RibbonsHeaderView;

import app.util.FontHelper;

public class EmailToolbarBinding extends SignupLocationPermissionBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.email_top_layout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.txtRibbons, 4);
        sViewsWithIds.put(R.id.imgLocationPlaceHolder, 5);
    }

    /**
     * The root view from slot 0, typed as a RelativeLayout; the cast fails if the layout's root
     * has another type.
     */
    public final RelativeLayout rootLayout;
    public long mDirtyFlags = -1;

    public EmailToolbarBinding(DataBindingComponent layoutComponent, View view) {
        this(layoutComponent, view, mapBindings(layoutComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public EmailToolbarBinding(DataBindingComponent layoutComponent, View view, Object[] objArr) {
        super(layoutComponent, view, 0, (LinearLayout) objArr[2], (ImageView) objArr[5], (Toolbar) objArr[3], (TextView) objArr[1], (RibbonsHeaderView) objArr[4]);
        this.rootLayout = (RelativeLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        // Tags the root view so that this binding can later be found from it.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            FontHelper.setFont(this.title, "openSansSemiBold");
        }
    }
}
