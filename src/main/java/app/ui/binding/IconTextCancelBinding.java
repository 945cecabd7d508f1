package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.model.ImageModel;
import app.ui.controls.FormHolder;
import app.ui.listeners.ClickListener;

/**
 * Binds an ImageModel's color, image and text to a label and an icon, and sends clicks on the
 * Cancel button to the presenter.
 */
public class IconTextCancelBinding extends IconButtonBinding implements ClickListener.ClickHandler  {

    public final LinearLayout mboundView0;

    public IconTextCancelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    // the mapped views are looked up once and handed to the superclass
    private IconTextCancelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: color as local id 0, image as 1 and text as 2.
        super(bindingComponent, root, 3
                , (Button) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[1]);
        this.actionButton.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.label.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.mCallback3 = new ClickListener(this, 1);
        // invalidateAll() leaves only 0x20. That bit sits inside 0x29, 0x2a and 0x2c, so the first pass binds
        // color, image, text and the static setup.
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelColor((c.k.o) object, fieldId);
            case 1 :
                return onChangeModelImage((c.k.o) object, fieldId);
            case 2 :
                return onChangeModelText((c.k.n) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelColor(c.k.o ModelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImage(c.k.o ModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelText(c.k.n ModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int commandKey, View v) {
        // Copied to a local so the null check and the call see the same presenter.
        FormHolder presenter = this.presenter;
        if (presenter != null) {
            presenter.presenter.onBind(v);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageModel model = this.model;
        // Defaults of 0 and null are used whenever model or a field is null, and those defaults
        // are still applied to the views below.
        int modelColorGet = 0;
        int modelImageGet = 0;
        c.k.o ModelColor = null;
        c.k.n ModelText = null;
        c.k.o ModelImage = null;
        String modelTextGet = null;

        // 0x2f is the union of every bit except presenter (0x10). A presenter change alone does no
        // work in executeBindings().
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x29 = color (0x1) | model (0x8) | initial (0x20).
            if ((dirtyFlags & 0x29L) != 0) {

                    if (model != null) {
                        // read model.color
                        ModelColor = model.color;
                    }
                    updateRegistration(0, ModelColor);


                    if (ModelColor != null) {
                        // read model.color.get()
                        modelColorGet = ModelColor.c;
                    }
            }
            // 0x2a = image (0x2) | model (0x8) | initial (0x20).
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (model != null) {
                        // read model.image
                        ModelImage = model.image;
                    }
                    updateRegistration(1, ModelImage);


                    if (ModelImage != null) {
                        // read model.image.get()
                        modelImageGet = ModelImage.c;
                    }
            }
            // 0x2c = text (0x4) | model (0x8) | initial (0x20).
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (model != null) {
                        // read model.text
                        ModelText = model.text;
                    }
                    updateRegistration(2, ModelText);


                    if (ModelText != null) {
                        // read model.text.get()
                        modelTextGet = (String) ModelText.c;
                    }
            }
        }
        // This runs only on the pass after invalidateAll(): the listener, the Cancel text and the text watcher
        // are attached once.
        if ((dirtyFlags & 0x20L) != 0) {

            this.actionButton.setOnClickListener(mCallback3);
            TextViewBindingAdapter.setText(this.actionButton, "Cancel");
            TextViewBindingAdapter.setTextWatcher(this.label, null, null, null, textWatcher);
                if (ViewDataBinding.SDK_INT >= 4) {
                    this.icon.setContentDescription("icon");
                }
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // load the image resource with a 300 ms cross-fade
            ImageView icon = this.icon;
            // The same value, modelImageGet, is passed both as the resource to load and as the
            // placeholder.
            RequestBuilder<Drawable> requestBuilder = Glide.with(icon).load(modelImageGet).apply(new RequestOptions().placeholder(modelImageGet).diskCacheStrategy(DiskCacheStrategy.ALL));
            // The 300 is the cross-fade duration in milliseconds.
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade(300));
            requestBuilder.into(icon);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // Writing text here can fire textWatcher, which writes the same value back into
            // model.text.
            TextViewBindingAdapter.setText(this.label, modelTextGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.label.setTextColor(ContextCompat.getColor(this.label.getContext(), modelColorGet));
        }
    }

    @Override
    public void setModel(ImageModel model) {
        this.model = model;
        synchronized(this) {
            // 0x8 falls inside 0x29, 0x2a and 0x2c, so a new model rebinds color, image and text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(FormHolder presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // 0x10 lies in none of the masks executeBindings() checks, so a new presenter changes no view. It is
            // only read on click.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    // writes the label text back into model.text
    public  InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // read label.getText()
            String textContextGetLabelGetText = TextViewBindingAdapter.getTextString(IconTextCancelBinding.this.label);
            ImageModel model = IconTextCancelBinding.this.model;
            if (model != null) {
                // read model.text
                c.k.n<String> modelText2 = model.text;
                if (modelText2 != null) {
                    modelText2.r(textContextGetLabelGetText);
                }
            }
        }
    };
    public final View.OnClickListener mCallback3;
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.color
        flag 1 (0x2L): model.image
        flag 2 (0x4L): model.text
        flag 3 (0x8L): model
        flag 4 (0x10L): presenter
        flag 5 (0x20L): null
    flag mapping end*/
}
