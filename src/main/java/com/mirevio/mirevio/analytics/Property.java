/*
 * Defines the analytics property keys, each constant carrying the exact text label that getName
 * returns. Labels do not always follow the constant names, so code that needs the label must go
 * through getName rather than name() or toString(), which return the constant identifier.
 */
package com.mirevio.mirevio.analytics;

/**
 * Labels are stored exactly as written, including case: some use sentence case ("Attempted date",
 * "Prior email") while most use title case, so changing capitalization changes the value getName
 * returns.
 */
public enum Property {
  ACTION_TAKEN("Action Taken"),
  ALERT_ON("Alert On"),
  AMOUNT("Amount"),
  APP_INSTALLED("App Installed"),
  ATTEMPTED_SIGNUP_DATE("Attempted date"),
  BROADCAST_CHAT_MESSAGES_SENT("Broadcast Chat Messages Sent"),
  BROADCAST_ID("Broadcast ID"),
  BROADCAST_TITLE("Broadcast Title"),
  BROADCASTER_ID("Broadcaster ID"),
  BROADCASTER_USERNAME("Broadcaster Username"),
  BUILD_VERSION("Build Version"),
  CAMERA_USED("Camera Used"),
  CATEGORY("Category"),
  CHANNEL("Channel"),
  CHAT_ROOM_OWNER("Chat Room Owner"),
  CHAT_ROOM_OWNER_ID("Chat Room Owner ID"),
  /**
   * The label differs from the constant name: CHATS yields "Chat Messages Sent", which is separate
   * from the broadcast, offline and total chat counters in this enum.
   */
  CHATS("Chat Messages Sent"),
  DATE_OF_BIRTH("Date of Birth"),
  DURATION("Duration"),
  EMAIL("Email"),
  FOLLOW("Follow"),
  FOLLOWED_USERNAME("Followed Username"),
  FULL_SCREEN_DURATION("Full Screen Duration"),
  GAME("Game"),
  LIKE("Like"),
  LIVE("Live"),
  RESTREAM("Restream"),
  LOCAL_START_TIME_MINUTE("Local Start Time (Minute)"),
  LOCAL_START_TIME_HOUR("Local Start Time (Hour)"),
  LOCAL_START_TIME_WEEKDAY("Local Start Time (Weekday)"),
  LOCAL_END_TIME_MINUTE("Local End Time (Minute)"),
  LOCAL_END_TIME_HOUR("Local End Time (Hour)"),
  LOCAL_END_TIME_WEEKDAY("Local End Time (Weekday)"),
  LOGGED_IN("Logged In"),
  MATURE("Mature"),
  MATURE_FILTER("Mature Filter"),
  MIC_USED("Microphone Used"),
  OFFLINE_CHAT_MESSAGES_SENT("Offline Chat Messages Sent"),
  PARTNER_BROADCAST("Partner Broadcast"),
  PLATFORM("Platform"),
  PLATFORMS_LINKED_COUNT("Platforms Linked Count"),
  PRIOR_EMAIL("Prior email"),
  RECIPIENT_ID("Recipient ID"),
  RECIPIENT_USERNAME("Recipient Username"),
  REPORT_LOCATION("Report location"),
  REPORT_USERNAME("Reported username"),
  REVISED_EMAIL("Revised email"),
  SCREEN_ID("Screen ID"),
  SEARCH_TERM("Search Term"),
  SEARCH_TYPE("Search Type"),
  SELECTED_ITEM("Selected Item"),
  SHARE_COPY_URL("Share Copy URL"),
  SHARE_MIREVIO("Share Mirevio"),
  SHARE_TYPE("Share Type"),
  SHOW_PASSWORD("Show Password"),
  SUCCESS("Success"),
  SOURCE("Source"),
  REALM("Realm"),
  STATUS("Status"),
  TOTAL_CHAT_MESSAGES_SENT("Total Chat Messages Sent"),
  TOTAL_FOLLOWERS("Total Followers"),
  /**
   * TOTAL_LIKES and TOTAL_VIEWS carry a "Broadcast Current" prefix in their labels that the
   * constant names lack.
   */
  TOTAL_LIKES("Broadcast Current Total Likes"),
  TOTAL_VIEWS("Broadcast Current Total Views"),
  TOTAL_WHISPERS_SENT("Total Whispers Sent"),
  TOTAL_PHOTOS_SENT("Total Photos Sent"),
  TOTAL_STICKERS_SENT("Total Stickers Sent"),
  TYPE_OF_CHANGE("Type of change"),
  TYPE_OF_WARNING("Type of Warning"),
  USERNAME("Username"),
  USER_ID("User ID"),
  UTC_START_TIME_MINUTE("UTC Start Time (Minute)"),
  UTC_START_TIME_HOUR("UTC Start Time (Hour)"),
  UTC_START_TIME_WEEKDAY("UTC Start Time (Weekday)"),
  UTC_END_TIME_MINUTE("UTC End Time (Minute)"),
  UTC_END_TIME_HOUR("UTC End Time (Hour)"),
  UTC_END_TIME_WEEKDAY("UTC End Time (Weekday)"),
  CONTACT_PERMISSION("Contact Permission"),
  RESOLUTION("Resolution"),
  HIDDEN_USERNAME("Hidden Username"),
  SOCIAL_NETWORK("Social Network"),
  DETAILS("Details"),
  /**
   * This label uses lowercase and parentheses, unlike LOGGED_IN's "Logged In", so the two
   * constants give different values.
   */
  LOGIN_IS_LOGGED_IN("login(is logged in)"),
  NOTIFICATIONS("Notifications");

  private final String mName;

  /**
   * Each constant passes its label once at class initialization, and the field is final, so a
   * label cannot change at runtime.
   */
  Property(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }
}
