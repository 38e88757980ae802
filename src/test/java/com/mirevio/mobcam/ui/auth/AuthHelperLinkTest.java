package com.mirevio.mobcam.ui.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mirevio.mobcam.R;

import net.openid.appauth.AuthorizationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The link path's rules in AuthHelper: a result ends the flow once. */
@RunWith(RobolectricTestRunner.class)
public class AuthHelperLinkTest {

    @Test
    public void refusedLinkIsReportedAndFinishesOnce() {
        AuthHelper helper = new AuthHelper(RuntimeEnvironment.getApplication(), null, null, null, null, null);
        AtomicInteger finished = new AtomicInteger();
        helper.handleOnActivityResult(AuthHelper.LINK_REQUEST_CODE, Activity.RESULT_CANCELED,
                AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent(), finished::incrementAndGet, null);
        assertEquals(1, finished.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_error_code_request),
                ShadowToast.getTextOfLatestToast());
    }
}
