package com.lanvono.app.speech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the runtime loads libvosk for a page, which recognizes a 16 kHz mono 16-bit WAV
 * played into the microphone; each event that reaches the page is printed. Run by the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Host host = new Host(true);
        host.play(System.getProperty("wav"));
        String model = System.getProperty("model", "/usr/share/pocketsphinx/model/en-us");
        host.call("initModel", model);
        host.grantMicrophone();
        host.call("initModel", model);
        host.call("initRecognizer", System.getProperty("grammar", ""));
        host.call("start");
        host.hear(1000);
        host.call("stop");
    }
}
