/*
 * Feeds the onboarding ViewPager three fixed pages, each a LayoutFragment that inflates one
 * onboarding layout. The fragments are created once per adapter, and getItem returns those same
 * instances.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirevio.mobcam.R;

import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter
 */

public class OnboardingPagerAdapter extends FragmentPagerAdapter  {

    private List<LayoutFragment> fragments;

    private List<Integer> fragmentLayouts = Arrays.asList(
            R.layout.layout_onboarding1,
            R.layout.layout_onboarding2,
            R.layout.layout_onboarding3);

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
        // Arrays.asList gives a fixed-size list, so getCount is always 3 and getItem throws
        // IndexOutOfBoundsException for any position outside 0 to 2.
        fragments = Arrays.asList(
                LayoutFragment.newInstance(R.layout.layout_onboarding1),
                LayoutFragment.newInstance(R.layout.layout_onboarding2),
                LayoutFragment.newInstance(R.layout.layout_onboarding3));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
