/*
 * Supplies the settings view pager. getItem builds a new BroadcastSettingsFragment for the
 * position equal to the BROADCAST_SETTINGS tab's ordinal and a ProfileSettingsFragment for any
 * other position. The page count and titles both come from the list given to the constructor.
 */
package com.mirevio.mobcam.ui.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirevio.mobcam.ui.settings.broadcast.BroadcastSettingsFragment;
import com.mirevio.mobcam.ui.settings.profile.ProfileSettingsFragment;

import java.util.List;

/**
 * The settings pages in {@link SettingsFragment.Tab} order: broadcast settings, then profile
 * settings. The titles are given in the same order.
 */
public class SettingsPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public SettingsPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the broadcast ordinal is matched, so every other position in range gets a profile
        // page.
        return position == SettingsFragment.Tab.BROADCAST_SETTINGS.ordinal()
                ? new BroadcastSettingsFragment()
                : new ProfileSettingsFragment();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
