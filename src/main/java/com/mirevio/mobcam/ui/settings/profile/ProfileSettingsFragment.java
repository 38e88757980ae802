/*
 * Shows the profile settings page and turns its taps into SettingsViewAction objects for the
 * injected SettingsViewController. The controller answers through the SettingsView methods here.
 * Route calls close the page, restart at the landing screen, embed the platform lists, open
 * onboarding or open a browser tab. render calls carry a SettingsStateModel whose non-null fields
 * are applied to the views. bindView attaches this fragment to the controller and then sends the
 * start action, and unbindView detaches it. A new avatar comes from an AlertDialog choice and a
 * gallery or camera pick with a square crop, and updatePhoto then hands the file back to the
 * controller as an edit action.
 */
package com.mirevio.mobcam.ui.settings.profile;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.internal.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo;
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.MainActivity;
import com.mirevio.mobcam.ui.base.BaseFragment;
import com.mirevio.mobcam.ui.onboarding.OnboardingActivity;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.settings.ConfigurePlatformFragment;
import com.mirevio.mirevio.util.image.ImageUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

/*
 * Profile settings page. This is where user can change profile photo, configure platforms,
 * and log out.
 */
public class ProfileSettingsFragment extends BaseFragment implements SettingsView {
    // refs to views (via butterknife)
    @BindView(R.id.settings_avatar_image)          ImageView avatarImage;
    /**
     * The description under the avatar is bound as a plain View, and clicking it raises the same
     * avatar action as the image itself.
     */
    @BindView(R.id.settings_avatar_image_description)         View  avatarImageDesc;
    @BindView(R.id.settings_username)              TextView  usernameText;
    @BindView(R.id.settings_howto_broadcast)       View      howtoBroadcast;
    @BindView(R.id.settings_faq)                   View      faq;
    @BindView(R.id.settings_stream_version)        TextView  version;
    @BindView(R.id.settings_logout_btn)            View      logoutButton;
    @BindView(R.id.settings_done)                  View      doneButton;

    /**
     * Resolved when views are bound, and used to tint the crop screen's toolbar, status bar and
     * active widgets.
     */
    @BindColor(R.color.old_blue) int photoCropBlue;

    /**
     * Set by injection before the view is bound, and every tap and lifecycle step is forwarded
     * through it.
     */
    @Inject SettingsViewController viewController;

    /**
     * The open progress dialog, or null; showProgress replaces it and hideProgress dismisses and
     * clears it, so this field tracks at most one dialog.
     */
    MaterialDialog mProgess;

    // life cycle

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // show version text
        version.setText("1.0.0.148");
        // set up listeners
        avatarImage.setOnClickListener((v) -> {
            viewController.reactOnAction(new SettingsViewAction.SettingsAvatarAction());
        });
        avatarImageDesc.setOnClickListener((v) -> {
            viewController.reactOnAction(new SettingsViewAction.SettingsAvatarAction());
        });
        howtoBroadcast.setOnClickListener((v) -> {
            viewController.reactOnAction(new SettingsViewAction.SettingsHowToAction());
        });
        faq.setOnClickListener((v) -> {
            viewController.reactOnAction(new SettingsViewAction.SettingsFAQAction());
        });
        logoutButton.setOnClickListener((v) -> {
            viewController.reactOnAction(new SettingsViewAction.SettingsLogoutAction());
        });
        doneButton.setOnClickListener((v) -> {
            viewController.reactOnAction(new SettingsViewAction.SettingsDoneAction());
        });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_profile_settings;
    }

    @Override
    protected void bindView() {
        // The view is bound before the start action is sent, so it is already attached when that
        // action is handled.
        viewController.bindView(this);
        viewController.reactOnAction(new SettingsViewAction.SettingsStartAction());
    }

    @Override
    protected void unbindView() {
        viewController.unbindView();
    }


    // SettingsView

    @Override
    public void closeView() {
        // Closes the page the same way the Back key would.
        Check.andRun(getActivity(), Activity::onBackPressed);
    }

    @Override
    public void routeToLandingScreen() {
        // The current activity is finished and MainActivity is then started from that same
        // activity.
        Check.andRun(getActivity(), Activity::finish);
        Check.andRun(getActivity(), MainActivity::start);
    }

    @Override
    public void routeToConfigurePlatform() {
        // The lists are nested in this page's own manager, so they are restored and removed with
        // it.
        FragmentManager fm = getChildFragmentManager();
        if (fm!=null) {
            // Each container is filled only while empty, so repeated calls, or a restore after
            // recreation, don't stack a second list in it.
            if (fm.findFragmentById(R.id.settings_login_platforms_container) == null) {
                // The true flag goes to the login container and the false flag to the streaming
                // one.
                fm.beginTransaction().add(R.id.settings_login_platforms_container, ConfigurePlatformFragment
                        .newInstance(true)).commit();
            }
            if (fm.findFragmentById(R.id.settings_streaming_platforms_container) == null) {
                fm.beginTransaction().add(R.id.settings_streaming_platforms_container, ConfigurePlatformFragment
                        .newInstance(false)).commit();
            }
        }
    }

    @Override
    public void routeToHowtoBroadcast() {
        // Opens the onboarding screens from this fragment's context.
        Check.andRun(getContext(), OnboardingActivity::start);
    }

    @Override
    public void routeToFAQ() {
        Check.andRun(getContext(), (context) -> {
            // A Custom Tab in the app's primary colour slides up from the bottom on open and back
            // down on exit.
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(context.getResources().getColor(R.color.mc_primary_color))
                    .setStartAnimations(context, R.anim.slide_in_from_bottom, 0)
                    .setExitAnimations(context, 0, R.anim.slide_out_to_bottom)
                    .build();

            customTabsIntent.launchUrl(context, Uri.parse("https://help.example/faq"));
        });
    }

    @Override
    public void showProgress() {
        Check.andRun(getContext(), (c)->{
            // Any dialog still showing is dismissed first, so two calls in a row leave one dialog
            // rather than an orphaned one.
            hideProgress();
            // progress(true, 0) asks MaterialDialog for an indeterminate spinner with no maximum.
            mProgess = new MaterialDialog.Builder(c)
                    .title(R.string.app_name)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        });
    }

    @Override
    public void hideProgress() {
        if (mProgess!=null) {
            mProgess.dismiss();
            mProgess = null;
        }
    }

    @Override
    public void render(SettingsStateModel stateModel) {
        Context context = getContext();
        // A null model, or a fragment no longer attached to a context, renders nothing.
        if (stateModel==null || context==null) {
            return;
        }
        // change avatar
        Check.andRun(stateModel.avatarImageUrl, (avatar) -> {
            // Loads the URL with a rounded-corner crop sized by large_avatar_circled_corner, and
            // falls back to a bundled drawable if loading fails.
            ImageUtil.loadUserIcon(this, avatar)
                    .apply(ImageUtil.getCroppedRoundedCornerTransformation(getContext(), R.dimen.large_avatar_circled_corner))
                    .error(ImageUtil.loadDrawable(context, R.drawable.ic_m))
                    .into(avatarImage);
        });
        // change progress indicator
        Check.andRun(stateModel.progressVisibility, (v)->{
            // A true value shows the progress dialog and a false value hides it.
            Check.andRun(v, this::showProgress, this::hideProgress);
        });
        // change user name
        Check.andRun(stateModel.userNameText, (n)-> {
            usernameText.setText(n);
        });
        // show photo dialog?
        Check.andRun(stateModel.photoDialogVisibility, (v)->{
            // Only a true value opens the dialog; a false value leaves any open dialog alone,
            // since nothing here closes it.
            if (v) {
                showEditPhotoDialog(context);
            }
        });
    }

    /**
     * Show dialog to let user choose photo from own photos or take a new one
     * @param context - for this window
     */
    private void showEditPhotoDialog(@NonNull Context context) {
        // Item 0 is the photo library and item 1 is the camera, and the tapped index goes straight
        // into getPhotoSelectionObservable. Cancelled picks are dropped by the RESULT_OK filter,
        // and errors are logged.
        new AlertDialog.Builder(context)
                .setTitle(R.string.select_profile_photo)
                .setItems(Utils.arrayOf(
                        getString(R.string.your_photos),
                        getString(R.string.take_photo)),
                        (dialog, which) -> getPhotoSelectionObservable(which)
                            .filter(response -> response.resultCode() == Activity.RESULT_OK)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                        // targetUI is the fragment that was given to
                                        // RxPaparazzo.single, so the chosen file goes to that
                                        // instance's updatePhoto.
                                        response.targetUI().updatePhoto(response.data().getFile());
                                        },
                                 LogUtil::loge))
                .show();
        // Sent as soon as the dialog is shown, before any choice is made.
        viewController.reactOnAction(new SettingsViewAction.SettingsDialogPhotoShownAction());
    }

    /**
     * Use view controller to update photo - update local version and file
     * @param file - photo to use as avatar
     */
    /*package*/ void updatePhoto(@Nullable File file) {
        // Only a non-null file is wrapped in an edit action for the controller.
        Check.andRun(file, (f)->{
            viewController.reactOnAction(new SettingsViewAction.SettingsEditDialogAction(f));
        });
    }

    private Observable<Response<ProfileSettingsFragment,FileData>> getPhotoSelectionObservable(int whichPhotoOption) {
        // The max_photo_size integer caps the size of the picked image through CustomMaxSize.
        int max = getResources().getInteger(R.integer.max_photo_size);
        CustomMaxSize size = new CustomMaxSize(max);
        UCrop.Options cropOptions = new UCrop.Options();
        // Slot 0 holds a single 1:1 ratio, so the avatar crop comes out square.
        cropOptions.setAspectRatioOptions(0,new AspectRatio("1:1",1,1));
        // tint the crop screen
        cropOptions.setToolbarColor(photoCropBlue);
        cropOptions.setStatusBarColor(photoCropBlue);
        cropOptions.setActiveWidgetColor(photoCropBlue);
        RxPaparazzo.SingleSelectionBuilder<ProfileSettingsFragment> builder = RxPaparazzo.single(this).size(size).crop(cropOptions);
        // Index 0, the first dialog item, opens the gallery; any other index, including 1, opens
        // the camera.
        return whichPhotoOption==0 ? builder.usingGallery() : builder.usingCamera();
    }
}
