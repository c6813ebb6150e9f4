package com.gm.zwyx.definitions;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.WordsList;
import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.tools.LogTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The definitions of the words, loaded from the definitions files: one definition a line, the
 * word (A-Z), its type as WordType.toFileString() writes it and the definition, separated by tabs.
 * The forms of the verbs come from their conjugation models, once loadVerbConjugations has run.
 */
public class WordsDefinitions {

    private static final String DEFINITIONS_FILE = "definitions.txt";
    private static final String FINAL_DEFINITIONS_FILE = "definitions_final.txt";

    private static volatile HashMap<String, ArrayList<WordDefinition>> definitions;
    private static volatile Set<String> infinitives = Collections.emptySet();
    // The infinitives of each verb form.
    private static volatile HashMap<String, ArrayList<String>> verbForms = new HashMap<>();

    public static boolean canRetrieveAssetsDef() {
        return definitions != null;
    }

    /**
     * Loads the definitions of the assets.
     *
     * @return false when they could not be read
     */
    public static boolean loadAssetsData(BaseActivity activity) {
        try (InputStream input = activity.getAssets().open(DEFINITIONS_FILE)) {
            read(input);
            return true;
        } catch (IOException | RuntimeException e) {
            LogTool.log("Definitions not loaded: " + e);
            return false;
        }
    }

    /**
     * Loads the definitions of the file of the same form in the app's folder.
     */
    public static void loadFinalExternalFilesData() {
        try (InputStream input = new FileInputStream(new File(PathsSingleton.getZwyxDirectoryPath(), DEFINITIONS_FILE))) {
            read(input);
        } catch (IOException | RuntimeException e) {
            LogTool.log("External definitions not loaded: " + e);
        }
    }

    private static void read(InputStream input) throws IOException {
        HashMap<String, ArrayList<WordDefinition>> read = new HashMap<>();
        Set<String> verbs = new HashSet<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.split("\t");
            WordDefinition definition = new WordDefinition(parts[0], WordType.parse(parts[1]), parts[2]);
            if (!read.containsKey(definition.word)) {
                read.put(definition.word, new ArrayList<WordDefinition>());
            }
            read.get(definition.word).add(definition);
            if (definition.type.isVerb()) {
                verbs.add(definition.word);
            }
        }
        definitions = read;
        infinitives = verbs;
    }

    /**
     * Gives each form of the defined verbs its infinitive.
     */
    public static void loadVerbConjugations() {
        HashMap<String, ArrayList<WordDefinition>> loaded = definitions;
        HashMap<String, ArrayList<String>> forms = new HashMap<>();
        for (String verb : infinitives) {
            Set<String> verbFormsSet = new HashSet<>();
            for (WordDefinition definition : loaded.get(verb)) {
                VerbType verbType = definition.type.getVerbType();
                if (verbType == null) {
                    continue;
                }
                if (verbType.getDefinedConjugations() != null) {
                    verbType.conjugate(verbFormsSet);
                }
                for (int conjugationId : verbType.getVerbConjugationIDs()) {
                    VerbConjugations.conjugate(verb, conjugationId, verbFormsSet);
                }
            }
            for (String form : verbFormsSet) {
                if (!forms.containsKey(form)) {
                    forms.put(form, new ArrayList<String>());
                }
                forms.get(form).add(verb);
            }
        }
        verbForms = forms;
    }

    public static Set<String> getInfinitives() {
        return infinitives;
    }

    /**
     * The definitions of the word, and for a verb form those of its infinitive, with //bold//
     * markers; null when there is none.
     */
    @Nullable
    public static String getDefinition(String word) {
        if (definitions == null) {
            return null;
        }
        ArrayList<String> texts = new ArrayList<>();
        if (definitions.containsKey(word)) {
            for (WordDefinition definition : definitions.get(word)) {
                texts.add(definition.toDefString());
            }
        }
        if (verbForms.containsKey(word)) {
            for (String verb : verbForms.get(word)) {
                if (!verb.equals(word)) {
                    texts.add("//" + word + "// : forme du verbe //" + verb + "//");
                    for (WordDefinition definition : definitions.get(verb)) {
                        texts.add(definition.toDefString());
                    }
                }
            }
        }
        return texts.isEmpty() ? null : TextUtils.join("\n", texts);
    }

    /**
     * Logs each defined word and verb form that the word list lacks.
     */
    public static void checkAllDef(BaseActivity activity) {
        if (definitions == null) {
            return;
        }
        loadVerbConjugations();
        Set<String> words = new TreeSet<>(definitions.keySet());
        words.addAll(verbForms.keySet());
        for (String word : words) {
            if (!WordsList.isValid(word)) {
                LogTool.log("DEF NOT IN LIST: " + word);
            }
        }
    }

    /**
     * Writes the external definitions again in the app's folder, sorted, without the words that
     * the word list lacks.
     */
    public static void compressFiles() {
        loadFinalExternalFilesData();
        if (definitions == null) {
            return;
        }
        File file = new File(PathsSingleton.getZwyxDirectoryPath(), FINAL_DEFINITIONS_FILE);
        try (PrintWriter writer = new PrintWriter(file, "UTF-8")) {
            for (ArrayList<WordDefinition> wordDefinitions : new TreeMap<>(definitions).values()) {
                for (WordDefinition definition : wordDefinitions) {
                    if (WordsList.isValid(definition.word)) {
                        writer.println(definition.word + "\t" + definition.type.toFileString() + "\t" + definition.definition);
                    }
                }
            }
        } catch (IOException e) {
            LogTool.log("Definitions not written: " + e);
        }
    }
}
