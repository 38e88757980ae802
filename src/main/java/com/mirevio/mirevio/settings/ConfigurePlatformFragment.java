/*
 * Shows a preference screen of social platform link rows, hiding each row unless its realm is
 * linkable and its authable flag matches this fragment's authable argument. Realm definitions come
 * from userApi.getRealms, or from the bundled default_realms JSON when that call fails. Only after
 * that are the rows bound to platforms and the two preference observers started, so rows stay
 * hidden until realms exist. Linked accounts and Facebook pages live in injected preferences:
 * updateRealmUsers and the unlink path write them, and the observers in initLinkPreferences redraw
 * the rows from each new value. Clicking a row either confirms and unlinks its account, or
 * launches an auth activity whose result arrives in onActivityResult and triggers another
 * updateRealmUsers. onCreate must build the row list and map before the onActivityCreated
 * callbacks fill them.
 */
package com.mirevio.mirevio.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.f2prateek.rx.preferences.Preference;
import com.google.gson.Gson;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.auth.AuthHelper;
import com.mirevio.mobcam.ui.base.BaseActivity;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.BroadcastApi;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.Realm;
import com.mirevio.mirevio.social.FacebookPage;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompatDividers;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ConfigurePlatformFragment
        extends PreferenceFragmentCompatDividers {

    /**
     * Bundle key for the authable flag, written by newInstance and read back in setArguments.
     */
    private static final String EXTRA_AUTHABLE = "extra_authable";

    /**
     * Create a new instance of preference fragment
     *
     * @param authable define if user needs to be logged into realm or not
     * @return preference fragment
     */
    public static ConfigurePlatformFragment newInstance(boolean authable) {
        ConfigurePlatformFragment configurePlatformFragment = new ConfigurePlatformFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_AUTHABLE, authable);

        configurePlatformFragment.setArguments(bundle);

        return configurePlatformFragment;
    }

    @Inject
    UserApi userApi;

    @Inject
    BroadcastApi broadcastApi;

    @Inject
    AuthHelper authHelper;

    /**
     * Stored list of linked accounts. Each set() on it, from updateRealmUsers or a successful
     * unlink, reaches the observer started in initLinkPreferences, which redraws every row.
     */
    @Inject
    Preference<List<RealmUser>> realmUserPref;

    /**
     * Stored Facebook pages with their isSelected flags; its observer chooses the page shown in
     * fbStreamDestPref.
     */
    @Inject
    Preference<List<FacebookPage>> fbPagePref;

    @Inject
    AnalyticsHelper analyticsHelper;

    @Inject
    Prefs prefs;

    /**
     * True from the moment an auth intent is requested until onActivityResult runs or the intent
     * cannot be built, so repeated clicks cannot launch a second auth screen.
     */
    private boolean routingInProgress;
    private Subscription realmsSubscription;
    private Subscription realmUserSubscription;
    /**
     * The Facebook page marked selected, else the page with id "self", else null; recomputed for
     * every page list emitted.
     */
    private FacebookPage selectedFbPage;
    private StreamDestinationPreference fbStreamDestPref;
    private View rootView;
    /**
     * Rows bound by setAvailableLinkPreference, in the order the platforms are listed in
     * setAvailableLinkPreferences. The redraw and disable loops walk this list.
     */
    private List<PlatformLinkPreference> platformLinkPreferences;
    /**
     * Maps each platform to its linked account; rebuilt from each realm user list and trimmed when
     * an unlink succeeds.
     */
    private Map<Platform, RealmUser> platformRealmUserMap;
    private Subscription fbPageSub;
    /**
     * Null until getRealms answers or the fallback is parsed. While it is null, getRealm returns
     * null and every row counts as hidden.
     */
    private List<Realm> realms;

    /**
     * When true, only realms flagged authable are offered and the last authable link cannot be
     * removed; when false, only non-authable realms are offered.
     */
    private boolean authable;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Overriding setArguments keeps authable in step with whatever bundle is attached; a
        // bundle without the key, or no bundle, leaves it true.
        authable = Check.andGet(args, bundle -> bundle.getBoolean(EXTRA_AUTHABLE, true), () -> true);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the fields are set before onCreate and the later
        // callbacks read them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The network call runs on the io scheduler and results arrive on the main thread, where
        // rows may be touched. Rows are bound before initLinkPreferences starts the observers,
        // because those observers iterate platformLinkPreferences and use fbStreamDestPref.
        realmsSubscription = userApi.getRealms().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(realms -> {
            this.realms = realms;
            setAvailableLinkPreferences();
            initLinkPreferences();
        }, throwable -> {
            LogUtil.loge(throwable);

            // fall back to the default realms bundled as a resource
            realms = Arrays.asList(new Gson().fromJson(getResources().getString(R.string.default_realms), Realm[].class));

            setAvailableLinkPreferences();
            initLinkPreferences();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The auth screen has returned, so a new link attempt may start.
        routingInProgress = false;
        // The progress dialog is dismissed from the same callback that starts updateRealmUsers.
        final DialogFragment progressDialog = AuthHelper.showDialog(getFragmentManager());
        authHelper.handleOnActivityResult(requestCode, resultCode, data, () -> {
            updateRealmUsers();
            progressDialog.dismiss();
        }, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setAvailableLinkPreferences() {
        setAvailableLinkPreference(Platform.FACEBOOK, R.string.pref_key_link_realm_fb);
        // The Facebook stream destination row opens StreamDestinationDialog on click and follows
        // the same visibility rule as the Facebook link row.
        fbStreamDestPref = ((StreamDestinationPreference) findPreference(getString(R.string.pref_key_stream_dest_fb)));
        fbStreamDestPref.setOnPreferenceClickListener(preference -> {
            final StreamDestinationDialog streamDestinationDialog = new StreamDestinationDialog();
            Check.andRun(getFragmentManager(), fragmentManager -> streamDestinationDialog.show(fragmentManager, "fb_page"));
            return true;
        });
        fbStreamDestPref.setVisible(isRealmShouldBeShown(Platform.FACEBOOK));
        setAvailableLinkPreference(Platform.GOOGLE, R.string.pref_key_link_realm_google);
        setAvailableLinkPreference(Platform.TWITCH, R.string.pref_key_link_realm_twitch);
        setAvailableLinkPreference(Platform.TWITTER, R.string.pref_key_link_realm_twitter);
        setAvailableLinkPreference(Platform.MIXER, R.string.pref_key_link_realm_mixer);
        setAvailableLinkPreference(Platform.PERISCOPE, R.string.pref_key_link_realm_periscope);
    }

    /**
     * Binds one XML row to its platform: clicks route to handleRealmLinking, visibility follows
     * isRealmShouldBeShown, and the row joins platformLinkPreferences for later redraws.
     * Visibility depends on realms already being set, which holds because onActivityCreated calls
     * this only from the getRealms callbacks.
     */
    private void setAvailableLinkPreference(Platform platform, @StringRes int prefKeyRealmLink) {
        Check.andRun(
                (PlatformLinkPreference) findPreference(getString(prefKeyRealmLink)),
                platformLinkPreference -> {
                    platformLinkPreference.setPlatform(platform);
                    platformLinkPreference.setOnPreferenceClickListener(preference -> {
                        handleRealmLinking(platformLinkPreference);
                        return true;
                    });
                    platformLinkPreference.setVisible(isRealmShouldBeShown(platform));

                    platformLinkPreferences.add(platformLinkPreference);
                }
        );
    }

    private void initLinkPreferences() {
        // A null stored list becomes an empty one, so every row is drawn as unlinked.
        realmUserSubscription =
                realmUserPref.asObservable()
                        .map(realmUsers -> (realmUsers == null) ? new ArrayList<RealmUser>() : realmUsers)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(realmUsers -> {

                            // Rebuilt from each list, so a user no longer linked is dropped.
                            platformRealmUserMap.clear();
                            for (RealmUser realmUser : realmUsers) {
                                platformRealmUserMap.put(realmUser.realm, realmUser);
                            }

                            // Every bound row is redrawn with its linked account when the map
                            // holds one, or null otherwise, plus the realm definition from
                            // getRealm.
                            for (int idx = 0; idx < platformLinkPreferences.size(); idx++) {
                                PlatformLinkPreference platformLinkPreference = platformLinkPreferences.get(idx);
                                Platform platform = platformLinkPreference.getPlatform();
                                if (platformRealmUserMap.containsKey(platform)) {
                                    platformLinkPreference.setRealmUser(platformRealmUserMap.get(platform), getRealm(platform));
                                } else {
                                    platformLinkPreference.setRealmUser(null, getRealm(platform));
                                }
                            }

                            // The list height is recomputed after each redraw; see updateHeight.
                            updateHeight();
                        }, throwable -> {
                            // On an error from the preference stream, every bound row is disabled.
                            LogUtil.loge(throwable);

                            for (PlatformLinkPreference platformLinkPreference : platformLinkPreferences) {
                                platformLinkPreference.setEnabled(false);
                            }
                        });

        // Chooses which Facebook page the destination row shows. Example: pages [self, A with
        // isSelected] give A; pages [self, B] with none selected give self; if several are
        // selected, the last one in the list wins.
        fbPageSub =
                fbPagePref.asObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(facebookPages -> {
                            if (facebookPages != null && facebookPages.size() > 0) {
                                FacebookPage selfFbPage = null;
                                selectedFbPage = null;
                                for (FacebookPage facebookPage : facebookPages) {
                                    if ("self".equals(facebookPage.id)) {
                                        selfFbPage = facebookPage;
                                    }

                                    if (facebookPage.isSelected) {
                                        selectedFbPage = facebookPage;
                                    }
                                }

                                if (selectedFbPage == null) {
                                    selectedFbPage = selfFbPage;
                                }

                                fbStreamDestPref.setStreamDestination(selectedFbPage);
                                // Shown only when the Facebook link row itself would be shown.
                                fbStreamDestPref.setVisible(isRealmShouldBeShown(Platform.FACEBOOK));
                                updateHeight();
                            } else {
                                // A null or empty page list hides the destination row; a Facebook
                                // unlink produces this case by clearing the stored pages.
                                fbStreamDestPref.setVisible(false);
                                updateHeight();
                            }
                        }, LogUtil::loge);
    }

    /**
     * Example: in an authable fragment, a realm with authable true and linkable true is shown,
     * while one with authable false is hidden. A platform missing from realms reads as false for
     * both flags and is hidden in every fragment.
     */
    private boolean isRealmShouldBeShown(Platform platform) {
        final boolean authMatches = authable == isRealmAuthable(platform);
        final boolean isRealmLinkable = isRealmLinkable(platform);

        return authMatches && isRealmLinkable;
    }

    /**
     * Linear search for the realm definition whose realm field is this platform. Returns null when
     * realms are not loaded yet or none matches.
     */
    @Nullable
    private Realm getRealm(Platform platform) {
        if (realms == null || realms.isEmpty())
            return null;

        for (Realm realm : realms) {
            if (platform == realm.realm)
                return realm;
        }

        return null;
    }

    /**
     * A platform without a realm definition counts as neither authable nor linkable here and in
     * isRealmLinkable.
     */
    private boolean isRealmAuthable(Platform platform) {
        return Check.andGet(getRealm(platform), realm -> realm.authable, () -> false);
    }

    private boolean isRealmLinkable(Platform platform) {
        return Check.andGet(getRealm(platform), realm -> realm.linkable, () -> false);
    }

    /**
     * A linked row that does not need reauth is unlinked after confirmation. Otherwise, when no
     * auth screen is already pending, the row starts linking, or reauth when needReauth is true.
     */
    private void handleRealmLinking(PlatformLinkPreference platformLinkPreference) {
        final RealmUser realmUser = platformLinkPreference.getRealmUser();
        final Platform platform = platformLinkPreference.getPlatform();

        if (realmUser != null && !platformLinkPreference.needReauth()) {
            // need to unlink
            final List<RealmUser> realmUserList = realmUserPref.get();

            if (authable) {
                // check authable count
                int authableCount = 0;
                if (realmUserList != null && !realmUserList.isEmpty()) {
                    for (RealmUser user : realmUserList) {
                        authableCount += isRealmAuthable(user.realm) ? 1 : 0;
                    }
                }

                // In an authable fragment, the last stored authable account cannot be unlinked.
                // Example: stored accounts for two authable realms give a count of 2 and the
                // unlink proceeds; with only one, the count is 1 and the error snackbar is shown
                // instead.
                if (authableCount == 1) {
                    showErrorSnackbar(R.string.link_error_unlink_last);
                    return;
                }
            }

            confirmUnlink(platform,
                    (dialogInterface, i) -> {
                        // The row shows loading until the removal call answers.
                        platformLinkPreference.setLoading(true);
                        // The API receives the platform name in lower case, for example "facebook"
                        // for FACEBOOK, plus the account's realmUserId.
                        userApi.removeRealmUser(platform.name().toLowerCase(), realmUser.realmUserId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Void -> {
                                            // On success the account is removed from the map and
                                            // the stored list. Writing the list back triggers the
                                            // initLinkPreferences observer, which redraws all
                                            // rows.
                                            platformRealmUserMap.remove(platform);
                                            realmUserList.remove(realmUser);
                                            realmUserPref.set(realmUserList);
                                            platformLinkPreference.setLoading(false);
                                            platformLinkPreference.setRealmUser(null, getRealm(platform));

                                            if (platform == Platform.FACEBOOK) {
                                                // Clearing the stored pages makes the page observer
                                                // hide the destination row.
                                                fbPagePref.set(Collections.emptyList());
                                                selectedFbPage = null;
                                            }
                                        },
                                        t -> {
                                            // On failure the row leaves loading and keeps its
                                            // account.
                                            platformLinkPreference.setLoading(false);
                                            showErrorSnackbar(R.string.link_error_unlink_fail);
                                            LogUtil.loge(t);
                                        });
                    },
                    (dialogInterface, i) -> dialogInterface.dismiss()
            );

        } else if (!routingInProgress) {
            // Set before the asynchronous intent lookup, so a second click while it is pending
            // matches neither branch and does nothing.
            routingInProgress = true;

            Observable<Intent> startSocialAuthIntent;
            // A linked row flagged needReauth gets the reauth intent; an unlinked row gets the
            // first-time auth intent.
            if (platformLinkPreference.needReauth()) {
                startSocialAuthIntent = authHelper.getReAuthIntent(platform.name());
            } else {
                startSocialAuthIntent = authHelper.getAuthIntent(platform.name());
            }

            // The result comes back to onActivityResult under LINK_REQUEST_CODE. If the intent
            // cannot be built, the flag is cleared so the user can try again.
            startSocialAuthIntent
                    .subscribe(intent -> startActivityForResult(intent, AuthHelper.LINK_REQUEST_CODE,
                            BaseActivity.getStartBundle(getActivity())),
                            throwable -> {
                                routingInProgress = false;
                                LogUtil.loge(throwable);
                            });

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the onActivityCreated realm callbacks add rows and accounts to
        // them.
        platformLinkPreferences = new ArrayList<>();
        platformRealmUserMap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so showErrorSnackbar has a view to anchor to; cleared in onDestroyView.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        setDividerPreferences(0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Realm users are refetched from the server on every resume.
        updateRealmUsers();
        updateHeight();

    }

    /**
     * Example: a first child measured at 120 pixels and an adapter with 6 items give a list height
     * of 720 pixels.
     */
    private void updateHeight() {
        Check
            .andRun(getListView(), listView -> {
                listView.setNestedScrollingEnabled(false); //free scrolling for nested scrollviews
                final int count = Check.andGet(listView.getAdapter(), RecyclerView.Adapter::getItemCount, () -> 0);

                // With no items, or before any child is laid out, the height is left unchanged.
                if (count > 0) {
                    Check.andRun(listView.getChildAt(0), child -> {
                        listView.getLayoutParams()
                            .height = child.getMeasuredHeight() * count; //size listview to measured child * number of children no nesting required
                        listView.requestLayout();
                    });
                }
            });
    }

    /**
     * Fetches linked accounts and stores them. Facebook pages are fetched only when one of those
     * accounts belongs to FACEBOOK; otherwise the chain continues with an empty list. Both stored
     * values then drive the observers in initLinkPreferences.
     */
    private void updateRealmUsers() {
        userApi.getRealmUsers()
                .flatMap(
                        realmUsers -> {
                            realmUserPref.set(realmUsers);

                            for (RealmUser realmUser : realmUsers) {
                                if (realmUser.realm == Platform.FACEBOOK) {
                                    return broadcastApi.getFacebookPages();
                                }
                            }

                            return Observable.just(new ArrayList<FacebookPage>());
                        }
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        facebookPages -> {
                            // Each fresh page that equals a cached page inherits the cached
                            // isSelected flag, so a chosen stream destination survives the
                            // refresh. Pages with no cached match keep the flag the server sent.
                            List<FacebookPage> cachedFBPages = fbPagePref.get();
                            for (FacebookPage page : facebookPages) {
                                if (cachedFBPages != null && cachedFBPages.contains(page)) {
                                    page.isSelected = cachedFBPages.get(cachedFBPages.indexOf(page)).isSelected;
                                }
                            }
                            // Storing the list, even when empty, lets the page observer show or
                            // hide the destination row.
                            fbPagePref.set(facebookPages);
                        },
                        throwable -> {
                            // A failure in either call disables every bound row and shows an
                            // error.
                            Timber.e(throwable);
                            for (PlatformLinkPreference platformLinkPreference : platformLinkPreferences) {
                                platformLinkPreference.setEnabled(false);
                            }
                            showErrorSnackbar(R.string.link_error_realm_users_failed);
                        }
                );
    }

    private void confirmUnlink(Platform platform,
                               DialogInterface.OnClickListener positiveListener,
                               DialogInterface.OnClickListener negativeListener) {
        // Example: TWITCH gives the title "Unlink Twitch?".
        final String desTitle = String.format(
                "Unlink %s?",
                getPlatformString(platform)
        );

        new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setTitle(desTitle)
                .setMessage("Are you sure you want to unlink?")
                .setPositiveButton("Yes", positiveListener)
                .setNegativeButton("Cancel", negativeListener)
                .create()
                .show();
    }

    private void showErrorSnackbar(@StringRes int stringRes) {
        // After onDestroyView clears rootView, the snackbar is skipped.
        if (rootView == null) {
            return;
        }
        final String message = getResources().getString(stringRes);
        final Spannable snackbarSpannable = new SpannableStringBuilder().append(message);
        // The span colors the whole message white.
        snackbarSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Snackbar.make(rootView, snackbarSpannable, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Capitalizes only the first letter of the lower-cased enum name, so TWITTER becomes
     * "Twitter"; null gives "Unknown".
     */
    private String getPlatformString(Platform platform) {
        if (platform == null) {
            return "Unknown";
        } else {
            String platformString = platform.name().toLowerCase();
            return platformString.substring(0, 1).toUpperCase() + platformString.substring(1);
        }
    }

    @Override
    public void onCreatePreferencesFix(@Nullable Bundle savedInstanceState, String rootKey) {
        // Inflates the XML holding the row keys that setAvailableLinkPreferences looks up.
        setPreferencesFromResource(R.xml.pref_platforms, rootKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the held subscriptions keeps their callbacks away from a destroyed view;
        // onActivityCreated starts them again for a new view.
        if (realmsSubscription != null && !realmsSubscription.isUnsubscribed()) {
            realmsSubscription.unsubscribe();
        }
        if (realmUserSubscription != null && !realmUserSubscription.isUnsubscribed()) {
            realmUserSubscription.unsubscribe();
        }
        if (fbPageSub != null && !fbPageSub.isUnsubscribed()) {
            fbPageSub.unsubscribe();
        }
        // Clearing rootView makes showErrorSnackbar do nothing for any callback that arrives after
        // the view is gone.
        rootView = null;
    }

}
