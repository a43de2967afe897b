/*
 * A listening thread reads 0.2 s buffers and passes each one to the Recognizer unless paused,
 * posting the results to the main looper. stop sets the flag and joins the thread, so the final
 * result is posted before the recorder stops.
 */
package org.vosk.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.vosk.Recognizer;

/**
 * Replacement for vosk-android's SpeechService: reads the microphone through AudioRecord on its
 * own thread, feeds the Recognizer and calls the RecognitionListener on the main thread.
 */
public class SpeechService {
    private final Recognizer recognizer;
    private final AudioRecord recorder;
    private final short[] buffer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean paused;
    private volatile boolean stopped;
    private Thread thread;

    public SpeechService(Recognizer recognizer, float sampleRate) throws IOException {
        this.recognizer = recognizer;
        buffer = new short[Math.round(sampleRate / 5)];
        recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, (int) sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer.length * 2);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            throw new IOException("Cannot open the microphone");
        }
    }

    public void startListening(RecognitionListener listener) {
        recorder.startRecording();
        thread = new Thread(() -> {
            while (!stopped) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read < 0) {
                    mainHandler.post(() -> listener.onError(new IOException("Cannot read the microphone: " + read)));
                    return;
                }
                if (paused) {
                    continue;
                }
                if (recognizer.acceptWaveForm(buffer, read)) {
                    String result = recognizer.getResult();
                    mainHandler.post(() -> listener.onResult(result));
                } else {
                    String partial = recognizer.getPartialResult();
                    mainHandler.post(() -> listener.onPartialResult(partial));
                }
            }
            String result = recognizer.getFinalResult();
            mainHandler.post(() -> listener.onFinalResult(result));
        });
        thread.start();
    }

    /** While paused, what the microphone hears is dropped. */
    public void setPause(boolean paused) {
        this.paused = paused;
    }

    /** Ends listening; the last words come to onFinalResult. */
    public void stop() {
        stopped = true;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.stop();
    }

    public void shutdown() {
        recorder.release();
    }
}
