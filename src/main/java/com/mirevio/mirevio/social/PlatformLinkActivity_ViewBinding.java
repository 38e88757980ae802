/*
 * Looks up PlatformLinkActivity's web view, progress bar and close button in the layout and wires
 * the close button to onCloseButtonClicked; unbind reverses all of this.
 */
package com.mirevio.mirevio.social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirevio.mobcam.R;

public class PlatformLinkActivity_ViewBinding implements Unbinder {
  private PlatformLinkActivity target;

  private View view2131230802;

  @UiThread
  public PlatformLinkActivity_ViewBinding(PlatformLinkActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlatformLinkActivity_ViewBinding(final PlatformLinkActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing, and the quoted description names the
    // field in the error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'closeButton' and method 'onCloseButtonClicked'");
    target.closeButton = Utils.castView(view, R.id.close, "field 'closeButton'", ImageView.class);
    view2131230802 = view;
    // The debouncing listener ignores further clicks until its reset is posted, so a quick double
    // tap calls onCloseButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformLinkActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw. The view fields and the click
    // listener are nulled so the views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressView = null;
    target.closeButton = null;

    view2131230802.setOnClickListener(null);
    view2131230802 = null;
  }
}
