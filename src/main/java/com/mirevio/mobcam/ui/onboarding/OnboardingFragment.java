/*
 * Runs the onboarding pager. While it is shown it forces portrait, its pages come from
 * OnboardingPagerAdapter, and a done button appears on the last page. Pressing done records
 * completion, clears the first-start flag, restores the orientation kept from before, and backs
 * out of the host activity.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.base.BaseFragment;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

public class OnboardingFragment extends BaseFragment {

    @BindView(R.id.onboarding_done)
    View doneButton;
    @BindView(R.id.onboarding_viewPager)
    ViewPager viewPager;
    @BindView(R.id.onboarding_page_indicator)
    CirclePageIndicator pageIndicator;

    @Inject
    Prefs prefs;
    @Inject
    AnalyticsHelper analyticsHelper;
    /**
     * The activity's requested orientation from before bindView forced portrait; finishOnboarding
     * puts it back.
     */
    private int requestedOrientation;

    private OnboardingPagerAdapter adapter;
    @Override
    protected void bindView() {
        Check.andRun(getActivity(), activity -> {
            requestedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        adapter = new OnboardingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        // The listener is set on the indicator, which takes the pager's page events after
        // setViewPager and passes them on here.
        pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Shown only on the last page. With 3 pages, position 2 equals getCount() - 1 and
                // shows the button, while positions 0 and 1 hide it.
                doneButton.setVisibility(position == (adapter.getCount()-1) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void unbindView() {}

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_onboarding;
    }

    @Override
    public void showProgress() {}

    @Override
    public void hideProgress() {}

    @OnClick(R.id.onboarding_done)
    void onDoneClick() {
        analyticsHelper.onboardingCompleted();
        finishOnboarding();
    }

    private void finishOnboarding() {
        prefs.clearFirstStart();
        Check.andRun(getActivity(), activity->{
            // An earlier UNSPECIFIED is mapped to SENSOR; any other earlier value is restored as
            // it was.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                activity.setRequestedOrientation(requestedOrientation);
            }
        });
        // Leaves through the activity's back handling rather than a direct finish.
        Check.andRun(getActivity(), activity->activity.onBackPressed());
    }
}
