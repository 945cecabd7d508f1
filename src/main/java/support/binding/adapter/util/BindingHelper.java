package support.binding.adapter.util;

import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Two-way binding helpers for text fields and switches.
 */
public class BindingHelper {

    /**
     * Only static helpers; never instantiated.
     */
    private BindingHelper() {
    }

    public static String getTextString(TextView view) {
        return TextViewBindingAdapter.getTextString(view);
    }

    /**
     * textAttrChanged lets two-way binding read the text back after each change; the three
     * watchers are passed to the adapter unchanged.
     */
    public static void setTextWatcher(TextView view, TextWatcher before, TextWatcher on, TextWatcher after, InverseBindingListener textAttrChanged) {
        TextViewBindingAdapter.setTextWatcher(view, before, on, after, textAttrChanged);
    }

    /**
     * attrChanged tells two-way binding the checked state changed; listener is passed through
     * unchanged.
     */
    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener, InverseBindingListener attrChanged) {
        CompoundButtonBindingAdapter.setListeners(view, listener, attrChanged);
    }
}
