/*
 * Inspects response headers after the request completes and turns two server message headers into
 * notifier events. A dismissible header is split into an id and a text and is announced once per
 * id. A non-dismissible header value is announced once and always aborts the call with
 * StopShipException. Both kinds record their ids in one static synchronized set, so deduplication
 * spans every instance and thread for the life of the process, and a value seen as either kind
 * counts as seen for the other.
 */
package com.mirevio.mirevio.network.util;

import com.google.common.base.Strings;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.event.MirevioNotifier;
import com.mirevio.mirevio.network.exception.StopShipException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Intercepts special message headers from the app server and handles accordingly:
 * - M-DismissibleMessage:     "id:message", each id is reported once
 * - M-NonDismissibleMessage:  reported once per message, and the request is stopped
 * */
public class SpecialHeaderInterceptor implements Interceptor {

    private static final String TAG = SpecialHeaderInterceptor.class.getSimpleName();

    private static final String NON_DISMISSIBLE_WARNING_MESSAGE = "M-NonDismissibleMessage";
    private static final String DISMISSIBLE_WARNING_MESSAGE = "M-DismissibleMessage";

    /**
     * Only ever added to, so an id announced once stays suppressed until the process restarts.
     */
    private static final Set<String> HEADER_CACHE = Collections.synchronizedSet(new HashSet<>());

    /**
     * Applied with a limit of 2, so only the first colon separates the id from the text.
     */
    private static final Pattern DISMISSIBLE_MESSAGE_ID = Pattern.compile(":");

    @Override
    public Response intercept(Chain chain) throws IOException, StopShipException {
        // The call runs first; only the headers of its response are examined.
        Response response = chain.proceed(chain.request());
        Headers responseHeaders = response.headers();

        // The dismissible header is handled before the non-dismissible one, so a response carrying
        // both still sends its dismissible event before the exception is thrown.
        if (hasHeader(responseHeaders, DISMISSIBLE_WARNING_MESSAGE)) {
            processDismissibleMessage(response, responseHeaders.get(DISMISSIBLE_WARNING_MESSAGE));
        }

        if (hasHeader(responseHeaders, NON_DISMISSIBLE_WARNING_MESSAGE)) {
            processNonDismissibleMessage(response, responseHeaders.get(NON_DISMISSIBLE_WARNING_MESSAGE));
        }

        return response;
    }

    private void processDismissibleMessage(Response response, String headerValue) {
        // Example: "42:Update now: tap here" gives id "42" and text "Update now: tap here"; later
        // colons stay in the text.
        String[] idAndMessage = DISMISSIBLE_MESSAGE_ID.split(headerValue, 2);
        // add returns false for an id already present, which skips both the log line and the
        // event.
        if (HEADER_CACHE.add(idAndMessage[0])) {
            LogUtil.logi(TAG, "Received dismissible message header for: %s\t\t%s", response.request().method(),
                response.request().url().encodedPath());
            MirevioNotifier.getInstance()
                .sendDismissibleMessageEvent(idAndMessage[1]);
        }
    }

    private void processNonDismissibleMessage(Response response, String messageId) throws StopShipException {
        // The whole header value serves both as the deduplication id and as the event payload.
        if (HEADER_CACHE.add(messageId)) {
            MirevioNotifier.getInstance()
                .sendNonDismissibleMessageEvent(messageId);
        }

        // Thrown for every response carrying this header, even when its message was already
        // notified. The response is closed first, as nothing reads it.
        response.close();
        throw new StopShipException(String.format("Failing silently for:\t%s\t %s",
            response.request().method(),
            response.request().url().encodedPath()));
    }

    /**
     * Headers.get returns the last value of a repeated header, and an empty value is treated the
     * same as an absent header.
     */
    private boolean hasHeader(Headers responseHeaders, String header) {
        return !Strings.isNullOrEmpty(responseHeaders.get(header));
    }
}
