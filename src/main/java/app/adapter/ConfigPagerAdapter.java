package app.adapter;

import c.m.d.c0;
import c.m.d.h0;
import c.m.d.m;

import app.ui.read.ConfigFragment;
import app.ui.read.MemoryFragment;
import app.ui.read.NdefMessageFragment;
import app.ui.read.TamperFragment;

/**
 * Pager of four read pages; the count and titles come from TITLES, and positions in f must stay in
 * the same order.
 */
public class ConfigPagerAdapter extends h0 {

    public static final String[] TITLES =
            new String[]{"Memory", "NDEF message", "Tamper", "Config"};

    public ConfigPagerAdapter(c0 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return TITLES.length;
    }

    @Override
    public CharSequence d(int position) {
        return TITLES[position];
    }

    @Override
    public m f(int position) {

        // Any position outside 0 to 3 yields null.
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
