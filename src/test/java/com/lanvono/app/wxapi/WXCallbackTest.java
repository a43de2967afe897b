/*
 * Opens the two WeChat callback activities with a view intent that carries a WeChat command type,
 * as WeChat would, and checks that sign-in only closes while payment answers RESULT_CANCELED
 * before closing.
 */
package com.lanvono.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {
    private final Intent fromWeChat = new Intent(Intent.ACTION_VIEW).putExtra("_wxapi_command_type", 1);

    @Test
    public void signInCallbackCloses() {
        // setup() runs onCreate, whose finish() makes isFinishing true at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get().isFinishing());
    }

    @Test
    public void paymentCallbackAnswersUnpaidAndCloses() {
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
