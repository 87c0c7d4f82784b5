/*
 * Binds an order line of name, number and price texts together with an included item-count layout,
 * whose own binding is nested inside this one. Work cascades to that nested binding: invalidateAll
 * invalidates it, hasPendingBindings asks it, and executeBindings runs it after setting this
 * binding's fonts. Changes reported by the nested binding set bit 0x1, while invalidateAll sets
 * bit 0x2, and only bit 0x2 triggers the font pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class OrderAheadItemsBinding extends HeaderDetailBinding {
	
	public static final ViewDataBinding.IncludedLayouts includes;
	public static final SparseIntArray viewsWithIds;
	
	public final LinearLayout rootLayout;

	public long dirtyFlags = -1;
	
	static {
		includes = new ViewDataBinding.IncludedLayouts(7);
		// Slot 4 holds an include of the item-count layout, whose binding goes into slot 5. Slot 6
		// is found by id, and slots 0 to 3 are found by tag.
		includes.setIncludes(4, new String[] { "order_ahead_item_count_layout" }, new int[] { 5 }, new int[] { R.layout.order_ahead_item_count_layout });
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.llSubItemContainer, 6);
	}
	
	public OrderAheadItemsBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
	}

	@Override
    public boolean hasPendingBindings() {
    	synchronized (this) {
    		if (dirtyFlags != 0) {
    			return true;
    		}
    	}
    	if (headerView.hasPendingBindings()) {
    			return true;
    		}
    	return false;
    }

	@Override
    public void invalidateAll() {
    	synchronized (this) {
    		// onChangeItemCountLayout sets bit 0x1, so full invalidation uses bit 0x2.
    		dirtyFlags = 2L;
    	}
    	headerView.invalidateAll();
    	requestRebind();
    }

	@Override
    public boolean onFieldChange(int _localFieldId, Object object, int fieldId) {
		switch (_localFieldId) {
            case 0 :
                // Local field 0 is the single observed field, matching the count of 1 passed to
                // the parent constructor.
                return onChangeItemCountLayout((InfoPanelBinding) object, fieldId);
		}
		return false;
    }

	public final boolean onChangeItemCountLayout(InfoPanelBinding itemCountLayout, int fieldId) {
		// Field id 0 is the data binding id for all properties, so only a whole-object change
		// marks this binding dirty.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		if ((dirtyFlags & 0x2L) != 0) {
				FontHelper.setFont(                nameText, "font_opensans");
				FontHelper.setFont(                numberText, "font_opensans");
				FontHelper.setFont(                priceText, "font_opensans");

        }
		// Runs the nested binding's pending work in the same pass, after this layout's own views
		// are updated.
		ViewDataBinding.executeBindingsOn(headerView);
	}
	
	public OrderAheadItemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1
			, (LinearLayout) bindings[6]
			, (RelativeLayout) bindings[0]
			, (InfoPanelBinding) bindings[5]
			, (TextView) bindings[3]
			, (TextView) bindings[2]
			, (TextView) bindings[1]
			);
		this.rootLayout = (LinearLayout) bindings[4];
		this.rootLayout.setTag(null);
		this.            headerLayout.setTag(null);
		setContainedBinding(headerView);
		this.            nameText.setTag(null);
		this.            numberText.setTag(null);
		this.            priceText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}
}
