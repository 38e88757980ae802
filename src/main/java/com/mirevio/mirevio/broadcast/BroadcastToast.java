/*
 * Shows short or long toasts through one lazily created, shared BroadcastToast that owns at most
 * one Toast. The first call builds the Toast with the Context it is given. Every later call reuses
 * that same Toast, replaces its text and length, and shows it again, so a new message takes over
 * the one already on screen instead of queuing behind it. Format overloads resolve the string
 * resource with its arguments and pass the result to the CharSequence overload of the same length.
 */
package com.mirevio.mirevio.broadcast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class BroadcastToast {
  /**
   * Created on the first getInstance call and held statically from then on.
   */
  private static BroadcastToast sInstance;
  private Toast toast;

  public static BroadcastToast getInstance() {
    if (sInstance == null) {
      sInstance = new BroadcastToast();
    }
    return sInstance;
  }

  public void updateToast(@NonNull Context context, @StringRes int stringResId) {
    // The one Toast is reused: later calls change its text and set the length they show for.
    if (toast == null) {
      toast = Toast.makeText(context, stringResId, Toast.LENGTH_SHORT);
    } else {
      toast.setText(stringResId);
      toast.setDuration(Toast.LENGTH_SHORT);
    }
    toast.show();
  }

  public void updateToast(@NonNull Context context, @StringRes int stringResId, Object... formatArgs) {
    CharSequence message = context.getResources().getString(stringResId, formatArgs);
    updateToast(context, message);
  }

  public void updateToast(@NonNull Context context, CharSequence message) {
    if (toast == null) {
      toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    } else {
      toast.setText(message);
      toast.setDuration(Toast.LENGTH_SHORT);
    }
    toast.show();
  }

  public void updateToastLong(@NonNull Context context, @StringRes int stringResId) {
    if (toast == null) {
      toast = Toast.makeText(context, stringResId, Toast.LENGTH_LONG);
    } else {
      toast.setText(stringResId);
      toast.setDuration(Toast.LENGTH_LONG);
    }
    toast.show();
  }

  public void updateToastLong(@NonNull Context context, @StringRes int stringResId, Object... formatArgs) {
    CharSequence message = context.getResources().getString(stringResId, formatArgs);
    updateToastLong(context, message);
  }

  public void updateToastLong(@NonNull Context context, CharSequence message) {
    if (toast == null) {
      toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    } else {
      toast.setText(message);
      toast.setDuration(Toast.LENGTH_LONG);
    }
    toast.show();
  }
}
