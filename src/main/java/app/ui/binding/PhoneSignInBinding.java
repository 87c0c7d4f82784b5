/*
 * Binds a phone number entry screen to a MobileNumberViewModel and sends user input back to it.
 * Text edits in the phone field reach onTextEdited through a TextChangeForwarder, and clicks on
 * the submit view reach onItemClicked through a ClickCallback; each calls the view model when one
 * is set. executeBindings reads the view model's ObservableBoolean, registers it as observed field
 * 0 and enables the submit view from its value. A later change to that boolean comes back through
 * onFieldChange and sets bit 1, so the next pass reads it again. Bit 2 marks a new view model, and
 * bit 4 marks a full rebind, which also attaches the listeners and fonts.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.firebase.ui.auth.ui.phone.CountryListSpinner;
import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.R;

import app.util.FontHelper;
import app.util.FontHelper;
import app.phone.entry.MobileNumberViewModel;
import app.signup.listeners.ClickCallback;
import app.signup.listeners.TextChangeForwarder;

public class PhoneSignInBinding extends MobileEntryScreenBinding implements TextChangeForwarder.TextChangeListener, ClickCallback.ClickCallbackListener {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsById;
    /**
     * Built once in the constructor and attached to the phone field as its after-text-changed
     * watcher on the first full rebind.
     */
    public final TextViewBindingAdapter.AfterTextChanged phoneInputandroidTextAttrChanged;
    public final View.OnClickListener clickListener;
    public final TextInputLayout phoneLayout;
    public final ScrollView scrollView;
    public final TextView titleText4;
    public long dirtyFlags;

    public PhoneSignInBinding(DataBindingComponent lc, View root) {
        // Eleven slots: 0 to 4 come from tagged views and 5 to 10 from the ids in viewsById.
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 11, includes, viewsById));
    }

    public PhoneSignInBinding(DataBindingComponent formTextViewHeader, View rootView, Object[] allBindings) {
        // The 1 is the single observed field, the view model's ObservableBoolean, which
        // executeBindings registers as field 0.
        super(formTextViewHeader, rootView, 1,
                (TextView) allBindings[3], (CountryListSpinner) allBindings[8], (ImageView) allBindings[10],
                (EditText) allBindings[2], (ImageView) allBindings[7],
                (RelativeLayout) allBindings[9], (RelativeLayout) allBindings[6], (RelativeLayout) allBindings[5]
        );
        this.dirtyFlags = -1;
        this.titleText.setTag(null);
        this.phoneInput.setTag(null);
        this.scrollView = (ScrollView) allBindings[0];
        this.scrollView.setTag(null);
        this.phoneLayout = (TextInputLayout) allBindings[1];
        this.phoneLayout.setTag(null);
        this.titleText4 = (TextView) allBindings[4];
        this.titleText4.setTag(null);
        setRootTag(rootView);
        // Both listeners are created before invalidateAll, because the pass it schedules attaches
        // them to views.
        this.phoneInputandroidTextAttrChanged = new TextChangeForwarder(this, 1);
        this.clickListener = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MobileNumberViewModel viewModel2 = this.viewModel;
        boolean enabled = false;
        // Bits 1, 2 and 4 each mean the boolean may have changed or been replaced, so any of them
        // triggers a fresh read. Example: setViewModel leaves the flags at 2; 2 & 7 is 2, so the
        // boolean is read again, while 2 & 4 is 0, so the listeners are not attached a second
        // time.
        long dirtyStates = dirtyFlags2 & 7;
        if (dirtyStates != 0) {
            // With no view model, or a view model that returns null, enabled stays false and the
            // submit view is disabled.
            ObservableBoolean mobile = (viewModel2 != null ? viewModel2.getMobileValid() : null);
            // Moves observation to the current boolean, so a later change to it calls
            // onFieldChange with local field 0.
            updateRegistration(0, mobile);
            if (mobile != null) {
                enabled = mobile.get();
            }
        }
        if (dirtyStates != 0) {
            this.titleText.setEnabled(enabled);
        }
        if ((dirtyFlags2 & 4) != 0) {
            this.titleText.setOnClickListener(this.clickListener);
            FontHelper.setFont(this.phoneInput, "openSans");
            // Only the after-text-changed slot is set; the before-change and on-change slots and
            // the InverseBindingListener are null.
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, this.phoneInputandroidTextAttrChanged, null);
            FontHelper.setFont(this.phoneLayout, "font_opensans");
            FontHelper.setFont(this.titleText4, "openSans");
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Assigning replaces bits 1 and 2 with 4; the 7 mask in executeBindings still reads
            // the boolean again.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Local field 0 is the only observed field; any other id returns false and requests
        // nothing.
        return onChangeViewModel((ObservableBoolean) object, fieldId);
    }

    public final boolean onChangeViewModel(ObservableBoolean viewBinding, int fieldId) {
        // Only fieldId 0, the id data binding uses for a change to the whole object, is accepted.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setViewModel(MobileNumberViewModel Variable) {
        this.viewModel = Variable;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 12 is the same variable id setVariable accepts, so observers of that property learn that
        // the view model changed.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onTextEdited(int sourceId, Editable s) {
        MobileNumberViewModel viewModel2 = this.viewModel;
        // A null view model drops the edit; sourceId is not read, since each of the two listeners
        // here has a single source.
        if ((viewModel2 != null ? 1 : 0) != 0) {
            viewModel2.onMobileChanged(s);
        }
    }

    @Override
    public final void onItemClicked(int sourceId, View v) {
        MobileNumberViewModel viewModel2 = this.viewModel;
        if ((viewModel2 != null ? 1 : 0) != 0) {
            viewModel2.onSubmit();
        }
    }

    static {
        includes = null;
        viewsById = new SparseIntArray();
        viewsById.put(R.id.rlMobileNoContainer, 5);
        viewsById.put(R.id.rlInstagramDetails, 6);
        viewsById.put(R.id.istaIcon, 7);
        viewsById.put(R.id.country_list, 8);
        viewsById.put(R.id.rlDetails, 9);
        viewsById.put(R.id.emailIcon, 10);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable 12 is accepted; any other id returns false so the caller knows it was not
        // handled.
        if (variableId == 12) { setViewModel((MobileNumberViewModel) variable); return true; }
        return false;
    }
}
