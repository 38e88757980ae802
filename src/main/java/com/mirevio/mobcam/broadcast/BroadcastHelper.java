/*
 * Builds what the app needs to start a live broadcast: the JSON request body that lists
 * destination platforms, and the RTMP publish URL carrying the staged broadcast id and stream key.
 */
package com.mirevio.mobcam.broadcast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mirevio.social.FacebookPage;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BroadcastHelper {

    private static final String APPEND_BROADCAST_ID = "stagedBroadcastId=";
    private static final String SEPARATOR = "/";


    /**
     * excludedPlatforms must be non-null whenever supportedAccounts is. For example, accounts
     * FACEBOOK and TWITCH with TWITCH excluded give destinations ["facebook"], plus facebookPageId
     * if a page is selected.
     */
    public static JsonObject buildBodyForBroadcast(@NonNull Prefs prefs, List<RealmUser> supportedAccounts, @Nullable List<FacebookPage> fbPages, Set<Platform> excludedPlatforms) {
        JsonArray destinations = new JsonArray();
        JsonObject jsonBody = new JsonObject();


        jsonBody.addProperty("title", prefs.getBroadcastTitle());
        jsonBody.addProperty("saveForLater", 0);
        jsonBody.addProperty("proceedOnError", 1);

        if (supportedAccounts != null) {
            for (RealmUser user : supportedAccounts) {
                if (!excludedPlatforms.contains(user.realm)) {
                    destinations.add(user.realm.name().toLowerCase());

                    if (Platform.FACEBOOK.equals(user.realm)) {
                        String fbPageId = getFaceBookPageId(fbPages);
                        if (!TextUtils.isEmpty(fbPageId)) {
                            jsonBody.addProperty("facebookPageId", fbPageId);
                        }
                    }
                }
            }
        }

        // With no accounts, or all of them excluded, the destinations key is left out rather than
        // sent as an empty array.
        if (destinations.size() > 0) jsonBody.add("destinations", destinations);

        return jsonBody;
    }

    /**
     * Returns the id of the first selected page. A null list or no selection gives an empty
     * string, which buildBodyForBroadcast treats as no page.
     */
    public static String getFaceBookPageId(@Nullable List<FacebookPage> fbPages) {
        if (fbPages == null) return "";

        for (FacebookPage page : fbPages) {
            if (page.isSelected) return page.id;
        }

        return "";
    }

    //build url for broadcasting publishing and id and user stream key
    public static String getBroadcastUrl(String broadcastId, String streamKey) {
        String broadcastUrl = "rtmp://ingest.example/mob?bundle=irl&version=mobcam-android-1.0&";
        // For example, id "42" and key "k" give the base plus "stagedBroadcastId=42/k". With no
        // id, "/k" follows the trailing ampersand directly.
        if (!TextUtils.isEmpty(broadcastId)) {
            broadcastUrl = broadcastUrl + APPEND_BROADCAST_ID + broadcastId;
        }

        if (!TextUtils.isEmpty(streamKey)) {
            return broadcastUrl + SEPARATOR + streamKey;
        }

        return broadcastUrl;
    }

    /**
     * Returns a new set of seven platforms on each call, so changes made by one caller don't reach
     * later calls.
     */
    public static Set<Platform> getSupportedPlatforms() {
        return new HashSet<>(Arrays.asList(Platform.FACEBOOK, Platform.GOOGLE, Platform.MIREVIO, Platform.TWITCH,
                Platform.TWITTER, Platform.MIXER, Platform.PERISCOPE));
    }
}
