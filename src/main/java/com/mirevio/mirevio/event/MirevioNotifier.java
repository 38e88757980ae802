package com.mirevio.mirevio.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mirevio.mirevio.chat.aggregation.EventType;
import com.mirevio.mirevio.chat.dto.auth.permissions.Permission;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.event.BroadcasterMessageEvent;
import com.mirevio.mirevio.chat.event.FullscreenChatEvent;
import com.mirevio.mirevio.chat.event.MembershipEvent;
import com.mirevio.mirevio.chat.event.MessageEvent;
import com.mirevio.mirevio.data.model.User.ListType;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The app's event bus. Events are posted on the calling thread; subscribers on the main thread
 * get them at once when posted from it, so list positions arrive in the order they were made.
 * Changes of the RECENT and IGNORED user lists go out as MembershipEvents of those lists.
 */
public class MirevioNotifier {

    private static final MirevioNotifier INSTANCE = new MirevioNotifier();

    private final EventBus mBus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    private MirevioNotifier() {
    }

    public static MirevioNotifier getInstance() {
        return INSTANCE;
    }

    public static void subscribe(@NonNull Object subscriber) {
        if (!INSTANCE.mBus.isRegistered(subscriber)) {
            INSTANCE.mBus.register(subscriber);
        }
    }

    public static void unsubscribe(@NonNull Object subscriber) {
        INSTANCE.mBus.unregister(subscriber);
    }

    public void notifyFullscreenChat(boolean fullscreen) {
        mBus.post(new FullscreenChatEvent(fullscreen));
    }

    public void onMessageEvent(int position, EventType eventType, @Nullable ChatMessage message) {
        mBus.post(new MessageEvent(position, eventType, message));
    }

    public void onBroadcasterMessageEvent(int position, EventType eventType, @Nullable ChatMessage message) {
        mBus.post(new BroadcasterMessageEvent(position, eventType, message));
    }

    public void onMembershipEvent(int position, ListType listType, EventType eventType, @Nullable String userId) {
        mBus.post(new MembershipEvent(position, listType, eventType, userId));
    }

    public void onPresenceEvent(int position, EventType eventType) {
        onMembershipEvent(position, ListType.RECENT, eventType, null);
    }

    public void onIgnoreEvent(int position, EventType eventType) {
        onMembershipEvent(position, ListType.IGNORED, eventType, null);
    }

    public void onPermissionUpdate(Permission permission) {
        mBus.post(permission);
    }

    /**
     * The app has no place to show dismissible notices, so they are only logged.
     */
    public void sendDismissibleMessageEvent(String message) {
        Timber.i("Server notice: %s", message);
    }

    public void sendNonDismissibleMessageEvent(String message) {
        mBus.post(new NonDismissibleEvent(message));
    }
}
