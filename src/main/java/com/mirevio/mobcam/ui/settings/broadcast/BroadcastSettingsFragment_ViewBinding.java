/*
 * Connects BroadcastSettingsFragment's @BindView fields and @OnFocusChange methods to the views of
 * a layout. The constructor looks up each id under source, assigns the typed view to the fragment
 * and attaches focus listeners that forward to the fragment's handlers. unbind reverses this by
 * nulling every bound field and detaching both listeners, and it may run only once per binding.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.ui.button.RealmButton;

public class BroadcastSettingsFragment_ViewBinding implements Unbinder {
  private BroadcastSettingsFragment target;

  /**
   * Holds the title edit field so that unbind can remove the focus listener set on it.
   */
  private View view2131230773;

  /**
   * Holds the description edit field for the same reason.
   */
  private View view2131230761;

  @UiThread
  public BroadcastSettingsFragment_ViewBinding(final BroadcastSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or, for the typed lookups, if the view
    // has another class, so a layout mismatch fails here and not later through a null field.
    target.realmFacebook = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_realm_fb, "field 'realmFacebook'", RealmButton.class);
    target.realmGoogle = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_realm_youtube, "field 'realmGoogle'", RealmButton.class);
    target.realmTwitch = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_realm_twitch, "field 'realmTwitch'", RealmButton.class);
    target.realmTwitter = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_realm_twitter, "field 'realmTwitter'", RealmButton.class);
    target.realmMixer = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_realm_mixer, "field 'realmMixer'", RealmButton.class);
    target.realmPeriscope = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_realm_periscope, "field 'realmPeriscope'", RealmButton.class);
    target.broadcastTitleContainer = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_title_container, "field 'broadcastTitleContainer'", ScrollView.class);
    target.broadcastTitleView = Utils.findRequiredView(source, R.id.broadcast_settings_title_broadcast, "field 'broadcastTitleView'");
    // The title field is found once as a plain View; that View is kept for unbinding and is cast
    // to EditText for the fragment's field. The description field below follows the same steps.
    view = Utils.findRequiredView(source, R.id.broadcast_settings_title_broadcast_edit, "field 'broadcastTitle' and method 'onTitleFocusChanged'");
    target.broadcastTitle = Utils.castView(view, R.id.broadcast_settings_title_broadcast_edit, "field 'broadcastTitle'", EditText.class);
    view2131230773 = view;
    // Only the focus flag is forwarded; the handler already knows its own field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onTitleFocusChanged(p1);
      }
    });
    target.broadcastDescriptionView = Utils.findRequiredView(source, R.id.broadcast_settings_description_broadcast, "field 'broadcastDescriptionView'");
    view = Utils.findRequiredView(source, R.id.broadcast_settings_description_broadcast_edit, "field 'broadcastDescription' and method 'onDescriptionFocusChanged'");
    target.broadcastDescription = Utils.castView(view, R.id.broadcast_settings_description_broadcast_edit, "field 'broadcastDescription'", EditText.class);
    view2131230761 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onDescriptionFocusChanged(p1);
      }
    });
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.broadcast_settings_save, "field 'saveButton'", Button.class);
    target.topOffset = Utils.findRequiredView(source, R.id.broadcast_settings_top_offset, "field 'topOffset'");
    target.bottomOffset = Utils.findRequiredView(source, R.id.broadcast_settings_bottom_offset, "field 'bottomOffset'");
    target.spacer = Utils.findRequiredView(source, R.id.broadcast_settings_spacer, "field 'spacer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastSettingsFragment target = this.target;
    // Clearing target first marks this binding as used, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realmFacebook = null;
    target.realmGoogle = null;
    target.realmTwitch = null;
    target.realmTwitter = null;
    target.realmMixer = null;
    target.realmPeriscope = null;
    target.broadcastTitleContainer = null;
    target.broadcastTitleView = null;
    target.broadcastTitle = null;
    target.broadcastDescriptionView = null;
    target.broadcastDescription = null;
    target.saveButton = null;
    target.topOffset = null;
    target.bottomOffset = null;
    target.spacer = null;

    // The listeners are removed so the views no longer call into the fragment after unbind.
    view2131230773.setOnFocusChangeListener(null);
    view2131230773 = null;
    view2131230761.setOnFocusChangeListener(null);
    view2131230761 = null;
  }
}
