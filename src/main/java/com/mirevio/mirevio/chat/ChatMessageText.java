/*
 * EditText that reports Back key presses to an optional listener before the input method handles
 * them.
 */
package com.mirevio.mirevio.chat;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class ChatMessageText extends AppCompatEditText {
  private View.OnKeyListener mOnKeyPreImeListener;

  public ChatMessageText(Context context) {
    super(context);
  }

  public ChatMessageText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChatMessageText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Only KEYCODE_BACK is forwarded. The listener's return value is ignored, and the default
    // pre-IME handling still runs afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK && mOnKeyPreImeListener != null) {
      mOnKeyPreImeListener.onKey(this, keyCode, event);
    }
    return super.onKeyPreIme(keyCode, event);
  }

  public void setOnKeyPreImeListener(View.OnKeyListener listener) {
    mOnKeyPreImeListener = listener;
  }
}
