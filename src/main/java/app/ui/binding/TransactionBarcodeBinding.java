/*
 * Binds a large scrolling layout that holds a barcode card, two expandable web-view sections,
 * action buttons, several text views and one included section header, and applies the Open Sans
 * font to six text views. This binding uses two dirty bits and one observed local field.
 * invalidateAll sets bit 1 and cascades to the included header, while a change reported for local
 * field 0 sets bit 0. executeBindings reapplies the fonts only when bit 1 is set, but it always
 * runs the header's own bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

public class TransactionBarcodeBinding extends ProfileDetailBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // There are twenty-three slots. The section_header include inside the view at slot 5
        // becomes the child binding at slot 8, and the id-mapped views fill slots 9 to 22.
        includes = new ViewDataBinding.IncludedLayouts(23);
        includes.setIncludes(5, new String[]{"section_header"}, new int[]{8}, new int[]{R.layout.section_header});
        
        viewIds.put(R.id.llMainContainer, 9);
        viewIds.put(R.id.cvMainBarcodeContainer, 10);
        viewIds.put(R.id.cardBarCode, 11);
        viewIds.put(R.id.ivBarcode, 12);
        viewIds.put(R.id.tvBarcodeText, 13);
        viewIds.put(R.id.tvTransactionPin, 14);
        viewIds.put(R.id.ivExpandHowToPay, 15);
        viewIds.put(R.id.llHowToPayWebContainer, 16);
        viewIds.put(R.id.webViewContainer, 17);
        viewIds.put(R.id.ivExpandConditionsOfUse, 18);
        viewIds.put(R.id.llTermsConditionWebContainer, 19);
        viewIds.put(R.id.webViewContainer2, 20);
        viewIds.put(R.id.btnDone, 21);
        viewIds.put(R.id.btnCancel, 22);
    }
    
    public final ScrollView scrollRoot;
    public final TextView titleText;
    // Bit 0: section header changed; bit 1: full rebind requested.
    public long dirtyFlags = -1;
    
    public TransactionBarcodeBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 23, includes, viewIds));
    }
    
    public TransactionBarcodeBinding(DataBindingComponent component, View view, Object[] res) {
        // The third argument, 1, declares one local observed field, which onFieldChange receives
        // as id 0. Slots 0 and 2 do not go to the parent and are kept here as scrollRoot and
        // titleText.
        super(component, view, 1, (TextView) res[22],(TextView) res[21],(CardView) res[11],(LinearLayout) res[10],(ImageView) res[12],(ImageView) res[18],(ImageView) res[15],(LinearLayout) res[5],(LinearLayout) res[16],(LinearLayout) res[9],(LinearLayout) res[19],(TextView) res[13],(TextView) res[4],(TextView) res[3],(SingleTextBinding4) res[8],(TextView) res[1],(TextView) res[6],(TextView) res[7],(TextView) res[14],(ValterixWebView) res[17],(ValterixWebView) res[20]);
        detailsRow.setTag(null);
        scrollRoot = (ScrollView) res[0];
        scrollRoot.setTag(null);
        titleText = (TextView)res[2]; 
        titleText.setTag(null);
        pointsText.setTag(null);
        levelText.setTag(null);
        // The header is registered as a contained child rather than having a tag cleared, because
        // it is a binding and not a view.
        setContainedBinding(sectionHeader);
        joinedText.setTag(null);
        lastSeenText.setTag(null);
        bioText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (sectionHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The assignment overwrites any pending bit 0 with 2. This loses nothing, because the
            // header is invalidated next and executed in every pass.
            dirtyFlags = 2L;
        }
        sectionHeader.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the only one declared. Any other id returns false, so no rebind is
            // requested.
            case 0 :
                return onSectionChanged((SingleTextBinding4) object, fieldId);
        }
        return false;
    }
    
    public final boolean onSectionChanged(SingleTextBinding4 Section, int fieldId) {
        // Only field id 0 marks bit 0. Returning true tells the caller that a rebind is needed,
        // and every other field id returns false.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, after invalidateAll the snapshot is 2 and 2 & 2 is non-zero, so the fonts
        // are set. If only the header changed, the snapshot is 1 and 1 & 2 is 0, so the fonts are
        // skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            FontHelper.setFont(titleText, "font_opensans");

            FontHelper.setFont(pointsText, "font_opensans");

            FontHelper.setFont(levelText, "font_opensans");

            FontHelper.setFont(joinedText, "font_opensans");

            FontHelper.setFont(lastSeenText, "font_opensans");

            FontHelper.setFont(bioText, "font_opensans");

        }
        // This call sits outside the flag test, so header updates are applied even in a pass where
        // only bit 0 was set.
        ViewDataBinding.executeBindingsOn(sectionHeader);
    }

        @Override
        public boolean setVariable(int variableId, Object variable) {
                return true;
        }
}
