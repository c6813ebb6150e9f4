/*
 * Holds the conjugation data of one dictionary verb: conjugation group IDs, whether the past
 * participle is invariable, and, for defective verbs, the list of forms that exist. It is built
 * either from dictionary text by parse(verb, isDefective, ids, definition) or from its own stored
 * line by parse(String), which reads back the six underscore-separated fields that toFileString
 * writes. toDefString and its helpers rebuild a readable label from the same fields, and conjugate
 * feeds a defective verb's forms into a word set. describeIForm is the only field that can change
 * after construction, through setDescribeIForm.
 */
package com.gm.zwyx.definitions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.tools.AssertTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class VerbType implements Serializable
{
  private final ArrayList<Integer> verbConjugationIDs; // Can be empty for defective verbs.
  private final boolean            isPastPartInvariable; // past participle is invariable
  private final @Nullable String   ppiButLinksTo;        // ex: "pp.inv. mais brisé" => "brisé"
  private       @Nullable String   describeIForm;        // extra description appended to the definition string
  private final           boolean            isDefective;        // defective verb: only some forms exist
  private final @Nullable ArrayList<String>  definedConjugations;// infinitive first, then the other existing forms (upper-cased)

  ArrayList<Integer> getVerbConjugationIDs() { return verbConjugationIDs; }
  boolean isPastParticipleInvariable() { return isPastPartInvariable; }
  private boolean isDefective() { return isDefective; }

  private VerbType(ArrayList<Integer> conjugationIDs, boolean isPastPartInvariable, boolean isDefective, @Nullable String ppiButLinksTo, @Nullable String describeIForm, @Nullable ArrayList<String> definedConjugations)
  {
    this.verbConjugationIDs = conjugationIDs; this.isPastPartInvariable = isPastPartInvariable; this.isDefective = isDefective;
    this.ppiButLinksTo = ppiButLinksTo; this.describeIForm = describeIForm;
    this.definedConjugations = definedConjugations;
  }
  private VerbType(ArrayList<Integer> conjugationIDs, boolean isPastPartInvariable, boolean isDefective, @Nullable String ppiButLinksTo, @Nullable ArrayList<String> definedConjugations)
  { this(conjugationIDs, isPastPartInvariable, isDefective, ppiButLinksTo, null, definedConjugations); }

  /**
   * Builds a VerbType from raw dictionary parts and requires at least one conjugation ID unless
   * the verb is defective. The definition text selects one of four branches, tried in order: a
   * comma list, the exact infinitive-only sentence, the "Seule autre forme : " sentence, or else a
   * past-participle note. The first three store the verb followed by its other forms, so
   * definedConjugations ends with 1, 2 or at least 3 entries, which is what
   * getDefinedConjugationsStr tells apart.
   */
  static VerbType parse(String verb, boolean isDefective, ArrayList<String> intConjIDByDot, @Nullable String definition)
  {
    AssertTool.AssertIsTrue(!intConjIDByDot.isEmpty() || isDefective);
    //build required objects
    ArrayList<Integer> conjID = new ArrayList<>();
    // Dots are removed before parsing, so "12." gives 12; any other non-digit character makes
    // Integer.parseInt throw NumberFormatException.
    for (String nextID : intConjIDByDot) { conjID.add(Integer.parseInt(nextID.replace(".", ""))); }
    boolean isPastPartInvariable = false;
    @Nullable String ppiButLinksTo = null;
    @Nullable ArrayList<String> definedConjugations = null;
    if (definition != null)
    {
      if (definition.contains(","))  {
        definedConjugations = new ArrayList<>(); definedConjugations.add(verb);
        // Each piece is upper-cased and appended after the verb, so "x, y" gives [verb, X, Y]. A
        // comma with no following space yields a single piece, leaving two entries, and fails the
        // assertion below.
        String[] definitConj = definition.split(", "); for (String nextConj : definitConj) { definedConjugations.add(nextConj.toUpperCase()); }
        AssertTool.AssertIsTrue(definedConjugations.size() > 2); logPPI("VERB HAS DEF CONJ: ", verb);
      }
      else if (definition.equals("Ne s'emploie qu'à l'infinitif")) { definedConjugations = new ArrayList<>(); definedConjugations.add(verb); logPPI("VERB HAS ONLY INF: ", verb); }
      else if (definition.contains("Seule autre forme : ")) { definedConjugations = new ArrayList<>(); definedConjugations.add(verb); String[] def = definition.split(" : "); AssertTool.AssertIsTrue(def.length == 2); definedConjugations.add(def[1].toUpperCase()); logPPI("VERB HAS 1 FORM: ", verb); }
      else
      {
        // Reaching this branch means the definition is a past-participle note, which is only
        // accepted for a verb that has conjugation IDs.
        AssertTool.AssertIsTrue(!conjID.isEmpty());
        final String ppiString = "mais";
        int imaisIdx = definition.indexOf(ppiString);
        // The substring starts one character past "mais" to skip the following space: for "p.p.
        // inv. mais brisé", indexOf gives 10, the start is 15 and the result is "brisé". Both
        // branches mark the participle invariable, but only this one records a linked form.
        if (imaisIdx > -1) { isPastPartInvariable = true; ppiButLinksTo = definition.substring(imaisIdx + ppiString.length() + 1); }
        else { isPastPartInvariable = true; logPPI("VERB HAS PPI: ", verb);  }      }
    }
    else if (isDefective)
    {
      // definedConjugations stays null here, so getDefinedConjugationsStr prints nothing after "
      // déf." and conjugate must not be called for such a verb.
      logPPI("VERB HAS DEF CONJ: ", verb);
    }
    return new VerbType(conjID, isPastPartInvariable, isDefective, ppiButLinksTo, definedConjugations);
  }

  /**
   * Valid only on a defective verb whose definedConjugations was filled by parse; each form,
   * infinitive first, goes through WordDefinition.addWord.
   */
  void conjugate(Set<String> words)
  {
    AssertTool.AssertIsTrue(isDefective()); AssertTool.AssertIsTrue(definedConjugations != null && !definedConjugations.isEmpty());
    for (String word : definedConjugations) { WordDefinition.addWord(words, word); }
  }
  private static void logPPI(String optText, String verb) { }
  @Nullable ArrayList<String> getDefinedConjugations() { return definedConjugations; }

  public String toFileString()
  {
    // Example: IDs [1, 3], no defined forms, link "brisé", no description, invariable and not
    // defective gives "1-3__brisé__1_0".
    String str = ""; for (int i = 0; i < verbConjugationIDs.size(); i++) { str += (i == 0 ? "" : "-") + verbConjugationIDs.get(i); }
    // ids _ defined conj
    str += "_";
    if (definedConjugations != null) for (int d = 0; d < definedConjugations.size(); d++) str += (d == 0 ? "" : "-") + definedConjugations.get(d);
    // _ ppibutLinksto _ desc iform _ ppi _ defective
    return str + "_" + (ppiButLinksTo == null ? "" : ppiButLinksTo) + "_" + (describeIForm == null ? "" : describeIForm) + "_" + (isPastParticipleInvariable() ? '1' : '0') + "_" + (isDefective() ? '1' : '0');
  }
  /**
   * Returns null for an empty buffer, which is how WordType stores a missing verb part.
   * String.split drops trailing empty strings, but the last field is always '0' or '1', so a
   * toFileString line keeps all six parts: "1-3__brisé__1_0" gives ["1-3", "", "brisé", "", "1",
   * "0"].
   */
  public static VerbType parse(String buffer)
  {
    if (buffer.isEmpty()) return null;
    String[] parts = buffer.split("_");
    AssertTool.AssertIsTrue(parts.length == 6);
    ArrayList<Integer> conjIDs = parseConjugationIDs(parts[0]);
    ArrayList<String> defConj  = parseDefinedConjugations(parts[1]);
    String ppiButLinksTo = parts[2].isEmpty() ? null : parts[2];
    String describeIForm = parts[3].isEmpty() ? null : parts[3];
    boolean isPastPartInvariable = parts[4].equals("1");
    boolean isDefective = parts[5].equals("1");
    return new VerbType(conjIDs, isPastPartInvariable, isDefective, ppiButLinksTo, describeIForm, defConj);
  }

  /**
   * An empty field yields an empty list rather than null, which is the case for a defective verb
   * with no IDs.
   */
  private static ArrayList<Integer> parseConjugationIDs(String field)
  {
    ArrayList<Integer> ret = new ArrayList<>();
    if (!field.isEmpty()) { String[] ids = field.split("-"); for (String id : ids) { ret.add(Integer.parseInt(id)); } }
    return ret;
  }

  /**
   * Returns null rather than an empty list, because toFileString writes nothing for a null list;
   * forms come back in the upper case they were stored in.
   */
  private static ArrayList<String> parseDefinedConjugations(String field)
  {
    if (field.isEmpty()) return null;
    String[] parts = field.split("-");
    return new ArrayList<>(Arrays.asList(parts));
  }

  /**
   * Compares all six fields, with the lists compared element by element in order; hashCode below
   * combines the same fields, so equal objects hash alike.
   */
  @Override public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    VerbType verbType = (VerbType) o;
    if (isPastPartInvariable != verbType.isPastPartInvariable) return false;
    if (isDefective != verbType.isDefective) return false;
    if (verbConjugationIDs != null ? !verbConjugationIDs.equals(verbType.verbConjugationIDs) : verbType.verbConjugationIDs != null)
      return false;
    if (ppiButLinksTo != null ? !ppiButLinksTo.equals(verbType.ppiButLinksTo) : verbType.ppiButLinksTo != null)
      return false;
    if (describeIForm != null ? !describeIForm.equals(verbType.describeIForm) : verbType.describeIForm != null)
      return false;
    return definedConjugations != null ? definedConjugations.equals(verbType.definedConjugations) : verbType.definedConjugations == null;

  }

  @Override public int hashCode()
  {
    int result = verbConjugationIDs != null ? verbConjugationIDs.hashCode() : 0;
    result = 31 * result + (isPastPartInvariable ? 1 : 0);
    result = 31 * result + (isDefective ? 1 : 0);
    result = 31 * result + (ppiButLinksTo != null ? ppiButLinksTo.hashCode() : 0);
    result = 31 * result + (describeIForm != null ? describeIForm.hashCode() : 0);
    result = 31 * result + (definedConjugations != null ? definedConjugations.hashCode() : 0);
    return result;
  }

  /**
   * Builds the display label, for example "v. (p.p. inv. mais brisé) [cj. X ou Y]" for two
   * conjugation IDs, where X and Y are the base words VerbConjugations returns. The bracketed list
   * and the describeIForm note appear only when IDs exist, and in that case definedConjugations
   * must be null.
   */
  String toDefString()
  {
    String str = "v." + getConjTypeStr(); // e.g.: v. déf. (f, a, é, ies, v)
    if (!verbConjugationIDs.isEmpty())
    {
      AssertTool.AssertNull(getDefinedConjugations());
      str += " [cj. "; for (int i = 0; i < verbConjugationIDs.size(); i++) { int cjID = verbConjugationIDs.get(i); str += (i > 0 ? " ou " : "") + VerbConjugations.getBaseWord(cjID); } str += "]";
      if (describeIForm != null) str += " (" + describeIForm + ")";
    }
    return str;
  }

  private String getConjTypeStr()
  {
    String str = "";
    // When both flags are set, the defective note comes before the past-participle note.
    if (isDefective()) { str += " déf." + getDefinedConjugationsStr(); }
    if (isPastParticipleInvariable())  { str += " (p.p. inv." + (ppiButLinksTo == null ? "" : " mais " + ppiButLinksTo) + ")"; }
    return str;
  }

  private String getDefinedConjugationsStr()
  {
    // Lists of size 1 and 2 give back the two fixed sentences that parse recognized. Larger lists
    // print lower-cased and comma-separated, so [FOO, BAR, BAZ] gives " (foo, bar, baz)".
    if (getDefinedConjugations() == null || getDefinedConjugations().isEmpty()) return "";
    if (getDefinedConjugations().size() == 1) return " (ne s'emploie qu'à l'infinitif)";
    if (getDefinedConjugations().size() == 2) return " (seule autre forme : " + getDefinedConjugations().get(1).toLowerCase() + ")";
    String finalStr = " (";
    for (int i = 0; i < getDefinedConjugations().size(); i++) {
      finalStr += (i > 0 ? ", " : "") + getDefinedConjugations().get(i).toLowerCase();
    }
    return finalStr + ")";
  }

  /**
   * Because equals and hashCode read describeIForm, calling this changes the object's equality and
   * hash.
   */
  void setDescribeIForm(@NonNull String describeIForm)
  {
    this.describeIForm = describeIForm;
  }
}
