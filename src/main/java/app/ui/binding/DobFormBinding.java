package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.birthdate.BirthDateViewModel;
import app.signup.listeners.TextChangeForwarder;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class DobFormBinding extends DobFormBaseBinding implements TextChangeForwarder.TextChangeListener  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These ids take slots 10–13. Slots 0–9 are the views whose tags are cleared below, which
    // gives 14 slots.
    sViewsWithIds.put(R.id.llMainArea, 10);
    sViewsWithIds.put(R.id.rlBirthDayContainer, 11);
    sViewsWithIds.put(R.id.tvBirthDayError, 12);
    sViewsWithIds.put(R.id.rlDobContainer, 13);
  }

    // bit 0x1: presenter changed, bit 0x2: full rebind requested
    public long mDirtyFlags = -1;

    // views
    public final TextView tv_title;
    public final TextView subtitle;

    public final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged textWatcher;

  public DobFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public DobFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // scrollContainer at slot 0 is the root. The label and text views fill slots 2–9, except 4 and
    // 7, which this class holds as tv_title and subtitle.
    super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (LinearLayout) bindings[10]
            , (RelativeLayout) bindings[11]
            , (LinearLayout) bindings[13]
            , (ScrollView) bindings[0]
            , (TextView) bindings[12]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
        );
    this.birthDayDayField.setTag(null);
    this.tv_title = (TextView) bindings[4];
    this.tv_title.setTag(null);
    this.subtitle = (TextView) bindings[7];
    this.subtitle.setTag(null);
    this.scrollContainer.setTag(null);
    this.tvDaysLabel.setTag(null);
    this.tvMonthsLabel.setTag(null);
    this.tvYearLabel.setTag(null);
    this.txtDetails.setTag(null);
    this.txtWhy2.setTag(null);
    this.txtWhy6.setTag(null);
    setRootTag(root);
      // Created before invalidateAll(), so the field is set before any pass reads it in executeBindings().
      this.textWatcher = new TextChangeForwarder(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only 0x2 is set, and it replaces any pending 0x1. executeBindings() acts on 0x2 alone.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // 12 is the binding id that setPresenter notifies
    if (12 == variableId) {
      setPresenter((BirthDateViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setPresenter(BirthDateViewModel Presenter) {
    // The presenter is stored before the flag is raised, so a pass that sees 0x1 also sees the new
    // presenter.
    this.mPresenter = Presenter;
    synchronized(this) {
        // executeBindings() never tests 0x1, so this bit marks the binding dirty without reapplying fonts. The
        // new presenter is used from the next edit on.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  // Forwards text edits of the birth date field to the presenter
  @Override
  public final void onTextEdited(int sourceId, Editable s) {
        // The field is read once into a local, so a setPresenter(null) between the check and the
        // call cannot cause a NullPointerException. Edits made before a presenter is set are
        // dropped.
        BirthDateViewModel presenter = mPresenter;
        if (presenter != null) {
            presenter.onTextChanged(s);
        }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock. A setPresenter or invalidateAll() during the apply raises its bit
    // again for a later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fonts and textWatcher are handled only after invalidateAll() has set 0x2. A presenter change alone (0x1)
    // skips this block.
    if ((dirtyFlags & 0x2L) != 0) {
      FontHelper.setFont(this.birthDayDayField, "openSansBold");
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.birthDayDayField, ((null)), ((null)), this.textWatcher, null);

        FontHelper.setFont(this.tv_title, "openSansBold");

        FontHelper.setFont(this.subtitle, "openSansBold");

        FontHelper.setFont(this.tvDaysLabel, "openSans");

        FontHelper.setFont(this.tvMonthsLabel, "openSans");

        FontHelper.setFont(this.tvYearLabel, "openSans");

        FontHelper.setFont(this.txtDetails, "openSans");

        FontHelper.setFont(this.txtWhy2, "openSans");

        FontHelper.setFont(this.txtWhy6, "openSans");
    }
  }
}
