/*
 * Supplies a FragmentPagerAdapter with four read-side pages, creating a fresh fragment through
 * each page class's newInstance whenever the pager asks for a position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.read.ConfigFragment;
import app.ui.read.MemoryFragment;
import app.ui.read.NdefMessageFragment;
import app.ui.read.TamperFragment;

/**
 * Pager of four read pages; the count and titles come from TITLES, and positions in getItem must stay in
 * the same order.
 */
public class ConfigPagerAdapter extends FragmentPagerAdapter {

    public static final String[] TITLES =
            new String[]{"Memory", "NDEF message", "Tamper", "Config"};

    public ConfigPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The pager only asks getItem for positions below this count, so the null default in
        // getItem is never reached while TITLES holds four entries.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return MemoryFragment.newInstance();
            case 1:
                return NdefMessageFragment.newInstance();
            case 2:
                return TamperFragment.newInstance();
            case 3:
                return ConfigFragment.newInstance();
            default:
                return null;
        }

    }
}
