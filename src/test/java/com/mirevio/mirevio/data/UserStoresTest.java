/*
 * Round-trips a user through two stores: the preference DataModule builds over its user
 * SharedPreferences and adapter, and the Prefs singleton. An empty store reads back as a guest. A
 * user set through one Preference reads back equal from a new one built over the same file, so the
 * value lives in the file rather than in the instance. Prefs likewise keeps a saved guest a guest
 * and returns a signed-in user's username and stream key.
 */
package com.mirevio.mirevio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.google.gson.Gson;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mobcam.TestHost;
import com.mirevio.mobcam.common.Prefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two stores of the user (the Gson preference and the Prefs copy) keep a guest a guest and a signed-in user signed in. */
@RunWith(RobolectricTestRunner.class)
public class UserStoresTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void guestAndSignedInUsersRoundTrip() {
        DataModule module = new DataModule();
        SharedPreferences file = module.providesUserSharedPrefs(TestHost.app());
        assertTrue(module.providesUserPrefs(file, module.providesUserPrefAdapter()).get().isGuest());

        // The JSON holds only ids and the username; streamKey is set afterwards so that its
        // persistence is checked too.
        User me = new Gson().fromJson("{\"_id\":\"u1\",\"objevId\":\"user/1\",\"username\":\"maya\"}", User.class);
        me.streamKey = "key";
        module.providesUserPrefs(file, module.providesUserPrefAdapter()).set(me);
        Preference<User> stored = module.providesUserPrefs(file, module.providesUserPrefAdapter());
        assertFalse(stored.get().isGuest());
        assertEquals(me, stored.get());

        Prefs prefs = Prefs.getInstance(TestHost.app());
        prefs.saveUser(User.getGuestUser());
        assertTrue(prefs.getUser().isGuest());
        prefs.saveUser(me);
        assertFalse(prefs.getUser().isGuest());
        assertEquals("maya", prefs.getUser().username);
        assertEquals("key", prefs.getStreamKey());
    }
}
