/*
 * Exercises the static calls of d$$ExternalSyntheticApiModelOutline0 under Robolectric, judging
 * each only by what the test can read back: a receiver passed through the two registration calls
 * must get both broadcasts, and each other call must give the object or value the assertion then
 * checks.
 */
package io.dcloud.compat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {
    /**
     * Actions in the order they arrive, filled by the receiver on the main looper.
     */
    private final List<String> received = new ArrayList<>();

    @Test
    public void receiversRegisteredWithFlagsGetTheBroadcasts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        // RECEIVER_NOT_EXPORTED still lets in broadcasts the app sends itself, so both actions are
        // expected.
        d$$ExternalSyntheticApiModelOutline0.m(activity, receiver, new IntentFilter("compat.PING"), Context.RECEIVER_NOT_EXPORTED);
        d$$ExternalSyntheticApiModelOutline0.m(activity, receiver, new IntentFilter("compat.PONG"), null, null, Context.RECEIVER_NOT_EXPORTED);
        activity.sendBroadcast(new Intent("compat.PING"));
        activity.sendBroadcast(new Intent("compat.PONG"));
        // Broadcasts are delivered on the main looper, so it is idled before the check; they
        // arrive in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("compat.PING", "compat.PONG"), received);
    }

    @Test
    public void forwardersGiveWhatTheyForwardTo() throws Exception {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        d$$ExternalSyntheticApiModelOutline0.m(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        assertEquals("Group", d$$ExternalSyntheticApiModelOutline0.m("group", "Group").getName());
        assertEquals("a", d$$ExternalSyntheticApiModelOutline0.m("a").getFile());
        assertEquals("why", d$$ExternalSyntheticApiModelOutline0.m("a", "b", "why").getReason());
        assertEquals("b", d$$ExternalSyntheticApiModelOutline0.m_4("a", "b", "why").getOtherFile());
        assertEquals("a", d$$ExternalSyntheticApiModelOutline0.m_3("a").getFile());
        assertEquals(Locale.FRANCE, d$$ExternalSyntheticApiModelOutline0.m(new Locale[] {Locale.FRANCE}).get(0));
        // A JPEG holding an Exif block whose one tag, Make, is "ab".
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x0F, 0, 2, 0, 0, 0, 3, 'a', 'b', 0, 0, 0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xD9};
        ExifInterface exif = d$$ExternalSyntheticApiModelOutline0.m(new ByteArrayInputStream(jpeg));
        assertEquals("ab", exif.getAttribute(ExifInterface.TAG_MAKE));
    }
}
