package androidx.databinding;

import android.view.View;

import app.ui.binding.BackgroundBinding;
import app.ui.binding.CardLayoutBindingImpl;
import app.ui.binding.CoordinatorTabPagerBinding;
import app.ui.binding.DynamicConfigBinding;
import app.ui.binding.DynamicTamperStatusBinding;
import app.ui.binding.EncryptParamsBinding;
import app.ui.binding.EncryptionConfigBinding;
import app.ui.binding.GotItBinding;
import app.ui.binding.HomeBinding;
import app.ui.binding.IconTextCancelBinding;
import app.ui.binding.KeyConfigBinding;
import app.ui.binding.ListBinding;
import app.ui.binding.NdefConfigBinding;
import app.ui.binding.NdefParam1Binding;
import app.ui.binding.NdefParam2Binding;
import app.ui.binding.NdefUrlBinding;
import app.ui.binding.NfcFieldBinding;
import app.ui.binding.OutputBinding;
import app.ui.binding.Param3Binding;
import app.ui.binding.Param4Binding;
import app.ui.binding.ProtectionConfigBinding;
import app.ui.binding.RecyclerBinding;
import app.ui.binding.SacModeBinding;
import app.ui.binding.TabPagerDetailBinding;
import app.ui.binding.TamperStatusBinding;
import app.ui.binding.UserDataBinding;

import com.welsaza.s1writer.R;

/**
 * Creates the binding of each data-bound layout (the app's generated-code equivalent): one case
 * per layout id, the layout's root tagged layout/&lt;name&gt;_0.
 */
public class DataBinderMapperImpl {

    /**
     * Each layout id maps to exactly one binding class. The tag is checked before the binding is
     * built, so a view from another layout fails here with its name before any slot is cast.
     * Binding class names do not follow layout names, so a new layout needs its id case, its own
     * name string and the right class together.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                // The string must be the layout's file name exactly, because checkTag compares it
                // with the tag suffix. A typo rejects every view of this layout.
                checkTag(view, "activity_main");
                return new BackgroundBinding(bindingComponent, view);
            case R.layout.activity_read:
                checkTag(view, "activity_read");
                return new CoordinatorTabPagerBinding(bindingComponent, view);
            case R.layout.activity_write:
                checkTag(view, "activity_write");
                return new TabPagerDetailBinding(bindingComponent, view);
            case R.layout.fragment_main:
                checkTag(view, "fragment_main");
                return new HomeBinding(bindingComponent, view);
            case R.layout.fragment_read_tap:
                checkTag(view, "fragment_read_tap");
                return new NfcFieldBinding(bindingComponent, view);
            case R.layout.fragment_read_memory:
                checkTag(view, "fragment_read_memory");
                return new OutputBinding(bindingComponent, view);
            case R.layout.fragment_read_configuration:
                checkTag(view, "fragment_read_configuration");
                return new ListBinding(bindingComponent, view);
            case R.layout.fragment_read_tamper:
                checkTag(view, "fragment_read_tamper");
                return new TamperStatusBinding(bindingComponent, view);
            case R.layout.fragment_read_ndef_message:
                checkTag(view, "fragment_read_ndef_message");
                return new RecyclerBinding(bindingComponent, view);
            case R.layout.fragment_config_protection:
                checkTag(view, "fragment_config_protection");
                return new ProtectionConfigBinding(bindingComponent, view);
            case R.layout.partial_config_protection:
                checkTag(view, "partial_config_protection");
                return new KeyConfigBinding(bindingComponent, view);
            case R.layout.fragment_config_dynamic_data:
                checkTag(view, "fragment_config_dynamic_data");
                return new DynamicConfigBinding(bindingComponent, view);
            case R.layout.partial_config_dynamic_sac_mode:
                checkTag(view, "partial_config_dynamic_sac_mode");
                return new SacModeBinding(bindingComponent, view);
            case R.layout.partial_config_dynamic_tamper_status:
                checkTag(view, "partial_config_dynamic_tamper_status");
                return new DynamicTamperStatusBinding(bindingComponent, view);
            case R.layout.fragment_config_encryp_setting:
                checkTag(view, "fragment_config_encryp_setting");
                return new EncryptionConfigBinding(bindingComponent, view);
            case R.layout.partial_config_encryption_key:
                checkTag(view, "partial_config_encryption_key");
                return new EncryptParamsBinding(bindingComponent, view);
            case R.layout.partial_config_encryption_user_data:
                checkTag(view, "partial_config_encryption_user_data");
                return new UserDataBinding(bindingComponent, view);
            case R.layout.dialog_fragment_tap:
                checkTag(view, "dialog_fragment_tap");
                return new IconTextCancelBinding(bindingComponent, view);
            case R.layout.dialog_fragment_warning:
                checkTag(view, "dialog_fragment_warning");
                return new GotItBinding(bindingComponent, view);
            case R.layout.fragment_config_ndef_message:
                checkTag(view, "fragment_config_ndef_message");
                return new NdefConfigBinding(bindingComponent, view);
            case R.layout.partial_config_ndef_message:
                checkTag(view, "partial_config_ndef_message");
                return new NdefUrlBinding(bindingComponent, view);
            case R.layout.partial_config_ndef_param_1:
                checkTag(view, "partial_config_ndef_param_1");
                return new NdefParam1Binding(bindingComponent, view);
            case R.layout.partial_config_ndef_param_2:
                checkTag(view, "partial_config_ndef_param_2");
                return new NdefParam2Binding(bindingComponent, view);
            case R.layout.partial_config_ndef_param_3:
                checkTag(view, "partial_config_ndef_param_3");
                return new Param3Binding(bindingComponent, view);
            case R.layout.partial_config_ndef_param_4:
                checkTag(view, "partial_config_ndef_param_4");
                return new Param4Binding(bindingComponent, view);
            case R.layout.item_card:
                checkTag(view, "item_card");
                return new CardLayoutBindingImpl(bindingComponent, view);
            default:
                // An id without a case is an error, never a null binding. The id prints in hex, so
                // 255 shows as 0xff.
                throw new IllegalArgumentException("No binding for layout id 0x" + Integer.toHexString(layoutId));
        }
    }

    /**
     * A layout without its root tag would leave slot 0 empty; fail here with the layout's name.
     */
    private static void checkTag(View view, String layout) {
        // This is the plain tag, not the dataBinding key. A null or non-String value fails the
        // first test below, so the casts never throw.
        Object tag = view.getTag();
        // The slash before the name stops a shorter name from matching a longer one: for "main",
        // the tag "layout/fragment_main_0" ends with "_main_0" but not "/main_0", so it is
        // rejected. Only the prefix "layout" is checked, so "layout-land/fragment_main_0" passes
        // for fragment_main.
        if (!(tag instanceof String) || !((String) tag).startsWith("layout") || !((String) tag).endsWith("/" + layout + "_0")) {
            // The received tag is printed as it is, including "null" when the root has none.
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
        }
    }
}
