/*
 * Binds the fragment's view fields to the views of its inflated layout and clears them again. The
 * constructor looks up each id in the source view and also resolves the crop colour. unbind nulls
 * every view field and the stored target.
 */
package com.mirevio.mobcam.ui.settings.profile;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevio.mobcam.R;

public class ProfileSettingsFragment_ViewBinding implements Unbinder {
  private ProfileSettingsFragment target;

  @UiThread
  public ProfileSettingsFragment_ViewBinding(ProfileSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.settings_avatar_image, "field 'avatarImage'", ImageView.class);
    target.avatarImageDesc = Utils.findRequiredView(source, R.id.settings_avatar_image_description, "field 'avatarImageDesc'");
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.settings_username, "field 'usernameText'", TextView.class);
    target.howtoBroadcast = Utils.findRequiredView(source, R.id.settings_howto_broadcast, "field 'howtoBroadcast'");
    target.faq = Utils.findRequiredView(source, R.id.settings_faq, "field 'faq'");
    target.version = Utils.findRequiredViewAsType(source, R.id.settings_stream_version, "field 'version'", TextView.class);
    target.logoutButton = Utils.findRequiredView(source, R.id.settings_logout_btn, "field 'logoutButton'");
    target.doneButton = Utils.findRequiredView(source, R.id.settings_done, "field 'doneButton'");
    Context context = source.getContext();
    // The colour comes from the source view's context; unbind leaves it set, because an int holds
    // no reference to a view.
    target.photoCropBlue = ContextCompat.getColor(context, R.color.old_blue);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSettingsFragment target = this.target;
    // A second unbind throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImage = null;
    target.avatarImageDesc = null;
    target.usernameText = null;
    target.howtoBroadcast = null;
    target.faq = null;
    target.version = null;
    target.logoutButton = null;
    target.doneButton = null;
  }
}
