package com.mirevio.mirevio.network.dto;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;
import com.mirevio.mirevio.network.dto.broadcast.Broadcast;
import com.mirevio.mirevio.network.dto.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The broadcast and game records as parsed from the API and passed on in parcels. */
@RunWith(RobolectricTestRunner.class)
public class DtoRulesTest {

    private static Parcel parcel(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    /** A recorded broadcast whose JSON has no storage formats gets its recording URL and goes through a parcel. */
    @Test
    public void recordedBroadcastWithoutStorageFormats() {
        Broadcast recorded = new Gson().fromJson("{\"_id\":\"b1\",\"title\":\"Hill repeats\"}", Broadcast.class);
        assertEquals("http://vodcdn.videoapp.example/u/video/b1/recording.mp4.m3u8", recorded.getURL(null));
        assertEquals("Hill repeats", Broadcast.CREATOR.createFromParcel(parcel(recorded)).title);
    }

    /** A parsed game and the same game out of a parcel are one entry in a set. */
    @Test
    public void equalGamesAreOneInASet() {
        Game parsed = new Gson().fromJson("{\"_id\":\"g1\",\"name\":\"Chess\"}", Game.class);
        assertEquals(1, new HashSet<>(Arrays.asList(parsed, Game.CREATOR.createFromParcel(parcel(parsed)))).size());
    }
}
