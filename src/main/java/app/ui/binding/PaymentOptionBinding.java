/*
 * Binds a slider card to a PaymentViewModel. Four LiveData values from the model drive the seek
 * bar's progress and max and the text of two labels, and a full invalidation also applies fonts to
 * three labels. Each LiveData sits in a local observable slot (0–3), and onFieldChange turns a
 * change in a slot into its dirty bit. setProgressModel adds bit 16 and invalidateAll sets bit 32.
 * executeBindings snapshots and clears the bits, re-registers and reads only the sources whose
 * bits are set, then writes to the views in a fixed order.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.util.FontHelper;
import app.cart.viewmodel.PaymentViewModel;
import app.ui.ribbon.RibbonAnimator;

import com.valterix.valterix.R;
import androidx.lifecycle.MutableLiveData;

public class PaymentOptionBinding extends ProgressSliderBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Dirty bits: 1 progress, 2 max, 4 and 8 the two label sources, 16 a new model, 32 a full
     * invalidation. The starting value -1 keeps the binding pending until the first
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    public PaymentOptionBinding(DataBindingComponent layoutComponent, View root) {
        // Maps 13 view slots. Slots 0–4 are the tagged card, labels and seek bar, and slots 5–12
        // are the id-only views listed in the static block.
        this(layoutComponent, root, ViewDataBinding.mapBindings(layoutComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public PaymentOptionBinding(DataBindingComponent layoutComponent, View root, Object[] objectArray) {
        // Four local observable fields, one for each LiveData registered in executeBindings (slots
        // 0–3).
        super(layoutComponent, root, 4, (CardView) objectArray[0], (View) objectArray[10], (ImageView) objectArray[12], (ImageView) objectArray[11], (ImageView) objectArray[8], (RelativeLayout) objectArray[5], (LinearLayout) objectArray[7], (RelativeLayout) objectArray[9], (RelativeLayout) objectArray[6], (SeekBar) objectArray[4], (TextView) objectArray[3], (TextView) objectArray[1], (TextView) objectArray[2]);
        this.sliderCard.setTag(null);
        this.slider.setTag(null);
        this.minText.setTag(null);
        this.maxText.setTag(null);
        this.valueText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed. Bit 32 is part of every mask in executeBindings, so one
            // full pass rereads all four sources and also reapplies the fonts.
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int n, Object o, int n2) {
        // n is the slot passed to updateLiveDataRegistration and n2 is the field id. Each handler
        // marks its bit and returns true only when n2 is 0, the id reported for a change of the
        // LiveData's value; any other id is ignored.
        switch (n) {
            default: {
                return false;
            }
            case 3: {
                return this.onChangeSubtitle((MutableLiveData<String>)o, n2);
            }
            case 2: {
                return this.onChangeTitle((MutableLiveData<String>)o, n2);
            }
            case 1: {
                return this.onChangeMax((MutableLiveData<Integer>)o, n2);
            }
            case 0: {
                return this.onChangeProgress((MutableLiveData<Integer>)o, n2);
            }
        }
    }

    @Override
    public void setProgressModel(PaymentViewModel progressModel) {
        // Stored before the bit is set, so the pass triggered below reads this model. Bit 16 is in
        // all four source masks, so a new model, or null, re-registers every LiveData.
        this.mProgressModel = progressModel;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        // Notifies property id 12, the same id that setVariable routes to this method.
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    public final boolean onChangeProgress(MutableLiveData<Integer> observableField, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSubtitle(MutableLiveData<String> observableField, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeMax(MutableLiveData<Integer> observableField, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTitle(MutableLiveData<String> observableField, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final PaymentViewModel progressModel = this.mProgressModel;
        // 0x3F covers all six bits; when none is set, every source read is skipped and the locals
        // keep their defaults.
        final long n = dirtyFlags & 0x3FL;
        String minLabel = null;
        String valueLabel = null;

        int n2 = 0;
        int maxTextValue = 0;

        if (n != 0L) {
            // Mask 0x31 is progress (1) plus new model (16) plus invalidate (32). Example: a
            // progress change alone gives 0x01. That passes here but fails 0x32, 0x34 and 0x38, so
            // only the progress source is reread and only the slider's progress is written.
            if ((dirtyFlags & 0x31L) != 0x0L) {
                LiveData dataSource;
                if (progressModel != null) {
                    dataSource = progressModel.getRibbonsCredit();
                }
                else {
                    dataSource = null;
                }
                // Re-registers slot 0 on the current source. A null source, from a null model,
                // drops the old registration, so a replaced model's LiveData stops driving this
                // binding.
                this.updateLiveDataRegistration(0, dataSource);
                // safeUnbox turns a null model, null source or null value into 0, so the slider
                // falls back to 0 in each of those cases.
                n2 = safeUnbox((dataSource != null) ? (Integer) dataSource.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0x0L) {
                LiveData dataSource;
                if (progressModel != null) {
                    dataSource = progressModel.getRibbonsTotal();
                }
                else {
                    dataSource = null;
                }
                this.updateLiveDataRegistration(1, dataSource);
                maxTextValue = safeUnbox((dataSource != null) ? (Integer) dataSource.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0x0L) {
                LiveData dataSource2;
                if (progressModel != null) {
                    dataSource2 = progressModel.getRibbonsPriceText();
                }
                else {
                    dataSource2 = null;
                }
                this.updateLiveDataRegistration(2, dataSource2);
                // With no model or source, the label stays null and is passed to setText as null.
                if (dataSource2 != null) {
                    minLabel = (String)dataSource2.getValue();
                }
            }

            if ((dirtyFlags & 0x38L) != 0x0L) {
                LiveData dataSource2;
                if (progressModel != null) {
                    dataSource2 = progressModel.getRibbonsText();
                }
                else {
                    dataSource2 = null;
                }
                this.updateLiveDataRegistration(3, dataSource2);
                if (dataSource2 != null) {
                    valueLabel = (String)dataSource2.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0x0L) {
            // Max is written before progress, so when both change in one pass the progress reaches
            // the slider after its range has been updated.
            this.slider.setMax(maxTextValue);
        }
        if ((dirtyFlags & 0x31L) != 0x0L) {
            RibbonAnimator.setProgressSafely(this.slider, n2);
        }
        if ((dirtyFlags & 0x34L) != 0x0L) {
            TextViewBindingAdapter.setText(this.minText, minLabel);
        }
        // bit 0x20 is only set by invalidateAll: fonts are applied once
        if ((dirtyFlags & 0x20L) != 0x0L) {
            FontHelper.setFont(this.minText, "openSansSemiBold");
            FontHelper.setFont(this.maxText, "openSans");
            FontHelper.setFont(this.valueText, "openSans");
        }
        if ((dirtyFlags & 0x38L) != 0x0L) {
            TextViewBindingAdapter.setText(this.valueText, valueLabel);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 5–12. They get no bindings here and reach the superclass only
        // as typed references.
        sViewsWithIds.put(R.id.paymentViewParent, 5);
        sViewsWithIds.put(R.id.rlRibbonsViewContainer, 6);
        sViewsWithIds.put(R.id.rlPaymentOptionInfo, 7);
        sViewsWithIds.put(R.id.ivExpandCollapse, 8);
        sViewsWithIds.put(R.id.rlRibbonsSliderContainer, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.imgRemove, 11);
        sViewsWithIds.put(R.id.imgAdd, 12);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 12 is accepted; any other id is rejected with false.
        if (variableId == 12) { setProgressModel((PaymentViewModel) variable); return true; }
        return false;
    }
}
