/*
 * Binds GetStartedFragment's seven view fields to views found by id under a root view, and clears
 * them again. The constructor keeps the fragment as its target and fills each field. unbind drops
 * the target and nulls each field, so it works once per binding.
 */
package com.mirevio.mobcam.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevio.mobcam.R;

public class GetStartedFragment_ViewBinding implements Unbinder {
  private GetStartedFragment target;

  @UiThread
  public GetStartedFragment_ViewBinding(GetStartedFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type stops binding with an error that
    // names the field from the description string.
    target.tosAndPrivacyTextView = Utils.findRequiredViewAsType(source, R.id.splash_tos_and_privacy_policy, "field 'tosAndPrivacyTextView'", TextView.class);
    target.getStartedButton = Utils.findRequiredView(source, R.id.splash_getstarted, "field 'getStartedButton'");
    target.webViewContainer = Utils.findRequiredView(source, R.id.web_view_container, "field 'webViewContainer'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.webBackButton = Utils.findRequiredView(source, R.id.toolbar_btn_back, "field 'webBackButton'");
    target.webTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'webTitle'", TextView.class);
    target.progressContainer = Utils.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GetStartedFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so this binding no longer refers to the
    // fragment.
    this.target = null;

    target.tosAndPrivacyTextView = null;
    target.getStartedButton = null;
    target.webViewContainer = null;
    target.webView = null;
    target.webBackButton = null;
    target.webTitle = null;
    target.progressContainer = null;
  }
}
