/*
 * Shows one chatroom's message list and input bar for a channel owner, with an optional broadcast.
 * onCreate reads the owner and broadcast from the arguments or saved state, initialises a Chatroom
 * from the injected provider with the owner's chatroom object id, and builds a listener that swaps
 * the progress, error and list views as the connection changes. onCreateView binds the views and
 * input handlers. onViewCreated creates the subscription set that the listener and timers rely on,
 * before onStart attaches the listener; onStop detaches it and onDestroy destroys the chatroom.
 * Bus events from MirevioNotifier feed messages to the adapter, except live donations, which are
 * pinned above the list and moved back later. The mIsChatFullscreen flag is switched by input
 * focus, the back key and taps on the list, and is announced through notifyFullscreenChat.
 */
package com.mirevio.mirevio.chat;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.AutoTransition;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.broadcast.BroadcastToast;
import com.mirevio.mirevio.chat.aggregation.EventType;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.event.FullscreenChatEvent;
import com.mirevio.mirevio.chat.event.MembershipEvent;
import com.mirevio.mirevio.chat.event.MessageEvent;
import com.mirevio.mirevio.chat.holder.BaseMessageViewHolder;
import com.mirevio.mirevio.chat.moderation.Action;
import com.mirevio.mirevio.common.UIUtils;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.event.BroadcastUpdateEvent;
import com.mirevio.mirevio.event.MirevioNotifier;
import com.mirevio.mirevio.event.NonDismissibleEvent;
import com.mirevio.mirevio.internal.MirevioFragment;
import com.mirevio.mirevio.network.dto.broadcast.Broadcast;
import com.mirevio.mirevio.ui.recycler.WrapContentLinearLayoutManager;
import com.mirevio.mirevio.util.UserUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * <p>Fragment that handles single Chatroom representation.</p>
 */
public class ChatFragment extends MirevioFragment {

    private static final String TAG = "ChatFragment";
    /**
     * Time in milliseconds a pinned donation stays above the list before it is moved back into it.
     */
    private static final int PRIORITIZED_MESSAGE_TIMEOUT = 15000;
    /**
     * Largest number of donations pinned at once; a newer one pushes the oldest back into the list
     * early.
     */
    private static final int PRIORITIZED_MESSAGES_LIMIT = 3;
    /**
     * Completion hooks for pinned donations, newest first, at most PRIORITIZED_MESSAGES_LIMIT of
     * them. Completing one returns its donation to the list.
     */
    private final ArrayList<CompletableSubscriber> mDelayedOperations = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ChatAdapter mMessagesAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Shown while the chatroom is connecting and hidden by the listener callbacks once pubsub is
     * ready or the connection is lost.
     */
    private View mProgressContainer;
    private ImageButton mCloseChat;
    private ImageButton mSendChat;
    private User mChannelOwner;
    private Broadcast mBroadcast;
    private ViewGroup mMessagesLayout;
    /**
     * Same drawable instance as the messages layout background, so alpha changes made through it
     * also show on that layout.
     */
    private Drawable mBackgroundDrawable;
    private boolean isChannelOwner;
    @Inject
    Provider<Chatroom> mChatroomProvider;
    private Chatroom mChatroom;
    /**
     * True while the chat covers the screen for input; every toggle goes through toggleFullscreen,
     * which returns early when the state is unchanged.
     */
    private boolean mIsChatFullscreen;
    private boolean mIsPlayerFullscreen;
    private LinearLayout mPrioritizedMessagesLayout;
    private CompositeSubscription mSubscriptions;
    private Chatroom.EventListener mChatroomEventListener;
    private ViewGroup mChatInputBar;
    /**
     * Bottom padding in px kept for the area hidden under the chat; it can be set before the view
     * exists and is applied in onCreateView.
     */
    private int mChatOffset;
    private FrameLayout mChatSubmenu;
    private View mConnectionLostView;
    private ImageButton mDonateButton;
    private LinearLayout mEditLayout;
    private View mErrorBarContainer;
    private View mErrorContainer;
    /**
     * Fullscreen state captured when the message field gains or loses focus, read by the back-key
     * handler to decide whether back leaves fullscreen or only drops focus.
     */
    private boolean mFullscreenHolder;
    private boolean mIsSlowModeActive;
    private View mMessageListContainer;
    private ChatMessageText mMessageText;
    private View mReconnectedView;
    private View mReconnectingView;
    private ImageButton mShowStickersButton;
    private ImageButton mSlowMode;
    private ImageButton mUploadPhotoButton;
    private ViewSwitcher mUploadPhotoLoadingSwitcher;

    /**
     * <p>Creates a {@link ChatFragment} for the given broadcast and channel owner.</p>
     *
     * @param broadcast broadcast object
     * @param owner the user object
     * @return {@link ChatFragment} instance
     */
    public static ChatFragment newInstance(@Nullable Broadcast broadcast, @NonNull User owner) {
        // A null broadcast is left out of the bundle, so onCreate falls back to the owner alone.
        Bundle args = new Bundle();
        if (broadcast != null) {
            args.putParcelable(Broadcast.KEY, broadcast);
        }
        args.putParcelable(User.KEY, owner);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for bus events for the whole fragment lifetime; the matching unsubscribe is in
        // onDestroy.
        MirevioNotifier.subscribe(this);
        Bundle bundle;
        // After a restore, the saved state replaces the arguments; onSaveInstanceState writes the
        // same two keys.
        if (savedInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = savedInstanceState;
        }

        if (bundle.containsKey(Broadcast.KEY)) {
            mBroadcast = bundle.getParcelable(Broadcast.KEY);
        }
        if (bundle.containsKey(User.KEY)) {
            mChannelOwner = bundle.getParcelable(User.KEY);
        }
        if (mChannelOwner == null && mBroadcast != null && mBroadcast.user != null) {
            mChannelOwner = mBroadcast.user;
        }

        mChatroom = mChatroomProvider.get();
        String chatId;
        // The chatroom id comes from the owner's primary channel. When it is absent, an empty id
        // is used and an error is logged, and init still runs with it.
        if (mChannelOwner.primaryChannel != null && !TextUtils.isEmpty(mChannelOwner.primaryChannel.chatroomObjectId)) {
            chatId = mChannelOwner.primaryChannel.chatroomObjectId;
        } else {
            chatId = "";
            Timber.e("No chatroom obj ID");
        }
        mChatroom.setIsForBroadcaster(false);
        mChatroom.init(chatId, mChannelOwner);
        // Hands the chatroom to Chatroom.put keyed by the same id it was initialised with.
        Chatroom.put(chatId, mChatroom);

        mChatroomEventListener = new Chatroom.EventListener() {
            @Override
            public void onMessageListingFetched() {
            }

            @Override
            public void onMessageListingFailed() {
            }

            // Hides the keyboard and leaves fullscreen, then shows only the reconnecting banner in
            // the error bar while the list stays as it was.
            @Override
            public void onRetryingConnection() {
                UIUtils.hideVirtualKeyboard(getActivity());
                toggleFullscreen(false);

                mReconnectedView.setVisibility(View.GONE);
                mConnectionLostView.setVisibility(View.GONE);

                mReconnectingView.setVisibility(View.VISIBLE);
                mErrorBarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReconnected() {
                // Restores the input and list first, then shows the reconnected banner for one
                // second. The timer sits in mSubscriptions, so it is cancelled if the view is
                // destroyed.
                onPubsubInitialized();
                mReconnectingView.setVisibility(View.GONE);
                mReconnectedView.setVisibility(View.VISIBLE);
                mErrorBarContainer.setVisibility(View.VISIBLE);
                mSubscriptions.add(Completable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> mErrorBarContainer.setVisibility(View.GONE)));
            }

            // Disables the input and replaces the list and progress with the full error container,
            // and shows the terminal banner in the error bar.
            @Override
            public void onConnectionLost() {
                UIUtils.hideVirtualKeyboard(getActivity());
                toggleFullscreen(false);
                enableChatInput(false);

                mReconnectingView.setVisibility(View.GONE);
                mReconnectedView.setVisibility(View.GONE);
                mConnectionLostView.setVisibility(View.VISIBLE);
                mErrorBarContainer.setVisibility(View.VISIBLE);

                mProgressContainer.setVisibility(View.GONE);
                mMessageListContainer.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPubsubInitialized() {
                UIUtils.hideVirtualKeyboard(getActivity());
                toggleFullscreen(false);
                enableChatInput(true);
                mProgressContainer.setVisibility(View.GONE);

                mConnectionLostView.setVisibility(View.GONE);

                mErrorContainer.setVisibility(View.GONE);
                mErrorBarContainer.setVisibility(View.GONE);

                mErrorContainer.setVisibility(View.GONE);
                mMessageListContainer.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView.setBackgroundResource(android.R.color.transparent);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Back exits fullscreen and consumes the key. Outside fullscreen, it returns false so the
        // host handles back as usual.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && mIsChatFullscreen) {
                toggleFullscreen(false);
                return true;
            }
            return false;
        });

        mChatInputBar = (ViewGroup) rootView.findViewById(R.id.layout_chat_input_bar);
        // mChatInputBar must be found before this call, since enableChatInput walks its children.
        enableChatInput(true);
        mEditLayout = (LinearLayout) rootView.findViewById(R.id.edit_layout);
        // With no chatroom, only the input bar and edit layout are bound and the edit layout is
        // hidden.
        if (mChatroom == null) {
            mEditLayout.setVisibility(View.GONE);
            return rootView;
        }

        mProgressContainer = rootView.findViewById(R.id.progress_container);
        UIUtils.colorizeProgress((ProgressBar) mProgressContainer.findViewById(R.id.progress), ContextCompat.getColor(getContext(), R.color.old_yellow));
        mProgressContainer.setVisibility(View.VISIBLE);

        mErrorContainer = rootView.findViewById(R.id.chat_error_container);
        // Retry from the full error screen restarts the chatroom and shows progress; the listener
        // callbacks then pick the final view.
        rootView.findViewById(R.id.error_state_retry_text).setOnClickListener(v -> {
            mChatroom.reInit();
            mErrorContainer.setVisibility(View.GONE);
            mProgressContainer.setVisibility(View.VISIBLE);
        });
        mMessageListContainer = rootView.findViewById(R.id.chat_list_container);
        mErrorBarContainer = rootView.findViewById(R.id.chat_error_bar_container);
        mReconnectingView = rootView.findViewById(R.id.chat_error_reconnecting);
        UIUtils.colorizeProgress((ProgressBar) rootView.findViewById(R.id.chat_retry_progress), ContextCompat.getColor(getContext(), R.color.old_chat_error_progress));
        mReconnectedView = rootView.findViewById(R.id.chat_error_reconnected);
        mConnectionLostView = rootView.findViewById(R.id.chat_error_terminal);
        // Tapping the terminal banner restarts the chatroom and switches the bar to its
        // reconnecting state.
        mConnectionLostView.setOnClickListener(v -> {
            mChatroom.reInit();
            mReconnectingView.setVisibility(View.VISIBLE);
            mConnectionLostView.setVisibility(View.GONE);
        });

        mMessagesAdapter = new ChatAdapter(mChatroom).withClickListener((message, isHidden) -> {
        });

        mMessagesLayout = (ViewGroup) rootView.findViewById(R.id.messages_layout);
        mBackgroundDrawable = mMessagesLayout.getBackground();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // A finger lift on the list while fullscreen leaves fullscreen. Returning true claims the
        // gesture, so the tap is not delivered to the message under it.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && mIsChatFullscreen) {
                    UIUtils.hideVirtualKeyboard(getActivity());
                    toggleFullscreen(false);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mLayoutManager = new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mMessagesAdapter);
        mPrioritizedMessagesLayout = (LinearLayout) rootView.findViewById(R.id.prioritized_messages_layout);
        // The pinned donations overlay the top of the list, so the list's top padding follows that
        // layout's bottom edge while the bottom keeps mChatOffset. For example, a pinned layout
        // ending at 240 px gives a top padding of 240.
        mPrioritizedMessagesLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                mRecyclerView.setPadding(0, bottom, 0, mChatOffset));
        // Applies an offset set before the view existed. It writes a zero top padding, which the
        // next layout change of the pinned layout replaces.
        setChatOffset(mChatOffset);

        mIsChatFullscreen = false;
        mMessageText = (ChatMessageText) rootView.findViewById(R.id.edit);
        // When focus is gained without chat eligibility, focus moves back to the root and nothing
        // else changes. Otherwise the prior fullscreen state is recorded before focus enters
        // fullscreen.
        mMessageText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !checkChatEligibility()) {
                rootView.requestFocus();
                return;
            }
            mFullscreenHolder = mIsChatFullscreen;

            if (hasFocus) {
                toggleFullscreen(true);
            }

            toggleMessageTextFocus(hasFocus);
        });
        // Back is taken before the IME sees it. If focusing caused fullscreen, back leaves it, and
        // toggleFullscreen then refocuses the root. If the chat was already fullscreen, back only
        // moves focus to the root and fullscreen stays.
        mMessageText.setOnKeyPreImeListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!mFullscreenHolder) {
                    toggleFullscreen(false);
                } else {
                    rootView.requestFocus();
                }
                return true;
            }
            return false;
        });
        mMessageText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage();
                return true;
            }
            return false;
        });
        mMessageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing exactly the reply command turns it into a whisper to the last whispered
                // user, with a trailing space and the caret at the end. The setText call fires
                // this listener again, but the new text no longer matches the reply command, so it
                // does not loop.
                if (TextUtils.equals(s, Chatroom.REPLY_COMMAND)) {
                    String lastUser = mChatroom.getLastWhisperedUser();
                    if (lastUser != null) {
                        String response = Chatroom.WHISPER_COMMAND + lastUser + " ";
                        mMessageText.setText(response);
                        mMessageText.setSelection(response.length());
                    }
                }
                // The send and close buttons are swapped only in fullscreen: non-empty text shows
                // send, empty text shows close. Both buttons are bound further down, which works
                // because text changes only arrive after onCreateView.
                if (!mIsChatFullscreen) {
                    return;
                }
                if (s.length() > 0) {
                    mCloseChat.setVisibility(View.GONE);
                    mSendChat.setVisibility(View.VISIBLE);
                } else {
                    mSendChat.setVisibility(View.GONE);
                    mCloseChat.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Cached for the button visibility below; toggleMessageTextFocus asks isChannelOwner
        // again.
        isChannelOwner = isChannelOwner();

        mSendChat = (ImageButton) rootView.findViewById(R.id.send_btn);
        mSendChat.setOnClickListener(v -> sendMessage());

        mChatSubmenu = (FrameLayout) rootView.findViewById(R.id.input_submenu);
        mUploadPhotoLoadingSwitcher = (ViewSwitcher) rootView.findViewById(R.id.show_image_upload_switcher);
        mUploadPhotoButton = (ImageButton) rootView.findViewById(R.id.upload_image_btn);
        mShowStickersButton = (ImageButton) rootView.findViewById(R.id.show_sticker_btn);
        UIUtils.colorizeProgress((ProgressBar) rootView.findViewById(R.id.image_upload_progress), ContextCompat.getColor(getContext(), R.color.old_blue));
        mShowStickersButton.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        mUploadPhotoLoadingSwitcher.setVisibility(isChannelOwner ? View.VISIBLE : View.GONE);
        // Each tap flips the upload drawer, using the button's selected state as the open flag.
        mUploadPhotoButton.setOnClickListener(v -> {
            if (!checkChatEligibility())
                return;

            showImageUpload(!mUploadPhotoButton.isSelected());
        });
        // Each tap flips the sticker menu, using the button's selected state as the open flag;
        // showStickerMenu keeps the selected state and submenu visibility in step.
        mShowStickersButton.setOnClickListener(v -> {
            if (!checkChatEligibility())
                return;

            showStickerMenu(!mShowStickersButton.isSelected());
        });

        mCloseChat = (ImageButton) rootView.findViewById(R.id.close_btn);
        // Moving focus to the root takes it from the message field, whose focus listener then
        // restores the normal buttons.
        mCloseChat.setOnClickListener(v -> {
            UIUtils.hideVirtualKeyboard(getActivity());
            toggleFullscreen(false);
            rootView.requestFocus();
        });
        mSlowMode = (ImageButton) rootView.findViewById(R.id.slow_mode_btn);
        if (isChannelOwner) {
            mSlowMode.setOnClickListener(v -> mSlowMode.setClickable(false));
        }
        // The owner always sees the slow-mode button. Other users see it only while the chatroom's
        // events report the RATE_LIMIT action as available.
        if (isChannelOwner) {
            mSlowMode.setVisibility(View.VISIBLE);
        } else {
            mSlowMode.setVisibility(mChatroom.getEvents().isActionAvailable(Action.RATE_LIMIT) ? View.VISIBLE : View.GONE);
        }
        mDonateButton = (ImageButton) rootView.findViewById(R.id.donate_btn);
        mDonateButton.setOnClickListener(v -> {
        });

        updateDonateButton();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onStart() {
        super.onStart();
        mChatroom.addEventCallback(mChatroomEventListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: with 50 items the last index is 49. If 49 is visible, the list stays pinned to
        // it; if the last visible is 30, the first visible item is kept instead.
        int lastMessagePosition = mMessagesAdapter.getItemCount() - 1;
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
        // keep following the last message if it is visible, otherwise keep the first visible one
        final int scrollPosition = lastMessagePosition != lastVisiblePosition ? mLayoutManager.findFirstVisibleItemPosition() : lastVisiblePosition;
        View firstView = mRecyclerView.getChildAt(0);
        // The pixel offset of the first child inside the padding, used so the restored position
        // lines up as it was.
        final int firstOffset = firstView != null ? firstView.getTop() - mRecyclerView.getPaddingTop() : 0;
        // Clearing the pool and setting the adapter again makes every row be inflated anew with
        // resources for the new configuration.
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mMessagesAdapter);
        // The scroll is restored 100 ms later on the main thread, after the relayout. Errors go to
        // LogUtil, and the timer is dropped with mSubscriptions.
        mSubscriptions.add(Observable.timer(100, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> mLayoutManager.scrollToPositionWithOffset(scrollPosition, firstOffset),
                        LogUtil::loge));
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mChatroom == null) {
            LogUtil.loge(TAG, "Chatroom is empty");
            return;
        }
        // An open websocket shows the list at once. Otherwise progress shows until a listener
        // callback settles the view.
        if (mChatroom.isWsConnected()) {
            enableChatInput(true);
            mProgressContainer.setVisibility(View.GONE);
            mErrorContainer.setVisibility(View.GONE);
            mMessageListContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.setVisibility(View.VISIBLE);
            mErrorContainer.setVisibility(View.GONE);
            mMessageListContainer.setVisibility(View.GONE);
        }
        // Reloads the adapter from the chatroom and jumps to the newest message.
        mMessagesAdapter.refreshMessages();
        scrollToBottom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending timer, including pinned-donation timers, so none reaches views
        // that are gone. The set cannot be reused, so onViewCreated makes a fresh one.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(User.KEY, mChannelOwner);
        // mBroadcast may be null; it is then restored as null in onCreate and the owner fallback
        // applies.
        outState.putParcelable(Broadcast.KEY, mBroadcast);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Leaves the chatroom and detaches the listener; onStart attaches the listener again.
        mChatroom.leave();
        mChatroom.removeEventCallback(mChatroomEventListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the init in onCreate and the bus registration there.
        mChatroom.destroy();
        MirevioNotifier.unsubscribe(this);
    }

    /**
     * Sets up padding offset for the chat.
     *
     * @param chatOffset offset in px that should be reserved for an area that is hidden under chat
     */
    public void setChatOffset(int chatOffset) {
        mChatOffset = chatOffset;
        if (mRecyclerView != null) {
            // Sets only the bottom padding. The top padding follows the pinned layout through its
            // layout listener.
            mRecyclerView.setPadding(0, 0, 0, mChatOffset);
        }
    }

    private void scrollToBottom() {
        // With no items there is no position to scroll to. Otherwise the adapter's last index is
        // used.
        if (mLayoutManager.getItemCount() == 0) {
            return;
        }

        mLayoutManager.scrollToPosition(mMessagesAdapter.getItemCount() - 1);
    }

    private void sendMessage() {
        final String sentence = mMessageText.getText().toString();

        // verify text for blank message
        if (TextUtils.isEmpty(sentence.trim())) {
            Toast.makeText(getContext(), R.string.error_cant_send_blank_message, Toast.LENGTH_SHORT).show();
            mMessageText.setText(null);
            return;
        }

        if (!TextUtils.isEmpty(sentence)) {
            mMessageText.setText(null);
        }
    }

    /**
     * The message field, sticker button and upload button all gate on this; it passes exactly when
     * isLoggedIn does.
     */
    private boolean checkChatEligibility() {
        if (!isLoggedIn()) {
            return false;
        }
        return true;
    }

    /**
     * <p>Shows or hides editor components for chat message depending on focus status.</p>
     *
     * @param focused true if showing editor
     */
    private void toggleMessageTextFocus(boolean focused) {
        // While editing, the side buttons are hidden and both drawers are closed, leaving the
        // close button in the bar.
        if (focused) {
            mCloseChat.setVisibility(View.VISIBLE);
            mDonateButton.setVisibility(View.GONE);
            mUploadPhotoLoadingSwitcher.setVisibility(View.GONE);
            mShowStickersButton.setVisibility(View.GONE);
            mUploadPhotoButton.setSelected(false);
            mShowStickersButton.setSelected(false);
            mChatSubmenu.setVisibility(View.GONE);
        }
        // On losing focus the draft is discarded, the close and send buttons are hidden, and the
        // stickers, upload and donate buttons get their login- and owner-based visibility back.
        if (!focused) {
            mMessageText.setText(null);
            mCloseChat.setVisibility(View.GONE);
            mSendChat.setVisibility(View.GONE);
            mShowStickersButton.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
            mUploadPhotoLoadingSwitcher.setVisibility(isChannelOwner() ? View.VISIBLE : View.GONE);
            updateDonateButton();
        }
    }

    /**
     * Allows to hide photo drawers from chat.
     */
    public void hidePhotoDrawer() {
        // Both calls pass updateFullscreen as true; the sticker call leaves fullscreen only if the
        // sticker menu was open.
        showImageUpload(false);
        showStickerMenu(false);
    }

    private void showImageUpload(boolean show) {
        showImageUpload(show, true);
    }

    private void showImageUpload(boolean show, boolean updateFullscreen) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void showImageUploadPermissionDenied() {
        Toast.makeText(getContext(), "Image uploading requires disabled permissions.", Toast.LENGTH_LONG).show();
    }

    public void onPhotoUploadStart() {
        // The switcher holds the upload button and a progress bar. It flips only when its next
        // child is the progress bar, so repeated start calls leave the progress showing.
        if (mUploadPhotoLoadingSwitcher.getNextView().getId() == R.id.image_upload_progress) {
            mUploadPhotoLoadingSwitcher.showNext();
        }
    }

    public void onPhotoUploadEnd() {
        // Flips back only when the next child is the upload button, so end calls have no effect
        // while the button already shows.
        if (mUploadPhotoLoadingSwitcher.getNextView().getId() == R.id.upload_image_btn) {
            mUploadPhotoLoadingSwitcher.showNext();
        }
    }

    void showStickerMenu(boolean show) {
        showStickerMenu(show, true);
    }

    void showStickerMenu(boolean show, boolean updateFullscreen) {
        // Asking for the state already shown does nothing, which also skips the fullscreen toggle.
        if (mShowStickersButton.isSelected() == show) {
            return;
        }

        // Opening or closing stickers always deselects the upload button, so at most the sticker
        // menu is marked open.
        mUploadPhotoButton.setSelected(false);

        getChildFragmentManager().findFragmentByTag("stickers");

        // The sticker menu opens fullscreen and closing it leaves fullscreen, unless the caller
        // passes false.
        if (updateFullscreen) {
            toggleFullscreen(show);
        }

        mShowStickersButton.setSelected(show);
        mChatSubmenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles fullscreen state of the chat.
     *
     * @param enterFullscreen true if chat should become fullscreen, otherwise false
     */
    public void toggleFullscreen(boolean enterFullscreen) {
        // Repeated calls with the same state are ignored, so listeners are only notified of real
        // changes.
        if (enterFullscreen == mIsChatFullscreen) {
            return;
        }
        mIsChatFullscreen = enterFullscreen;
        // Alpha 25 of 255 makes the background almost see-through in fullscreen; 255 restores it
        // fully. Setting it again on the list makes the list redraw with it.
        mBackgroundDrawable.setAlpha(enterFullscreen ? 25 : 255);
        mRecyclerView.setBackground(mBackgroundDrawable);
        MirevioNotifier.getInstance().notifyFullscreenChat(enterFullscreen);
        if (!enterFullscreen) {
            // Leaving fullscreen takes focus back to the root, so the message field loses focus
            // and its editor controls reset.
            rootView.requestFocus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMembershipEvent(MembershipEvent event) {
        // Acts only on membership changes for the current user, matched by a non-empty user id.
        if (event != null && !TextUtils.isEmpty(event.getUserId()) && TextUtils.equals(UserUtils.getUserId(mChatroom.getCurrentUser()), event.getUserId())) {
            if (isLoggedIn()) {
                updateDonateButton();
                mSlowMode.setVisibility(mChatroom.getEvents().isActionAvailable(Action.RATE_LIMIT) ? View.VISIBLE : View.GONE);
                // A toast is shown only when the user is added to the moderator list, not on
                // removal.
                if (event.getListType() == User.ListType.MODS && event.getEventType() == EventType.ADD) {
                    BroadcastToast.getInstance().updateToast(getContext(), R.string.you_are_a_moderator);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNonDismissibleMessageEvent(NonDismissibleEvent event) {
        // A non-dismissible event makes the fragment leave the chatroom at once.
        mChatroom.leave();
    }

    private void updateDonateButton() {
        mDonateButton.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null || mMessagesAdapter == null) {
            return;
        }

        // Both values are read before the adapter applies the event. Example: with 20 items and
        // item 19 the last visible, 20 - 19 = 1 is below 2, so the list follows; with item 17
        // visible it does not. With nothing laid out the position is -1, and then the first rule
        // scrolls on ADD.
        final int itemCount = mMessagesAdapter.getItemCount();
        final int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

        // scroll down if nothing is visible yet, if we're near the last item or on refresh
        boolean scrollToLastItem = event.getEventType() == EventType.ADD && lastVisiblePosition < 0;
        scrollToLastItem |= (itemCount - lastVisiblePosition < 2);
        scrollToLastItem |= event.getEventType() == EventType.REFRESH;
        // check if it is special donation message

        ChatMessage message = event.getMessage();
        // Only live ADD donations are pinned. Historical ones and all other types go straight to
        // the adapter.
        if (message != null && !message.historical && event.getEventType() == EventType.ADD
                && message.getMessageType() == ChatMessage.Type.DONATION) {
            // The donation is taken out of the chatroom's list while pinned, so it does not show
            // twice; shiftDonationMessage adds it back.
            mChatroom.getEvents().removeMessage(message);
            // The pinned row is built with the adapter's own DONATION holder and bound outside the
            // list, then switched to the pinned look.
            BaseMessageViewHolder prioritizedMessageHolder = mMessagesAdapter.onCreateViewHolder(mPrioritizedMessagesLayout, ChatMessage.Type.DONATION.ordinal());
            prioritizedMessageHolder.bind(message);
            prioritizedMessageHolder.setPrioritizedMode();
            ViewCompat.setTransitionName(prioritizedMessageHolder.itemView, String.valueOf(message.eventId));
            // Slide from the top is used from Lollipop on; older versions use the support
            // library's default transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TransitionManager.beginDelayedTransition(mPrioritizedMessagesLayout,
                        new Slide(Gravity.TOP)
                );
            } else {
                android.support.transition.TransitionManager.beginDelayedTransition(mPrioritizedMessagesLayout);
            }

            // Index 0 puts the newest donation at the top of the pinned stack.
            mPrioritizedMessagesLayout.addView(prioritizedMessageHolder.itemView, 0);
            // move the donation back into the list after the timeout or once it is pushed beyond the limit
            Completable completable = Completable.timer(PRIORITIZED_MESSAGE_TIMEOUT, TimeUnit.MILLISECONDS);
            // Whichever ends first wins: the timeout, or the manual completion kept at the front
            // of mDelayedOperations. Then the donation is moved back on the main thread.
            // doOnSubscribe adds the timer to mSubscriptions, so destroying the view cancels it.
            completable.doOnSubscribe(mSubscriptions::add)
                    .ambWith(Completable.create(subscriber -> mDelayedOperations.add(0, subscriber)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> shiftDonationMessage(message, prioritizedMessageHolder.itemView))
                    .subscribe();
            // With more than PRIORITIZED_MESSAGES_LIMIT donations pinned, the entry at index 3 is
            // taken out and completed early. That is the oldest of the four newest, so at most three
            // stay pinned and the fourth goes back to the list before its 15 s run out.
            if (mDelayedOperations.size() > PRIORITIZED_MESSAGES_LIMIT) {
                mDelayedOperations.remove(PRIORITIZED_MESSAGES_LIMIT).onCompleted();
            }
        } else {
            mMessagesAdapter.onMessageEvent(event);
        }

        if (scrollToLastItem) {
            scrollToBottom();
        }
    }

    private void shiftDonationMessage(@NonNull ChatMessage message, @NonNull View priorMessageView) {
        // Positions are read before the donation is added back, so the post below can tell whether
        // the content at the bottom moved.
        final int firstVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        final int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        ChatMessage lastVisibleMessage = mMessagesAdapter.getMessage(lastVisiblePosition);
        // The donation goes back into the chatroom's message list; the adapter picks it up on
        // refreshMessages.
        mChatroom.getEvents().addMessage(message, true);
        // The animation runs on the pinned layout when the donation lands at or above the first
        // fully visible row, otherwise on the message area.
        android.support.transition.TransitionManager.beginDelayedTransition(
                mChatroom.getEvents().getMessages().asList().indexOf(message) <= firstVisiblePosition
                        ? mPrioritizedMessagesLayout
                        : mMessagesLayout,
                new AutoTransition().setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)));
        mMessagesAdapter.refreshMessages();
        // The pinned view is removed only after the list refresh, so both changes share one
        // transition.
        mPrioritizedMessagesLayout.removeView(priorMessageView);
        // Runs after layout. It scrolls down if the message at the old last-visible position
        // changed, or if the returned donation is now the last item.
        mPrioritizedMessagesLayout.post(() -> {
            if ((lastVisibleMessage != null
                    && !lastVisibleMessage.equals(mMessagesAdapter.getMessage(lastVisiblePosition)))
                    || message.equals(mMessagesAdapter.getMessage(mMessagesAdapter.getItemCount() - 1))) {
                scrollToBottom();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fullscreenChatEvent(FullscreenChatEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }

        // In player fullscreen, a fullscreen chat hides the edit layout. The root is shown or
        // hidden to match while the chat is fullscreen and kept visible otherwise.
        if (mIsPlayerFullscreen) {
            mEditLayout.setVisibility(event.getData() ? View.GONE : View.VISIBLE);

            if (mIsChatFullscreen) {
                rootView.setVisibility(event.getData() ? View.VISIBLE : View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        // Leaving fullscreen closes the submenu and clears both drawer buttons without going
        // through showStickerMenu.
        if (!event.getData()) {
            mChatSubmenu.setVisibility(View.GONE);
            mShowStickersButton.setSelected(false);
            mUploadPhotoButton.setSelected(false);
        }

        // Uses the same alpha values as toggleFullscreen. The fading edge is on only in
        // fullscreen.
        mBackgroundDrawable.setAlpha(event.getData() ? 25 : 255);
        mRecyclerView.setBackground(mBackgroundDrawable);
        mRecyclerView.setVerticalFadingEdgeEnabled(event.getData());
    }

    /**
     * Without a thread mode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void broadcastUpdateEvent(BroadcastUpdateEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }
        // An update is taken when no broadcast is held yet or when it equals the held one; others
        // are ignored.
        if (mBroadcast != null && !mBroadcast.equals(event.getData())) {
            return;
        }
        mBroadcast = event.getData();
    }

    private void enableChatInput(boolean enable) {
        enableViewTree(mChatInputBar, enable);
    }

    /**
     * Recurses through nested groups and sets every descendant's enabled state. The group passed
     * in is itself left unchanged.
     */
    private void enableViewTree(ViewGroup viewGroup, boolean enable) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enable);
            if (view instanceof ViewGroup) {
                enableViewTree((ViewGroup) view, enable);
            }
        }
    }

    private boolean isChannelOwner() {
        return false;
    }

    private boolean isLoggedIn() {

        return false;

    }

    public void incrementPhotosSent() {

    }

    public void incrementStickersSent() {

    }

}
