/*
 * Custom frame layout that shows one social platform's icon with status overlays: an off sign, a
 * checkmark and a progress spinner, all inflated from a layout. Every constructor funnels into
 * init, which inflates the children, reads an integer realm attribute and maps it to a Platform
 * and a small icon. Callers then drive the look through setState or toggleActivate, which share
 * the state field; getState reports the last value set. Touches are taken by this view rather than
 * by its children.
 */
package com.mirevio.mirevio.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.social.Platform;

/**
 * FIXME: Clean up! It roughly does the following:
 * 1. When the state is deactivated, show the off sign.
 * 2. When the state is activated, show the checkmark.
 * 3. When the state is unavailable, show the off sign and grey out the image.
 * 4. Always intercept the touch event whether deactivated or not.
 */
public class RealmButton extends FrameLayout {

    /**
     * Set from the styleable attribute in init; Mirevio is also the fallback for a missing or
     * unknown value.
     */
    private Platform platform = Platform.MIREVIO;
    private AppCompatImageView imgView;
    private AppCompatImageView checkmark;
    private AppCompatImageView off;
    private ProgressBar progressBar;
    /**
     * Last value passed to setState, read by toggleActivate and getState; init never applies this
     * starting value to the child views, so until setState is first called only the icon is set
     * and the checkmark hidden, while the off sign and spinner keep their layout defaults.
     */
    private State state = State.DEACTIVATED;

    public RealmButton(final Context context) {
        super(context);
        // Without attributes, init skips the styleable lookup entirely and the button shows the
        // Mirevio icon.
        init(context, null, -1);
    }

    public RealmButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public RealmButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // With this view as root, inflate attaches the layout's children here and returns this
        // view, so view.findViewById and the plain findViewById calls below search the same tree.
        final View view = inflate(context, R.layout.button_realm, this);
        this.requestDisallowInterceptTouchEvent(false);

        imgView = view.findViewById(R.id.img);
        imgView.setClickable(false);
        checkmark = view.findViewById(com.mirevio.drc.R.id.add);
        checkmark.setClickable(false);
        off = findViewById(R.id.off);
        progressBar = findViewById(R.id.progress);

        int platformVal = 1;
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.RealmButton, defStyleAttr, 0);
                // Only the realm attribute is read; when absent it is 1, which maps to Mirevio.
                platformVal = a.getInteger(R.styleable.RealmButton_realm, 1);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }

        @DrawableRes int iconResId = R.drawable.ic_mirevio_sm;
        // Maps the attribute integer to a platform and its icon; any value outside 2 to 7, such as
        // 0 or 9, lands in the default branch and becomes Mirevio, so the icon is always set.
        switch (platformVal) {
            case 2:
                platform = Platform.FACEBOOK;
                iconResId = R.drawable.ic_facebook_sm;
                break;
            case 3:
                platform = Platform.GOOGLE;
                iconResId = R.drawable.ic_youtube;
                break;
            case 4:
                platform = Platform.TWITCH;
                iconResId = R.drawable.ic_twitch_sm;
                break;
            case 5:
                platform = Platform.TWITTER;
                iconResId = R.drawable.ic_twitter_sm;
                break;
            case 6:
                platform = Platform.MIXER;
                iconResId = R.drawable.ic_mixer;
                break;
            case 7:
                platform = Platform.PERISCOPE;
                iconResId = R.drawable.ic_periscope_sm;
                break;
            case 1:
            default:
                platform = Platform.MIREVIO;
                iconResId = R.drawable.ic_mirevio_sm;
                break;
        }

        imgView.setImageResource(iconResId);
        // Only the checkmark is hidden at startup; the other overlays stay as the layout declares
        // them.
        checkmark.setVisibility(GONE);
    }

    /**
     * Stores the state first and then updates the overlays; a null state is stored and then makes
     * the switch throw a NullPointerException.
     */
    public void setState(final State state) {
        this.state = state;
        switch (state) {
            // Processing swaps the off sign for the spinner but leaves the icon's alpha, enabled
            // flag and checkmark as the previous state set them, so a button that was activated
            // still shows its checkmark while processing.
            case PROCESSING:
                off.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                break;
            case DEACTIVATED:
                imgView.setEnabled(false);
                imgView.setAlpha(0.3f);
                checkmark.setVisibility(GONE);
                off.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            // Unavailable looks the same as deactivated, dimmed to 30 percent with the off sign
            // showing, and differs only in keeping the icon enabled.
            case UNAVAILABLE:
                imgView.setEnabled(true);
                imgView.setAlpha(0.3f);
                checkmark.setVisibility(GONE);
                off.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            case ACTIVATED:
            default:
                imgView.setEnabled(true);
                imgView.setAlpha(1f);
                checkmark.setVisibility(VISIBLE);
                off.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                break;
        }
    }

    /**
     * Flips only between ACTIVATED and DEACTIVATED; a Mirevio button ignores the call, and an
     * UNAVAILABLE or PROCESSING button stays as it is.
     */
    public void toggleActivate() {
        if (platform == Platform.MIREVIO) {
            return; // not possible to turn off mirevio realm
        }
        if (state == State.DEACTIVATED) {
            setState(State.ACTIVATED);
        } else if (state == State.ACTIVATED) {
            setState(State.DEACTIVATED);
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Returning true for every event, including the first down, keeps touches from reaching the
     * children and routes them to this view's own onTouchEvent and click handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public enum State {
        ACTIVATED,
        DEACTIVATED,
        UNAVAILABLE,
        PROCESSING
    }
}
