/*
 * Checks two links between Host and the app: the registration names the libvosk class, and an
 * error text holding a quote, here a grammar pocketsphinx refuses, still reaches the page as one
 * correctly escaped string.
 */
package com.lanvono.app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @Test
    public void theRegistrationNamesTheFeatureThatTheRuntimeLoads() throws Exception {
        assertTrue(new Host(false).feature instanceof libvosk);
    }

    @Test
    public void eventsReachThePageWithTheirQuotesEscaped() throws Exception {
        Host host = new Host(false);
        host.grantMicrophone();
        host.call("initModel", SpeechTest.MODEL);
        host.call("initRecognizer", "[\"it's zzxq\"]");
        assertEquals(List.of("pocketsphinx refuses the grammar [\"it's zzxq\"]"), host.values("error", "msg"));
    }
}
