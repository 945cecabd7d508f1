/*
 * Binds the home screen layout: a title TextView shown two-way against VersionModel.version, plus
 * read and writer image buttons that open ReadActivity or WriteActivity from the presenter's
 * MainFragment. The setters, the observable callback and invalidateAll only set bits in dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * refreshes only the views they cover. Bit 0x1 marks a version value change, 0x2 a new model, 0x4
 * a new presenter and 0x8 a full refresh; the presenter is read at click time, so setting it alone
 * changes no view.
 */
package app.ui.binding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welsaza.s1writer.R;
import com.welsaza.s1writer.ui.Read.ReadActivity;
import com.welsaza.s1writer.ui.Write.WriteActivity;

import app.model.VersionModel;
import app.ui.controls.KeyHolder;
import app.ui.listeners.ClickListener;
import app.ui.main.MainFragment;

public class HomeBinding extends GuidelineConfigBindingBase implements ClickListener.ClickHandler {
    /**
     * Maps the ids of the three guidelines, which are found by id rather than by binding tag, to
     * slots 5 to 7 of the array mapBindings fills; slots 0 to 4 hold the tagged views.
     */
    public static final SparseIntArray VIEW_IDS;
    public final View.OnClickListener writerClickListener;
    public final View.OnClickListener readClickListener;
    /**
     * Bits of pending rebind work, guarded by synchronized(this) in the setters, callbacks and
     * executeBindings.
     */
    public long dirtyFlags;

    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final ImageView readButton;
    public final ImageView writerButton;
    public final ImageView logoView;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.guideline_horizontal_50, 5);
        VIEW_IDS.put(R.id.guideline_horizontal_90, 6);
        VIEW_IDS.put(R.id.guideline_vertical_50, 7);
    }

    public HomeBinding(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings fills an 8-slot array with the root's views, so the private constructor can
        // cast each slot once into a final field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    // The views are looked up once and then handed to the real constructor
    private HomeBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1,
                (Guideline) bindings[5],
                (Guideline) bindings[6],
                (Guideline) bindings[7]);
        // -1 sets every bit; invalidateAll at the end of the constructor replaces it with 8, so a
        // full refresh is pending from construction on.
        dirtyFlags = -1;
        rootLayout = ((ConstraintLayout) bindings[0]);
        // Clearing the tag removes the marker mapBindings used to find the view.
        this.rootLayout.setTag(null);
        this.logoView = ((ImageView) bindings[1]);
        this.logoView.setTag(null);
        this.readButton = ((ImageView) bindings[2]);
        this.readButton.setTag(null);
        this.writerButton = ((ImageView) bindings[3]);
        this.writerButton.setTag(null);
        this.titleView = ((TextView) bindings[4]);
        this.titleView.setTag(null);
        // Tags the root with this binding so DataBindingUtil.getBinding(root) can return it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The numbers passed here are the ids onItemClick switches on: 2 opens WriteActivity and 1
        // opens ReadActivity.
        writerClickListener = (new ClickListener(this, 2));
        readClickListener = (new ClickListener(this, 1));
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x8 passes both tests in executeBindings, so dropping
            // older bits loses no work.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, Object object, final int fieldId) {
        // Slot 0 is the only observable slot, the one executeBindings registers to model.version;
        // any other slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0: {
                return onChangeGuidelineModelVersion((ObservableField) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeGuidelineModelVersion(ObservableField object, final int fieldId) {
        // Field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(VersionModel guidelineModel) {
        this.guidelineModel = guidelineModel;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        // After marking bit 0x2, notifies property 1 to observers of this binding and schedules
        // executeBindings, which rereads version from the new model and moves the slot-0
        // registration onto it.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(KeyHolder guidelinePresenter) {
        this.guidelinePresenter = guidelinePresenter;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(final int id, final View view) {
        KeyHolder guidelinePresenter;
        // With no presenter the click is ignored. Otherwise the presenter's presenter field is
        // cast to MainFragment, and the new activity starts only while the fragment returns a host
        // activity, using fade animations for the transition.
        switch (id) {
            case 1: {
                guidelinePresenter = this.guidelinePresenter;
                if (guidelinePresenter != null) {
                    final MainFragment fragment = (MainFragment) guidelinePresenter.presenter;
                    if (fragment != null) {
                        final Intent intent = new Intent(fragment.getContext(), ReadActivity.class);
                        final Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                    else {
                        throw null;
                    }
                }
                break;
            }
            case 2: {
                guidelinePresenter = this.guidelinePresenter;
                if (guidelinePresenter != null) {
                    final MainFragment fragment2 = (MainFragment) guidelinePresenter.presenter;
                    if (fragment2 != null) {
                        final Intent intent2 = new Intent(fragment2.getContext(), WriteActivity.class);
                        final Activity activity2 = fragment2.getActivity();
                        if (activity2 != null) {
                            activity2.startActivity(intent2);
                            activity2.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                    else {
                        throw null;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the bits in one locked step means a change arriving during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String versionGet = null;
        VersionModel guidelineModel = this.guidelineModel;
        ObservableField version = null;
        // 0xB is 0x1 | 0x2 | 0x8, so the title is refreshed on a version change, a new model or a
        // full refresh. Example: setPresenter alone leaves dirtyFlags at 0x4, and 0x4 & 0xB is 0,
        // so this block is skipped.
        if ((dirtyFlags & 0xB) != 0x0L) {
            if (guidelineModel != null) {
                version = guidelineModel.version;
            }
            // Moves the slot-0 listener onto the current version observable, or drops it when the
            // model or version is null; in that case versionGet stays null and setText below
            // receives null.
            updateRegistration(0, version);
            if (version != null) {
                versionGet = (String) version.get();
            }
        }

        // One-time setup of descriptions and touch handling after invalidateAll()
        if ((dirtyFlags & 0x8) != 0x0L) {
            if (Build.VERSION.SDK_INT >= 4) {
                this.logoView.setContentDescription("logo");
                this.readButton.setContentDescription("read button");
                this.writerButton.setContentDescription("writer button");
            }
            AppCompatResources.getDrawable(this.readButton.getContext(), R.drawable.btn_read);
            final ImageView readButton = this.readButton;
            final Drawable readDrawable = AppCompatResources.getDrawable(this.readButton.getContext(), R.drawable.btn_read);
            final View.OnClickListener readClickListener = this.readClickListener;
            // The lambda captures the drawable, readClickListener and the button as final locals
            // and passes them, with the touched view and event, to c.t.b0.U on every touch.
            readButton.setOnTouchListener((touchedView, event) -> c.t.b0.U(readDrawable, readClickListener, readButton, touchedView, event));
            final ImageView readButton2 = this.readButton;
            c.t.b0.s0(readButton2, AppCompatResources.getDrawable(readButton2.getContext(), R.drawable.btn_read), true);
            AppCompatResources.getDrawable(this.writerButton.getContext(), R.drawable.btn_writer);
            final ImageView writerButton = this.writerButton;
            final Drawable writerDrawable = AppCompatResources.getDrawable(this.writerButton.getContext(), R.drawable.btn_writer);
            final View.OnClickListener writerClickListener = this.writerClickListener;
            // Built the same way as the read button, but from the btn_writer drawable and
            // writerClickListener.
            writerButton.setOnTouchListener((touchedView, event) -> c.t.b0.U(writerDrawable, writerClickListener, writerButton, touchedView, event));
            final ImageView writerButton2 = this.writerButton;
            c.t.b0.s0(writerButton2, AppCompatResources.getDrawable(writerButton2.getContext(), R.drawable.btn_writer), true);
            // The watcher is attached before setText below, so the title is already wired to
            // readLabelCallback when its text is first filled in.
            TextViewBindingAdapter.setTextWatcher(this.titleView, null, null, null, readLabelCallback);
        }
        // Shares the 0xB mask with the read above, so versionGet is set exactly when this block
        // runs.
        if ((dirtyFlags & 0xB) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleView, versionGet);
        }
    }

    // Writes text edited in the title view back into the model
    public InverseBindingListener readLabelCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the title text changes; the new text is written into model.version, and
            // dropped when the model or its version field is null.
            String readLabelValue = TextViewBindingAdapter.getTextString(titleView);
            VersionModel guidelineModel = HomeBinding.this.guidelineModel;
            if (guidelineModel != null) {
                ObservableField<String> version = guidelineModel.version;
                if (version != null) {
                    version.set(readLabelValue);
                }
            }
        }
    };
}
