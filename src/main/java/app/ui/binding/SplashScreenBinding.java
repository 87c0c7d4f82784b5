/*
 * Binds a three-view layout: mapBindings fills a three-slot array, and slot 2, the view with the
 * status bar id, goes to SingleRelativeBinding. This class keeps the root from slot 0 and a text
 * view from slot 1. Its only binding work is one font on that text view during a full rebind,
 * tracked by a single bit of mDirtyFlags under the binding's monitor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class SplashScreenBinding extends SingleRelativeBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets the flags to bit 1.
     */
    public long mDirtyFlags = -1;
    public final RelativeLayout mRootLayout;
    public final TextView mStatusBarText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.splash_screen_statusbar, 2);
    }

    public SplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // After construction, bit 1 is set only by invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.mStatusBarText, "opensanssemibold");
        }
    }

    public SplashScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[2]
        );
        // These two fields are assigned before invalidateAll so the first pass finds them set, and
        // their tags are cleared as they are taken.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mStatusBarText = (TextView) bindings[1];
        this.mStatusBarText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value and stores nothing.
        return true;
    }
}
