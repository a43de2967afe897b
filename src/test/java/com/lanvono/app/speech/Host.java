/*
 * Stands in for the hybrid-app runtime around a page. The constructor reads the first feature
 * entry of the app's registration XML, creates the named class and sends every Robolectric
 * AudioRecord read to read. call invokes a feature method by reflection with this object as the
 * page, then drains the main looper. Each URL the feature loads is kept in urls, which events and
 * values decode. play, read and silence() share audio, position and silence under the object's
 * lock, because read runs on the recording thread while hear polls from the test thread.
 */
package com.lanvono.app.speech;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.w3c.dom.Element;

/**
 * Does the hybrid-app runtime's part for the tests and the example: loads the feature named in
 * the registration, calls it as a page does, keeps each URL that reaches the page, and plays WAV
 * audio into the microphone, which hears silence in real time once the audio is out.
 */
class Host implements IWebview {
    /**
     * The activity is fully set up, so getContext and getActivity give a live Activity whose
     * application grantMicrophone can give permissions to.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> urls = new ArrayList<>();
    final StandardFeature feature;
    private final boolean print;
    /**
     * audio holds the samples still to play from position on; silence counts the samples of
     * silence handed out since the last play.
     */
    private short[] audio = new short[0];
    private int position;
    private int silence;

    Host(boolean print) throws Exception {
        this.print = print;
        // Only the first feature element is read: its name must be libvosk and its value the class
        // to load.
        Element registration = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/assets/data/dcloud_properties.xml"))
                .getElementsByTagName("feature").item(0);
        assertTrue(registration.getAttribute("name").equals("libvosk"));
        feature = (StandardFeature) Class.forName(registration.getAttribute("value"))
                .getConstructor().newInstance();
        feature.init(new AbsMgr(), "HostApp");
        // Every AudioRecord created under Robolectric reads through read, so the speech service
        // hears whatever play loaded.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return read(data, offset, size);
            }
        });
    }

    void call(String method, Object... arguments) throws Exception {
        // The method must be public and take (IWebview, JSONArray), as the runtime calls features;
        // the arguments become the array, so call("pause", true) passes [true].
        feature.getClass().getMethod(method, IWebview.class, JSONArray.class)
                .invoke(feature, this, new JSONArray(arguments));
        // Idling runs the callbacks the feature posted to the main thread, so their URLs are in
        // urls when call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void grantMicrophone() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    synchronized void play(String wav) throws Exception {
        byte[] bytes = AudioSystem.getAudioInputStream(new File(wav)).readAllBytes();
        // Two bytes per sample, read little-endian, so the WAV must be 16-bit PCM; an odd trailing
        // byte is dropped.
        audio = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audio);
        // Resetting both counters makes hear wait for the end of this audio, not an earlier one.
        position = 0;
        silence = 0;
    }

    /** Runs the main looper until the audio is out and more than the given silence is heard. */
    void hear(int silenceMillis) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // At 16 samples per millisecond, hear(1000) waits for more than 16000 samples of silence;
        // the loop fails after 30 s if nothing reads the microphone.
        while (silence() <= silenceMillis * 16) {
            assertTrue("the microphone is not read", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A last idle delivers whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private synchronized int silence() {
        return silence;
    }

    private int read(short[] data, int offset, int size) {
        synchronized (this) {
            if (position < audio.length) {
                // Gives at most the rest of the audio: a 3200-sample request with 1000 samples
                // left returns 1000, and only the next read returns silence.
                int count = Math.min(size, audio.length - position);
                System.arraycopy(audio, position, data, offset, count);
                position += count;
                return count;
            }
            silence += size;
        }
        // The sleep runs outside the lock, so play and hear are not held up while the reader
        // waits.
        try {
            // size / 16 ms paces silence at 16 kHz real time: 3200 samples sleep 200 ms.
            Thread.sleep(size / 16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Arrays.fill(data, offset, offset + size, (short) 0);
        return size;
    }

    /** The events that reached the page, each read as the page's JS reads its string. */
    List<JSONObject> events() throws Exception {
        String prefix = "javascript:if(VoskHelper.adrCallback){VoskHelper.adrCallback('";
        List<JSONObject> events = new ArrayList<>();
        for (String url : urls) {
            // Each URL must be one VoskHelper.adrCallback call around a single-quoted string.
            assertTrue(url, url.startsWith(prefix) && url.endsWith("')}"));
            String string = url.substring(prefix.length(), url.length() - 3);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < string.length(); i++) {
                assertNotEquals("a bare quote ends the string: " + url, '\'', string.charAt(i));
                // A backslash makes the next character literal, undoing the escaping; an unescaped
                // quote would have ended the JS string early, hence the check above.
                text.append(string.charAt(i) == '\\' ? string.charAt(++i) : string.charAt(i));
            }
            events.add(new JSONObject(text.toString()));
        }
        return events;
    }

    /** The given field of each event of the given type, in order. */
    List<Object> values(String type, String key) throws Exception {
        List<Object> values = new ArrayList<>();
        for (JSONObject event : events()) {
            if (event.getString("type").equals(type)) {
                values.add(event.get(key));
            }
        }
        return values;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void loadUrl(String url) {
        urls.add(url);
        if (print) {
            System.out.println(url);
        }
    }
}
