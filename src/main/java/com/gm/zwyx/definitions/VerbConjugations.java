package com.gm.zwyx.definitions;

import java.util.Set;

/**
 * The conjugation models, each known by the verb it is conjugated like: its id, that verb, the
 * ending of its infinitive and the endings of its simple forms (participles included, accents
 * folded).
 */
public class VerbConjugations {

    private static final String[][] MODELS = {
            {"6", "chanter", "ER", "ER E ES ONS EZ ENT AIS AIT IONS IEZ AIENT AI AS A AMES ATES ERENT ERAI ERAS ERA ERONS EREZ ERONT ERAIS ERAIT ERIONS ERIEZ ERAIENT ASSE ASSES AT ASSIONS ASSIEZ ASSENT ANT EE EES"},
            {"8", "manger", "ER", "ER E ES EONS EZ ENT EAIS EAIT IONS IEZ EAIENT EAI EAS EA EAMES EATES ERENT ERAI ERAS ERA ERONS EREZ ERONT ERAIS ERAIT ERIONS ERIEZ ERAIENT EASSE EASSES EAT EASSIONS EASSIEZ EASSENT EANT EE EES"},
            {"19", "finir", "IR", "IR I IS IT ISSONS ISSEZ ISSENT ISSAIS ISSAIT ISSIONS ISSIEZ ISSAIENT IMES ITES IRENT IRAI IRAS IRA IRONS IREZ IRONT IRAIS IRAIT IRIONS IRIEZ IRAIENT ISSE ISSES ISSANT IE IES"},
    };

    public static String getBaseWord(int conjugationId) {
        String[] model = getModel(conjugationId);
        return model == null ? null : model[1];
    }

    /**
     * Adds to forms the forms of the infinitive conjugated by this model.
     */
    static void conjugate(String infinitive, int conjugationId, Set<String> forms) {
        String[] model = getModel(conjugationId);
        if (model == null || !infinitive.endsWith(model[2])) {
            return;
        }
        String stem = infinitive.substring(0, infinitive.length() - model[2].length());
        for (String ending : model[3].split(" ")) {
            WordDefinition.addWord(forms, stem + ending);
        }
    }

    private static String[] getModel(int conjugationId) {
        for (String[] model : MODELS) {
            if (Integer.parseInt(model[0]) == conjugationId) {
                return model;
            }
        }
        return null;
    }
}
