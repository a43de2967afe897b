package org.vosk;

import java.io.File;
import java.io.IOException;

/**
 * Replacement for Vosk's Model: a pocketsphinx model folder laid out as Debian's
 * /usr/share/pocketsphinx/model/en-us (acoustic model en-us/, en-us.lm.bin, cmudict-en-us.dict),
 * which Recognizer hands to pocketsphinx.
 */
public class Model {
    final String acousticModel;
    final String languageModel;
    final String dictionary;

    public Model(String path) throws IOException {
        File folder = new File(path);
        String name = folder.getName();
        acousticModel = new File(folder, name).getPath();
        languageModel = new File(folder, name + ".lm.bin").getPath();
        dictionary = new File(folder, "cmudict-" + name + ".dict").getPath();
        for (String file : new String[] {acousticModel + "/mdef", languageModel, dictionary}) {
            if (!new File(file).isFile()) {
                throw new IOException("No model in " + path + ": " + file + " is missing");
            }
        }
    }
}
