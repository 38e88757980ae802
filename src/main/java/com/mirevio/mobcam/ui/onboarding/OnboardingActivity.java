/*
 * Hosts the onboarding pager. start opens the activity sliding in from the bottom, onCreate places
 * one OnboardingFragment in the container, and finish slides it out downward.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;

import com.mirevio.mobcam.R;

import dagger.android.support.DaggerAppCompatActivity;

public class OnboardingActivity extends DaggerAppCompatActivity {

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        // An exit animation of 0 gives the calling screen no animation of its own.
        context.startActivity(intent,
                ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_from_bottom, 0).toBundle());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simple_container);
        FragmentManager fm = getSupportFragmentManager();
        if(fm == null) {
            return;
        }
        // Added only when the container is empty, so after recreation the restored fragment stays
        // and no second copy is added.
        if(fm.findFragmentById(R.id.container) == null) {
            fm.beginTransaction().add(R.id.container, new OnboardingFragment()).commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the slide-out replaces the default closing transition.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
}
