// Stand-in for the data binding runtime's TextViewBindingAdapter (not served by any registry):
// the text adapters the bindings call.
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

public class TextViewBindingAdapter {
    // The watcher setTextWatcher set on each view, so a new one replaces it and b0.c0's stays.
    private static final Map<TextView, TextWatcher> textWatchers = new WeakHashMap<>();

    /**
     * Sets the text only when the content differs; null and "" count as equal, so a two-way
     * watcher on the same view does not fire again.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (TextUtils.isEmpty(text) && TextUtils.isEmpty(oldText))) {
            return;
        }
        if (text != null && oldText != null && TextUtils.equals(text.toString(), oldText.toString())) {
            return;
        }
        view.setText(text);
    }

    /**
     * The view's text as a String.
     */
    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /**
     * One watcher per view calling the given watchers' parts and then textAttrChanged on each
     * change; replaces the watcher this method set before.
     */
    public static void setTextWatcher(TextView view, TextWatcher before, TextWatcher on, TextWatcher after, InverseBindingListener textAttrChanged) {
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
}
