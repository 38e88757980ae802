/*
 * Embedded message with the sender's name and logo; amount and currency may be null.
 */
package com.mirevio.mirevio.chat.dto.message;

import android.support.annotation.Nullable;

public class InlineMessage {

  public String text;
  public String senderName;
  public String profileLogoSmall;
  @Nullable public String amount;
  @Nullable public String currency;
}
