/*
 * Maps a content-type string or enum value to a render request, handing each new image, sticker or
 * link request the current values of the two static flags. Callers set the flags first, then call
 * render(...).with(extras).into(container). Flags changed later do not reach requests already
 * created, and any type that does not match yields an UnrecognizedRenderRequest.
 */
package com.mirevio.drc;

import android.support.annotation.NonNull;

import com.mirevio.drc.request.ImageRenderRequest;
import com.mirevio.drc.request.LinkRenderRequest;
import com.mirevio.drc.request.RenderRequest;
import com.mirevio.drc.request.StickerRenderRequest;
import com.mirevio.drc.request.UnrecognizedRenderRequest;

public class Renderer
{
    private static final String CONTENT_TYPE_IMAGE = "application/x-mirevio/image";
    private static final String CONTENT_TYPE_STICKER = "application/x-mirevio/sticker";
    private static final String CONTENT_TYPE_LINK = "application/x-mirevio/link";

    /**
     * Process-wide defaults read by render(); they are copied into each request when it is built
     * and are not consulted afterwards.
     */
    private static boolean debugEnabled = false;
    private static boolean propogateExceptions = false;

    public static void enableDebugging(boolean flag)
    {
        debugEnabled = flag;
    }

    public static void propogateExceptions(boolean flag)
    {
        propogateExceptions = flag;
    }

    public static RenderRequest render(@NonNull String contentType)
    {
        return render(ContentType.fromId(contentType));
    }

    /**
     * UNKNOWN falls to the default branch, whose request is built without either flag.
     */
    public static RenderRequest render(@NonNull ContentType contentType)
    {
        switch (contentType)
        {
            case IMAGE: return new ImageRenderRequest(debugEnabled, propogateExceptions);
            case STICKER: return new StickerRenderRequest(debugEnabled, propogateExceptions);
            case LINK: return new LinkRenderRequest(debugEnabled, propogateExceptions);
            default: return new UnrecognizedRenderRequest();
        }
    }

    public enum ContentType
    {
        IMAGE(CONTENT_TYPE_IMAGE),
        STICKER(CONTENT_TYPE_STICKER),
        LINK(CONTENT_TYPE_LINK),
        UNKNOWN("");

        final String id;

        ContentType(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }

        /**
         * Matching is exact and case-sensitive on the id strings, so "application/x-mirevio/Image"
         * gives UNKNOWN. A null argument makes the String switch throw NullPointerException.
         */
        public static ContentType fromId(String contentType)
        {
            switch (contentType)
            {
                case CONTENT_TYPE_IMAGE: return IMAGE;
                case CONTENT_TYPE_STICKER: return STICKER;
                case CONTENT_TYPE_LINK: return LINK;
                default: return UNKNOWN;
            }
        }
    }
}
