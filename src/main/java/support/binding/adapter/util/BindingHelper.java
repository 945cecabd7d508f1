package support.binding.adapter.util;

import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

/**
 * Two-way binding helpers for text fields and switches.
 */
public class BindingHelper {

    private BindingHelper() {
    }

    public static String getTextString(TextView view) {
        return b.a.a.a.a.X(view);
    }

    public static void setTextWatcher(TextView view, TextWatcher before, TextWatcher on, TextWatcher after, InverseBindingListener textAttrChanged) {
        b.a.a.a.a.K0(view, before, on, after, textAttrChanged);
    }

    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener, InverseBindingListener attrChanged) {
        b.a.a.a.a.D0(view, listener, attrChanged);
    }
}
