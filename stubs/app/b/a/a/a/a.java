// Stand-in for the shortened class b.a.a.a.a, the merged static binding adapters of the data
// binding runtime the bindings call (text, text watcher, checked listeners, spinner selection).
package b.a.a.a;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binding adapters of the views' two-way attributes.
 */
public final class a {
    // The watcher K0 set on each view, so a new one replaces it and c0's stays.
    private static final Map<TextView, TextWatcher> textWatchers = new WeakHashMap<>();

    private a() {
    }

    /**
     * The view's text as a String.
     */
    public static String X(TextView view) {
        return view.getText().toString();
    }

    /**
     * One watcher per view calling the given watchers' parts and then textAttrChanged on each
     * change; replaces the watcher this method set before.
     */
    public static void K0(TextView view, TextWatcher before, TextWatcher on, TextWatcher after, InverseBindingListener textAttrChanged) {
        TextWatcher watcher = null;
        if (before != null || on != null || after != null || textAttrChanged != null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, afterCount);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, beforeCount, count);
                    }
                    if (textAttrChanged != null) {
                        textAttrChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        TextWatcher old = watcher == null ? textWatchers.remove(view) : textWatchers.put(view, watcher);
        if (old != null) {
            view.removeTextChangedListener(old);
        }
        if (watcher != null) {
            view.addTextChangedListener(watcher);
        }
    }

    /**
     * One listener calling the given listener, then attrChanged (each when set).
     */
    public static void D0(CompoundButton view, CompoundButton.OnCheckedChangeListener listener, InverseBindingListener attrChanged) {
        if (attrChanged == null) {
            view.setOnCheckedChangeListener(listener);
            return;
        }
        view.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
            attrChanged.onChange();
        });
    }

    /**
     * Checks or unchecks the button when it differs.
     */
    public static void t0(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /**
     * Selects the position when it differs.
     */
    public static void I0(Spinner view, int position) {
        if (view.getSelectedItemPosition() != position) {
            view.setSelection(position);
        }
    }
}
