/*
 * Shows two settings pages in a swipeable pager with matching tabs and sends an analytics event
 * whenever a tab becomes selected. bindView builds the adapter from two localized titles, links
 * the tab strip to the pager, attaches the listener, applies a bundled font to the tabs and
 * selects the broadcast tab. The ordinals of the Tab enum are used as page positions, so the order
 * of its constants must match the order of the titles.
 */
package com.mirevio.mobcam.ui.settings;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.BaseFragment;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.common.UIUtils;

import java.util.Arrays;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment {

    public enum Tab {
        BROADCAST_SETTINGS,
        PROFILE_SETTINGS
    }

    @BindView(R.id.settings_tabs)
    TabLayout tabLayout;
    @BindView(R.id.settings_viewPager)
    ViewPager viewPager;

    private static final String EXTRA_TAB = "extra_tab";

    @Inject
    AnalyticsHelper analyticsHelper;

    @Override
    protected void bindView() {
        // The titles are listed in Tab ordinal order, broadcast first, then profile.
        SettingsPagerAdapter pagerAdapter = new SettingsPagerAdapter(
                getChildFragmentManager(), Arrays.asList(new String[]{getString(R.string.broadcast_settings), getString(R.string.profile_settings)}));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position other than 0 counts as the profile tab, so a third page would also
                // be reported as profile settings.
                Check.andRun(tab.getPosition() == Tab.BROADCAST_SETTINGS.ordinal(), () -> analyticsHelper.broadcastSettings(), () -> analyticsHelper.profileSettings());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Hides the soft keyboard when a tab is left, so a keyboard opened for an input on
                // one page does not stay over the other.
                UIUtils.hideVirtualKeyboard(getActivity());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The font file is read again from the activity's assets on each bind.
        Check.andRun(getActivity(), (activity) -> com.mirevio.mobcam.common.UIUtils.applyFont(tabLayout, Typeface.createFromAsset(activity.getAssets(), "fonts/Gotham-Medium.otf")));
        // Puts the view on the broadcast page each time the view is bound.
        Check.andRun(tabLayout.getTabAt(Tab.BROADCAST_SETTINGS.ordinal()), (tab) -> tab.select());
    }

    /**
     * Reads the pager's current page, so the result reflects swipes as well as taps; position 0 is
     * the broadcast page.
     */
    public boolean isFirstTabActive() {
        return viewPager.getCurrentItem() == 0;
    }

    @Override
    protected void unbindView() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected int getFragmentLayout() {
        // The layout must contain the settings_tabs and settings_viewPager views that the bound
        // fields expect.
        return R.layout.fragment_settings;
    }
}
