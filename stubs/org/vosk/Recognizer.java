package org.vosk;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for Vosk's Recognizer: decoding is handed on to Debian's pocketsphinx through JNA,
 * and results come in Vosk's JSON shapes. Its calls are synchronized, as the listening thread and
 * the page's pause use one recognizer.
 */
public class Recognizer {
    /** The pocketsphinx functions called here. */
    private interface PocketSphinx extends Library {
        Pointer ps_args();

        Pointer cmd_ln_init(Pointer config, Pointer definitions, int strict, Object... arguments);

        Pointer ps_init(Pointer config);

        int ps_set_jsgf_string(Pointer decoder, String name, String jsgf);

        int ps_set_search(Pointer decoder, String name);

        int ps_start_utt(Pointer decoder);

        int ps_process_raw(Pointer decoder, short[] data, long samples, int noSearch, int fullUtterance);

        byte ps_get_in_speech(Pointer decoder);

        int ps_end_utt(Pointer decoder);

        String ps_get_hyp(Pointer decoder, Pointer score);
    }

    private static final PocketSphinx PS = Native.load("libpocketsphinx.so.3", PocketSphinx.class);
    private final Pointer decoder;
    private boolean inSpeech;
    private String text = "";

    /** Listens with the model's language model. */
    public Recognizer(Model model, float sampleRate) throws IOException {
        this(model, sampleRate, null);
    }

    /**
     * Listens only for the phrases of a Vosk grammar, a JSON array of strings; "[unk]", Vosk's mark
     * for any other word, is no phrase.
     */
    public Recognizer(Model model, float sampleRate, String grammar) throws IOException {
        Pointer config = PS.cmd_ln_init(null, PS.ps_args(), 1, "-hmm", model.acousticModel,
                "-lm", model.languageModel, "-dict", model.dictionary,
                "-samprate", String.valueOf(sampleRate), "-logfn", "/dev/null", null);
        decoder = config == null ? null : PS.ps_init(config);
        if (decoder == null) {
            throw new IOException("pocketsphinx cannot load the model");
        }
        if (grammar != null) {
            StringJoiner phrases = new StringJoiner(" | ");
            try {
                JSONArray array = new JSONArray(grammar);
                for (int i = 0; i < array.length(); i++) {
                    if (!"[unk]".equals(array.getString(i))) {
                        phrases.add(array.getString(i));
                    }
                }
            } catch (JSONException e) {
                throw new IOException("Grammar is no JSON array of phrases: " + grammar, e);
            }
            String jsgf = "#JSGF V1.0;\ngrammar vosk;\npublic <phrase> = " + phrases + ";\n";
            if (PS.ps_set_jsgf_string(decoder, "vosk", jsgf) < 0 || PS.ps_set_search(decoder, "vosk") < 0) {
                throw new IOException("pocketsphinx refuses the grammar " + grammar);
            }
        }
        PS.ps_start_utt(decoder);
    }

    /** Returns true where an utterance has ended; its text is then in getResult. */
    public synchronized boolean acceptWaveForm(short[] data, int length) {
        PS.ps_process_raw(decoder, data, length, 0, 0);
        boolean speech = PS.ps_get_in_speech(decoder) != 0;
        boolean ended = inSpeech && !speech;
        inSpeech = speech;
        if (ended) {
            text = endUtterance();
        }
        return ended;
    }

    public synchronized String getResult() {
        return "{\"text\" : " + JSONObject.quote(text) + "}";
    }

    public synchronized String getPartialResult() {
        return "{\"partial\" : " + JSONObject.quote(hypothesis()) + "}";
    }

    /** Ends the utterance under way and gives its text. */
    public synchronized String getFinalResult() {
        inSpeech = false;
        text = endUtterance();
        return getResult();
    }

    private String endUtterance() {
        PS.ps_end_utt(decoder);
        String hypothesis = hypothesis();
        PS.ps_start_utt(decoder);
        return hypothesis;
    }

    private String hypothesis() {
        String hypothesis = PS.ps_get_hyp(decoder, null);
        return hypothesis == null ? "" : hypothesis;
    }
}
