/*
 * Binds a ripple field layout to a ProgressModel. Six observable fields of the model drive the
 * label text, the secret text's content, colour and duration, the ripple colour, and whether the
 * ripple animation runs. Each observable has its own dirty bit; setting a model adds 0x40 and a
 * full invalidate adds 0x80. executeBindings takes and clears the bits under the lock, re-reads
 * and re-registers only the fields whose masks match, then updates the matching views. Text typed
 * into the secret text and the label is written back to the model's title and subtitle by two
 * inverse listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.ProgressModel;
import app.widget.ripple.RippleDot;

import com.welsaza.s1writer.R;
import com.welsaza.s1writer.widgets.layouts.RippleBackground;
import com.welsaza.s1writer.widgets.views.SecretTextView;

public class NfcFieldBinding extends RippleFieldBinding {

    /**
     * Bits are 0x1 title, 0x2 progress, 0x4 loading, 0x8 enabled, 0x10 count, 0x20 subtitle, 0x40
     * new model and 0x80 full rebind; the constructor's invalidateAll replaces the initial -1 with
     * 0x80.
     */
    public long dirtyFlags = -1;

    @Nullable
    public final ConstraintLayout container;

    public NfcFieldBinding(DataBindingComponent component, View view) {
        // Seven slots: 0 container, 1 ripple, 2 icon, 3 secret text and 4 label come from binding
        // tags, while 5 and 6 are the guidelines found through sViewIds.
        this(component, view, mapBindings(component, view,
                7, null, sViewIds));
    }

    private NfcFieldBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Six is the number of observable fields this binding registers, matching local indexes 0
        // through 5 in updateRegistration and onFieldChange.
        super(component, view, 6,
                (Guideline) bindings[6],
                (Guideline) bindings[5],
                (ImageView) bindings[2],
                (RippleBackground) bindings[1],
                (SecretTextView) bindings[3],
                (TextView) bindings[4]);
        this.icon.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.rippleView.setTag(null);
        this.secretText.setTag(null);
        this.label.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80;
        }
        requestRebind();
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
    public boolean onFieldChange(int localIndex, Object object, int fieldId) {
        // localIndex is the slot given to updateRegistration in executeBindings; any other index
        // is reported as unhandled.
        switch (localIndex) {
            case 0 : {
                return onChangeTitle((ObservableField<String>) object, fieldId);
            }
            case 1 : {
                return onChangeProgress((ObservableInt) object, fieldId);
            }
            case 2 : {
                return onChangeLoading((ObservableBoolean) object, fieldId);
            }
            case 3 : {
                return onChangeEnabled((ObservableInt) object, fieldId);
            }
            case 4 : {
                return onChangeCount((ObservableInt) object, fieldId);
            }
            case 5 : {
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        // Only fieldId 0, which the library sends when the whole observable changes, sets the bit
        // and returns true; the five handlers below follow the same rule with their own bits.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(ObservableInt Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableInt Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(ObservableInt Count, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ProgressModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x40 is part of every field mask below, so all six observables are re-read and
            // re-registered against the new model, even a null one.
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Defaults used when the model or a field is null; each default reaches a view only when
        // that view's mask also matched, so views that were not flagged keep their state.
        String title = null;
        int progress = 0;
        boolean loading = false;
        String subtitle = null;
        int enabled = 0;
        int count = 0;
        ProgressModel model = this.viewModel;

        // 0xff covers every bit, so this outer check skips the reads only when nothing is pending.
        if ((flags & 0xffL) != 0) {

            // Each mask is the field's own bit plus 0x40 and 0x80; for example 0xc1 is 0x80, 0x40
            // and 0x1, so the title is re-read on a title change, a new model or a full rebind.
            if ((flags & 0xc1L) != 0) {

                ObservableField<String> Title = null;
                if (model != null) {
                    Title = model.title;
                }
                // Registering null drops the listener left on a previous model's field; a non-null
                // field gets this binding as its listener under slot 0.
                updateRegistration(0, Title);

                if (Title != null) {
                    title = Title.get();
                }
            }
            if ((flags & 0xc2L) != 0) {

                ObservableInt Progress = null;
                if (model != null) {
                    Progress = model.progress;
                }
                updateRegistration(1, Progress);

                if (Progress != null) {
                    progress = Progress.get();
                }
            }
            if ((flags & 0xc4L) != 0) {

                ObservableBoolean Loading = null;
                if (model != null) {
                    Loading = model.loading;
                }
                updateRegistration(2, Loading);

                if (Loading != null) {
                    loading = Loading.get();
                }
            }
            if ((flags & 0xc8L) != 0) {

                ObservableInt Enabled = null;
                if (model != null) {
                    Enabled = model.enabled;
                }
                updateRegistration(3, Enabled);

                if (Enabled != null) {
                    enabled = Enabled.get();
                }
            }
            if ((flags & 0xd0L) != 0) {

                ObservableInt Count = null;
                if (model != null) {
                    Count = model.count;
                }
                updateRegistration(4, Count);

                if (Count != null) {
                    count = Count.get();
                }
            }
            if ((flags & 0xe0L) != 0) {

                ObservableField<String> Subtitle = null;
                if (model != null) {
                    Subtitle = model.subtitle;
                }
                updateRegistration(5, Subtitle);

                if (Subtitle != null) {
                    subtitle = Subtitle.get();
                }
            }
        }
        // Runs only on a full rebind: it sets the icon description once and attaches text watchers
        // that fire the inverse listeners when the text is edited.
        if ((flags & 0x80L) != 0) {
            // setContentDescription needs API level 4 or later.
            if (getBuildSdkInt() >= 4) {

                this.icon.setContentDescription("nfc field");
            }

            TextViewBindingAdapter.setTextWatcher(this.secretText, null,
                    null, null, this.secretTextCallback);

            TextViewBindingAdapter.setTextWatcher(this.label, null,
                    null, null, this.labelCallback);
        }
        if ((flags & 0xc4L) != 0) {

            // start or stop the ripple animation
            RippleBackground ripple = this.rippleView;
            // The running flag keeps a repeated true from restarting the animator and a repeated
            // false from ending it twice; the dots are made visible before each start.
            if (loading) {
                if (!ripple.animationRunning) {
                    for (RippleDot dot : ripple.rippleViews) {
                        dot.setVisibility(View.VISIBLE);
                    }
                    ripple.animatorSet.start();
                    ripple.animationRunning = true;
                }
            } else if (ripple.animationRunning) {
                ripple.animatorSet.end();
                ripple.animationRunning = false;
            }
        }
        if ((flags & 0xc8L) != 0) {

            // The colour is written only when it differs from the current one; with no model or
            // field it becomes 0.
            if (this.rippleView.getRippleColor() != enabled) {
                this.rippleView.setRippleColor(enabled);
            }
        }
        if ((flags & 0xc1L) != 0) {

            // fade the old text out and the new text in
            SecretTextView field = this.secretText;
            // With a null model or title field, the same animator sequence runs and the text is
            // set to null.
            field.visible = false;
            field.animator.start();
            field.setText(title);
            field.visible = true;
            field.animator.start();
        }
        if ((flags & 0xd0L) != 0) {

            // count is used directly as a colour int, so the default 0 gives fully transparent
            // text.
            this.secretText.setTextColor(count);
        }
        if ((flags & 0xc2L) != 0) {

            // progress is passed unchanged as the secret text's duration, 0 when absent.
            this.secretText.setDuration(progress);
        }
        if ((flags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.label, subtitle);
        }
    }

    public InverseBindingListener secretTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the current secret text into model.title; nothing is written when the model
            // or its title field is null.
            String value = TextViewBindingAdapter.getTextString(secretText);
            ProgressModel model = viewModel;

            if ((model != null) ? true : false) {
                ObservableField<String> Title = model.title;

                boolean doit = (Title != null) ? true : false;
                if (doit) {

                    Title.set(value);
                }
            }
        }
    };
    public InverseBindingListener labelCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the label text into model.subtitle under the same null checks as the secret
            // text listener.
            String value = TextViewBindingAdapter.getTextString(label);
            ProgressModel model = viewModel;

            if ((model != null) ? true : false) {
                ObservableField<String> Subtitle = model.subtitle;

                boolean doit = (Subtitle != null) ? true : false;
                if (doit) {

                    Subtitle.set(value);
                }
            }
        }
    };

    /**
     * The guidelines carry no binding tags, so they are found by id into slots 5 and 6, which the
     * constructor passes in reverse order.
     */
    public static final SparseIntArray sViewIds;
    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.guideline_header, 5);
        sViewIds.put(R.id.guideline_footer, 6);
    }

}
