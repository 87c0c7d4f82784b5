/*
 * Binds a six-view prepaid credit row and applies one font to two text views. Three views are
 * found by id and three by tag, and the tag-located ones have their tags cleared. invalidateAll
 * sets bit 0 of dirtyFlags and schedules a pass. executeBindings snapshots and clears the flags
 * under the instance lock before setting the fonts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class PrepaidCreditBinding extends ProfileHeaderBinding3  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots 3 to 5 come from ids, and slots 0 to 2 come from layout tags.
        viewsWithIds.put(R.id.rlPrepaidCreditTopUpPanel, 3);
        viewsWithIds.put(R.id.imgPrepaidIcon, 4);
        viewsWithIds.put(R.id.linearLayout, 5);
    }
    public long dirtyFlags = -1L;

    public PrepaidCreditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    public PrepaidCreditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the LinearLayout, is passed third as a superclass field. Unlike the sibling
        // bindings, this class keeps no view field of its own.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.endContainer.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Sets bit 0 so the scheduled pass applies the fonts.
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
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
        // The flags were just cleared, so a second pass with no new invalidateAll call skips the
        // fonts.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and stores nothing.
        return true;
    }
}
