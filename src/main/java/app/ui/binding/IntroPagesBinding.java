/*
 * Binds a twenty-view intro screen and applies fonts to two of its text views. Besides those, the
 * screen has three PlayerViews, three ImageViews and several container and plain views. The
 * constructor casts each slot to the type PlayerScreenBinding expects, clears the tags on the
 * three tag-located views, and calls invalidateAll. invalidateAll and executeBindings share bit 0
 * of dirtyFlags under the instance lock: the first sets it and requests a pass, and the second
 * takes and clears it and sets the fonts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class IntroPagesBinding extends PlayerScreenBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots 3 to 19 are found by these ids. Slots 0 to 2, the root and two text views, are
        // located by layout tags instead.
        viewsWithIds.put(R.id.rlStartUp, 3);
        viewsWithIds.put(R.id.rlViewContainer, 4);
        viewsWithIds.put(R.id.rlViewContainer1, 5);
        viewsWithIds.put(R.id.videoView1, 6);
        viewsWithIds.put(R.id.whiteWrapper1, 7);
        viewsWithIds.put(R.id.rlViewContainer2, 8);
        viewsWithIds.put(R.id.videoView2, 9);
        viewsWithIds.put(R.id.whiteWrapper2, 10);
        viewsWithIds.put(R.id.rlViewContainer3, 11);
        viewsWithIds.put(R.id.videoView3, 12);
        viewsWithIds.put(R.id.whiteWrapper3, 13);
        viewsWithIds.put(R.id.txtLongDesc, 14);
        viewsWithIds.put(R.id.pagesContainer, 15);
        viewsWithIds.put(R.id.imageView1, 16);
        viewsWithIds.put(R.id.imageView2, 17);
        viewsWithIds.put(R.id.imageView3, 18);
        viewsWithIds.put(R.id.btnNext, 19);
    }
    public long dirtyFlags = -1L;
    public final RelativeLayout rootPanel;

    public IntroPagesBinding(DataBindingComponent bindingComponent, View root) {
        // 20 covers slots 0 to 19.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
    }
    public IntroPagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameter order groups views by type, so slot numbers jump around. For example, the
        // three PlayerViews come from slots 6, 9 and 12, and the three plain Views from slots 7,
        // 10 and 13.
        super(bindingComponent, root, 0
            , (Button) bindings[19]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[14]
            , (TextView) bindings[1]
            , (PlayerView) bindings[6]
            , (PlayerView) bindings[9]
            , (PlayerView) bindings[12]
            , (View) bindings[7]
            , (View) bindings[10]
            , (View) bindings[13]
            );
        // Only the root is kept here; every other view lives in the superclass fields.
        this.rootPanel = (RelativeLayout) bindings[0];
        this.rootPanel.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Runs last so that all views and the root tag are in place before the first pass is
        // scheduled.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts. After construction this is bit 0, until the first pass
            // clears it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0 is set only by invalidateAll, so these fonts are reapplied only when invalidateAll runs again.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "openSansBoldItalic");
            FontHelper.setFont(this.descriptionText, "openSans");
        }
    }
}
