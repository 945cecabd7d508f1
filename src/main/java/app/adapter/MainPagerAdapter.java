/*
 * Feeds a FragmentPagerAdapter with four configuration pages, building a new fragment from each
 * page class's newInstance when the pager requests its position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.config.CheckFragment;
import app.ui.config.DynamicDataFragment;
import app.ui.config.EncryptionSettingFragment;
import app.ui.config.ProtectionConfigFragment;

/**
 * Pager of four pages; the page count and titles both come from TITLES, so a page added to getItem needs
 * a matching title here.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public static final String[] TITLES =
            new String[]{"Protection", "Dynamic Data", "Encryption Setting", "NDEF message"};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Positions requested by the pager stay below this count, which keeps the null default in
        // getItem out of reach while TITLES has four entries.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to 3.
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return ProtectionConfigFragment.newInstance();
            case 1:
                return DynamicDataFragment.newInstance();
            case 2:
                return EncryptionSettingFragment.newInstance();
            case 3:
                return CheckFragment.newInstance();
            default:
                return null;
        }
    }
}
