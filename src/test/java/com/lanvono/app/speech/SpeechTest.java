/*
 * Drives libvosk through Host with the Debian pocketsphinx model and a recorded WAV of the words,
 * then reads back the state, result and error events the page got. Each test gets a fresh Host and
 * ends with a stop. ready grants the microphone, loads the model and sets the grammar, in that
 * order.
 */
package com.lanvono.app.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    static final String MODEL = "/usr/share/pocketsphinx/model/en-us";
    /**
     * The Recognizer drops "[unk]", so pocketsphinx gets the rule one two three | four.
     */
    private static final String GRAMMAR = "[\"one two three\", \"four\", \"[unk]\"]";
    private static final String WAV = "src/test/resources/words.wav";
    /**
     * Matches getResult's output, including the space before the colon.
     */
    private static final List<String> WORDS = List.of("{\"text\" : \"one two three\"}");
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(false);
    }

    @After
    public void tearDown() throws Exception {
        host.call("stop");
    }

    private void ready() throws Exception {
        host.grantMicrophone();
        host.call("initModel", MODEL);
        host.call("initRecognizer", GRAMMAR);
    }

    @Test
    public void initModelAsksForTheMicrophoneReportsAMissingModelThenLoadsTheModelOnce() throws Exception {
        // Without the permission, initModel only asks for it and sends the page nothing.
        host.call("initModel", MODEL);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(List.of(), host.urls);
        host.grantMicrophone();
        host.call("initModel", "/nowhere");
        // The folder is named nowhere, so the Model looks for /nowhere/nowhere/mdef first.
        assertEquals(List.of("No model in /nowhere: /nowhere/nowhere/mdef is missing"), host.values("error", "msg"));
        host.call("initModel", MODEL);
        host.call("initModel", "/nowhere");
        // The last /nowhere gives a second state 0 rather than the error the first one gave, as
        // the loaded model is kept.
        assertEquals(List.of(0, 0), host.values("state", "state"));
    }

    @Test
    public void initRecognizerIsFreeOrBoundToTheGrammar() throws Exception {
        ready();
        host.call("initRecognizer", "");
        // The empty grammar gives another 1, just as the grammar did.
        assertEquals(List.of(0, 1, 1), host.values("state", "state"));
    }

    @Test
    public void startHearsTheWordsAndIgnoresASecondStart() throws Exception {
        ready();
        host.call("start");
        // The second start adds no state, so the states stay 0, 1, 4.
        host.call("start");
        host.play(WAV);
        host.hear(1000);
        assertEquals(List.of(0, 1, 4), host.values("state", "state"));
        assertEquals(WORDS, host.values("result", "msg"));
    }

    @Test
    public void pauseDropsWhatIsHeardUntilResumed() throws Exception {
        ready();
        host.call("start");
        // Paused before the audio plays, so the whole WAV is dropped; the next play after resuming
        // gives the words.
        host.call("pause", true);
        host.play(WAV);
        host.hear(1000);
        assertEquals(List.of(), host.values("result", "msg"));
        host.call("pause", false);
        host.play(WAV);
        host.hear(1000);
        assertEquals(WORDS, host.values("result", "msg"));
    }

    @Test
    public void stopWhileListeningEndsWithTheLastWords() throws Exception {
        ready();
        host.call("stop");
        // A stop before any start adds no state.
        assertEquals(List.of(0, 1), host.values("state", "state"));
        host.call("start");
        host.play(WAV);
        // hear(0) returns at the first silent read after the audio, so stop comes while the last
        // words are still only in the final result.
        host.hear(0);
        host.call("stop");
        assertEquals(List.of(0, 1, 4, 2, 2), host.values("state", "state"));
        assertEquals(WORDS, host.values("finalResult", "msg"));
    }
}
