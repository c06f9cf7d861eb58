/*
 * Maps the five swipe tabs, positions 0 to 4, to new typeface, colour, texture, size and shadow
 * fragments, and getCount returns 5 to match. Adding a tab means changing both the switch and the
 * count.
 */
package com.king.textoverphoto.tabswipeview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainTabsAdapter extends FragmentPagerAdapter {
 
    public MainTabsAdapter(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int index) {
        switch (index) {
        case 0:
            return new TypefaceFragment();
        case 1:
            return new ColorFragment();
        case 2:
            return new TextureFragment();
        case 3:
            return new SizeFragment();
        case 4:
            return new ShadowFragment();
        }
 
        // An index outside 0..4 falls back to a fresh typeface tab rather than returning null.
        return new TypefaceFragment();
    }
 
    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 5;
    }
 
}
