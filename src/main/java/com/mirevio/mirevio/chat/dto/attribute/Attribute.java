/*
 * Turns a list of named attribute records into one Hydration. toHydration starts from a new
 * Hydration and feeds each Attribute through applyAttribute, which copies the value into the field
 * chosen by attributeName. Later records overwrite earlier ones, so list order decides the final
 * value when a name repeats. The string constants are the recognized attribute names. eventId,
 * timestamp, attributeExists and creatorId are read in this class only by toString.
 */
package com.mirevio.mirevio.chat.dto.attribute;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mirevio.mirevio.data.model.Hydration;

import java.util.List;

public class Attribute {

    private static final String TAG = Attribute.class.getSimpleName();
    /**
     * Both spellings of the mongo id fill the same field (see the switch in applyAttribute).
     */
    public static final String DEPRECATED_MONGO_ID = "mongoid";
    public static final String MONGO_ID = "mongoId";
    public static final String SUBTITLE = "subtitle";
    public static final String PROFILE_LOGO_SMALL = "profileLogoSmall";
    public static final String NAME = "name";
    public static final String TRUST_ALL_LINKS = "trustAllLinks";
    public static final String USER_ID = "userId";

    public long eventId;
    public long timestamp;
    public boolean attributeExists;
    public String attributeName;
    public String attributeValue;
    public String creatorId;
    public String objectId;

    @NonNull
    public static Hydration toHydration(List<Attribute> attributes) {
        // An empty list returns this freshly constructed Hydration with no attribute applied.
        Hydration hydration = new Hydration();

        for (Attribute attribute: attributes) {
            applyAttribute(hydration, attribute);
        }

        return hydration;
    }

    /**
     * Mutates hydration in place. Values are stored as given, except trustAllLinks:
     * Boolean.parseBoolean yields true only for "true" in any case, so any other value, null
     * included, becomes false.
     */
    public static void applyAttribute(@NonNull Hydration hydration, @NonNull Attribute attribute) {
        // The objectId stands in as the user id until one is set; a userId attribute replaces it.
        if (hydration.userId == null) {
            hydration.userId = attribute.objectId;
        }

        switch (attribute.attributeName) {
            case USER_ID: {
                hydration.userId = attribute.attributeValue;
                break;
            }
            case DEPRECATED_MONGO_ID:
            case MONGO_ID: {
                hydration.mongoId = attribute.attributeValue;
                break;
            }
            case NAME: {
                hydration.name = attribute.attributeValue;
                break;
            }
            case SUBTITLE: {
                hydration.subtitle = attribute.attributeValue;
                break;
            }
            case PROFILE_LOGO_SMALL: {
                hydration.profileLogoSmall = attribute.attributeValue;
                break;
            }
            case TRUST_ALL_LINKS: {
                hydration.trustAllLinks = Boolean.parseBoolean(attribute.attributeValue);
                break;
            }
            // Unknown names are logged and otherwise ignored. userId is already set above by then.
            default: {
                Log.e(TAG, "Invalid attribute type: " + attribute.toString());
            }


        }
    }

    @Override
    public String toString() {

        return "{ attributeName : " + attributeName + ", attributeValue : "
                + attributeValue + ", objectId : " + objectId + ", attributeExists : "
                + attributeExists + ", creatorId : " + creatorId + ", eventId : "
                + eventId + ", timestamp : " + timestamp + " }";

    }
}
