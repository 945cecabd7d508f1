package core.binding;

import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.ItemAdapter;
import app.ui.adapters.ToggleBinding;

/**
 * Binding adapters for the key-config form and the record list.
 */
public class RvBindingAdapter {

    /**
     * Holds static adapters only and is never instantiated.
     */
    private RvBindingAdapter() {
    }

    public static void setLabel(TextView view, String text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setTextChangedListener(TextInputEditText view, ToggleBinding listener) {
        c.t.b0.c0(view, listener);
    }

    /**
     * Shows message while text has another length than length; an empty field (nothing typed
     * yet) shows no error.
     */
    public static void setLengthError(TextInputLayout layout, int length, String text, String message) {
        // Example with length 32: null and "" pass, 31 or 33 characters show the message, exactly
        // 32 clears it.
        boolean valid = text == null || text.isEmpty() || text.length() == length;
        // setError(null) also removes an error shown earlier.
        layout.setError(valid ? null : message);
    }

    public static void setInputText(TextInputEditText view, String text) {
        c.t.b0.w0(view, text);
    }

    public static void setSwitchText(Switch view, String label, String onText, String offText, boolean checked) {
        c.t.b0.u0(view, label, onText, offText, checked);
    }

    public static void bindAdapter(RecyclerView view, ItemAdapter adapter) {
        c.t.b0.o0(view, adapter);
    }
}
