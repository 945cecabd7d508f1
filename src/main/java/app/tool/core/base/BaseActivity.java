package app.tool.core.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BaseDialogFragment;

import nfc.reader.TagDriver;

/**
 * Base activity that splits creation into abstract steps: the layout is bound first, then the
 * background, then the fragments, and saved state is restored only when there is some.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void bindLayout();

    public abstract void initBackground();

    public abstract void initFragment(Bundle savedInstanceState);

    public abstract void saveInstanceState(Bundle outState);

    public abstract void restoreInstanceState(Bundle savedInstanceState);

    public abstract BaseDialogFragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The NFC driver needs the context before initBackground asks it whether NFC is on.
        TagDriver.getInstance().initialize(getApplicationContext());
        // The steps run in this fixed order on every creation, so each may use what the earlier
        // ones set up.
        bindLayout();
        initBackground();
        initFragment(savedInstanceState);
        // Restore runs after initFragment and never receives null.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Super runs first, so the platform's saved state is in outState before the subclass adds
        // its entries.
        super.onSaveInstanceState(outState);
        saveInstanceState(outState);
    }
}
