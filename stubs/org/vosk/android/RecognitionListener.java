package org.vosk.android;

/**
 * Replacement for vosk-android's listener of a SpeechService; its calls come on the main thread.
 */
public interface RecognitionListener {
    void onPartialResult(String hypothesis);

    void onResult(String hypothesis);

    void onFinalResult(String hypothesis);

    void onError(Exception exception);

    void onTimeout();
}
