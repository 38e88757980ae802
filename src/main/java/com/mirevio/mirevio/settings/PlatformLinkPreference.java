/*
 * Preference row that shows how one social platform is linked. It draws the platform's icon and
 * label, then either a spinner, a connect prompt, or the linked user's name with a reauthorize or
 * disconnect action. Callers set the platform, call setLoading while a lookup runs, and call
 * setRealmUser when it ends. Both of those calls trigger notifyChanged, so onBindViewHolder
 * redraws the row from the stored state. The choice between reauthorize and disconnect comes from
 * needReauth, which compares the realm's requested scopes with the scopes the user granted.
 */
package com.mirevio.mirevio.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.data.model.Realm;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import java.util.List;

class PlatformLinkPreference extends Preference {
    private Platform platform;
    private RealmUser realmUser;
    private Realm realm;
    /**
     * Set by setLoading and cleared by setRealmUser. A bind checks it before the enabled state and
     * the user.
     */
    private boolean isLoading;
    private boolean needReauth;

    public PlatformLinkPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlatformLinkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlatformLinkPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        final View view = holder.itemView;
        final TextView link = (TextView) view.findViewById(R.id.pref_realm_link);
        final TextView label = (TextView) view.findViewById(R.id.pref_realm_label);
        final ProgressBar loading = (ProgressBar) view.findViewById(R.id.pref_realm_loading);
        final TextView user = (TextView) view.findViewById(R.id.pref_realm_user);
        final AppCompatImageView icon = (AppCompatImageView) view.findViewById(R.id.pref_realm_icon);

        // Don't continue if platform is not set
        if (platform == null) {
            return;
        }

        // Set platform icon and label
        switch (platform) {
            case FACEBOOK:
                icon.setImageResource(R.drawable.ic_facebook_square);
                label.setText(R.string.facebook);
                break;
            case GOOGLE:
                icon.setImageResource(R.drawable.ic_youtube_square);
                label.setText(R.string.youtube);
                break;
            case TWITCH:
                icon.setImageResource(R.drawable.ic_twitch_square);
                label.setText(R.string.twitch);
                break;
            case TWITTER:
                icon.setImageResource(R.drawable.ic_twitter_square);
                label.setText(R.string.twitter);
                break;
            case MIXER:
                icon.setImageResource(R.drawable.ic_mixer_square);
                label.setText(R.string.mixer);
                break;
            case PERISCOPE:
                icon.setImageResource(R.drawable.ic_periscope_square);
                label.setText(R.string.periscope);
                break;
            // A platform without its own case gets a blank icon and label, so a reused row does
            // not keep the previous platform's values.
            default:
                icon.setImageDrawable(null);
                label.setText(null);
                break;
        }

        // Show loading view and text
        if (isLoading) {
            link.setText("");
            user.setText("");
            user.setVisibility(View.GONE);
            loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            return;
        }

        loading.setVisibility(View.GONE);
        // A disabled row shows no link text. setRealmUser re-enables the row, so the disabled look
        // lasts until a result is stored.
        if (!isEnabled()) {
            link.setText("");
            return;
        }

        if (realmUser == null) {
            link.setText(R.string.pref_button_text_connect);
            user.setVisibility(View.GONE);
        } else {
            // Recomputed on every bind from the current user and realm, so the stored flag follows
            // the state that was last drawn.
            needReauth = needReauth();
            link.setText(needReauth ? R.string.pref_button_text_reauth
                    : R.string.pref_button_text_disconnect);
            user.setText(realmUser.name);
            user.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the realm lists at least one scope and the user has a non-null scope
     * list that lacks one of them. For example, realm scopes [a, b] with user scopes [a] give
     * true. A null realm, a null user or null user scopes give false.
     */
    boolean needReauth() {
        final List<String> realmScopes = realm == null ? null : realm.scopes;
        if (realmScopes == null || realmScopes.isEmpty()) {
            return false;
        }
        for (String scope : realmScopes) {
            if (realmUser != null && realmUser.scopes != null && !realmUser.scopes.contains(scope)) {
                return true;
            }
        }

        return false;
    }

    void setPlatform(final Platform platform) {
        this.platform = platform;
    }

    Platform getPlatform() {
        return platform;
    }

    /**
     * Changes only the flag and redraws. The user and realm are kept, so turning loading off this
     * way brings back the earlier link state.
     */
    void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyChanged();
    }

    /**
     * A null realmUser is accepted and shows the connect prompt. isLoading is cleared before
     * notifyChanged so the next bind skips the spinner branch.
     */
    void setRealmUser(RealmUser realmUser, Realm realm) {
        isLoading = false;
        this.realmUser = realmUser;
        this.realm = realm;
        setEnabled(true);
        notifyChanged();
    }

    RealmUser getRealmUser() {
        return realmUser;
    }
}
