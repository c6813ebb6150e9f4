/*
 * Describes a dictionary word's grammatical category: a part-of-speech Type, a Gender, a plural
 * flag and, for verbs only, a VerbType. parse(buffer, previousType) turns one dictionary
 * abbreviation into an instance and uses the previous instance to accept short follow-ups such as
 * "f.". Verbs are not parsed there but are wrapped through the VerbType constructor. toFileString
 * and parse(String) store and restore all four fields as a "|"-separated line with the VerbType's
 * own line inside it, and toDefString rebuilds the abbreviation for display.
 */
package com.gm.zwyx.definitions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.LogTool;

import java.io.Serializable;

public class WordType implements Serializable // defines the desc part, e.g.: "n.m.pl." or "v. déf. (f, a, é, ies, v)" or "adj.num.card."...
{
  public  final @Nullable VerbType verbType;

  public boolean isVerb() { return type == Type.VERB; }
  /**
   * Only valid for verb types; for any other type verbType is null and the assertion fires.
   */
  void setDescribeIForm(@NonNull String describeIForm) { AssertTool.AssertNotNull(verbType); verbType.setDescribeIForm(describeIForm); }
  public Type getType() { return type; }
  public boolean is(Type type) { return this.type == type; }
  @Nullable VerbType getVerbType() { return verbType; }

  /**
   * The ids are the digits that toFileString writes and getFromID reads back.
   */
  public enum Gender
  {
    NONE(0),
    FEMALE(1),
    MALE  (2);

    @NonNull public static Gender getFromID(String id) {
      for (Gender nextType : values()) { if (id.equals(String.valueOf(nextType.id))) return nextType; }
      AssertTool.ShouldNotBeCalled(); return null;
    }

    private final int id; Gender(int id) { this.id = id; }
  }
  private final          Gender     gender;

  private final          boolean    isPlural;
  /**
   * Each constant carries the abbreviation used by getFromAbbrv, isType and toDefString, so
   * changing one alters both stored lines and displayed labels.
   */
  public enum           Type       {
                                             VERB("v."),
        ADJECTIVE("adj."),
        NOUN("n."),
        ADVERB("adv."),
        LOCUTION("loc."),
        INTERJECTION("interj."),
        PREPOSITION("prép."),
        ARTICLE("art."),
        CONJONCTION("conj."),
        UNDEF_PRONOUN("pr.indéf."),
        RELATIVE_PRONOUN("pr.relat."),
        INTERROGATIVE_PRONOUN("pr.int."),
        DEMONSTRATIVE_PRONOUN("pr.dém."),
        PERSONAL_PRONOUN("pr.pers."),
        POSSESSIVE_PRONOUN("pr.poss."),
        DEMONSTRATIVE_ADJECTIVE("adj.dém."),
        UNDEFINED_ADJECTIVE("adj.indéf."),
        POSSESSIVE_ADJECTIVE("adj.poss."),
        NUMERAL_CARDINAL_ADJECTIVE("adj.num.card."),
        NUMERAL_ORDINAL_ADJECTIVE("adj.num.ord."),
        AYANT("participe présent du v. avoir."),
        EMPTY("");

    /**
     * Requires an exact match, so the empty string maps to EMPTY.
     */
    @NonNull public static Type getFromAbbrv(String abbrv) {
      for (Type nextType : values()) { if (abbrv.equals(nextType.getAbbrv())) return nextType; }
      AssertTool.ShouldNotBeCalled(); return null;
    }

    /**
     * EMPTY's abbreviation has no dot, so its prefix in isType would be "" and would match an
     * empty word; AYANT's prefix would be a whole phrase rather than a short tag.
     */
    public static boolean isSpecial(Type type)
    {
      return type == AYANT || type == EMPTY;
    }

    private final String abbrv;
              public String getAbbrv() { return abbrv; }
      Type(String abbrv) { this.abbrv = abbrv; }
  }
  private final          Type       type;

  /**
   * Compares the word with each abbreviation cut just after its first dot, so "adj.num.card." and
   * "adj.dém." both give "adj." and "pr.int." gives "pr.". As a result isType("pr.") is true even
   * though "pr." alone is not an abbreviation.
   */
  static boolean isType(String word) {
    for (Type type : Type.values()) {
      if (Type.isSpecial(type)) continue;
      String type_beginning = type.getAbbrv().substring(0, type.getAbbrv().indexOf(".") + 1);
      if (type_beginning.equals(word)) return true;
    }
    return false;
  }
  /**
   * Maps one abbreviation to a new WordType, taking gender and plural from its suffixes. The bare
   * follow-ups "f." and "f.pl." require a previous noun whose plurality matches, while "int." and
   * "indéf." require any previous type. There is no "v." case; verb types come from
   * WordType(VerbType). Unknown text is logged and asserted, and execution then reaches return
   * null.
   */
  static WordType parse(String buffer, @Nullable WordType previousType)
  {
    switch (buffer) {
      case "pr.indéf."        : return new WordType(Type.UNDEF_PRONOUN);
      case "pr.indéf.pl."     : return new WordType(Type.UNDEF_PRONOUN, true);
      case "n."               : return new WordType(Type.NOUN);
      case "n.m."             : return new WordType(Type.NOUN, Gender.MALE);
      case "n.f."             : return new WordType(Type.NOUN, Gender.FEMALE);
      case "n.m.pl."          : return new WordType(Type.NOUN, Gender.MALE, true);
      case "n.f.pl."          : return new WordType(Type.NOUN, Gender.FEMALE, true);
      case "prép."            : return new WordType(Type.PREPOSITION);
      case "art."             : return new WordType(Type.ARTICLE);
      case "adv."             : return new WordType(Type.ADVERB);
      case "adj."             : return new WordType(Type.ADJECTIVE);
      case "adj.f."           : return new WordType(Type.ADJECTIVE, Gender.FEMALE);
      case "adj.m."           : return new WordType(Type.ADJECTIVE, Gender.MALE);
      case "adj.pl."          : return new WordType(Type.ADJECTIVE, true);
      case "adj.f.pl."        : return new WordType(Type.ADJECTIVE, Gender.FEMALE, true);
      case "adj.m.pl."        : return new WordType(Type.ADJECTIVE, Gender.MALE, true);
      case "conj."            : return new WordType(Type.CONJONCTION);
      case "interj."          : return new WordType(Type.INTERJECTION);
      case "pr.relat."        : return new WordType(Type.RELATIVE_PRONOUN);
      case "pr.int."          : return new WordType(Type.INTERROGATIVE_PRONOUN);
      case "pr.dém."          : return new WordType(Type.DEMONSTRATIVE_PRONOUN);
      case "f."               : { AssertTool.AssertIsTrue(previousType != null && previousType.type == Type.NOUN && !previousType.isPlural);   return new WordType(Type.NOUN, Gender.FEMALE); }
      case "adj.num.card."    : return new WordType(Type.NUMERAL_CARDINAL_ADJECTIVE);
      case "adj.num.ord."     : return new WordType(Type.NUMERAL_ORDINAL_ADJECTIVE);
      case "int."             : { AssertTool.AssertIsTrue(previousType != null);             return new WordType(Type.INTERROGATIVE_PRONOUN); }
      case "f.pl."            : { AssertTool.AssertIsTrue(previousType != null && previousType.type == Type.NOUN && previousType.isPlural);    return new WordType(Type.NOUN, Gender.FEMALE, true); }
      case "adj.indéf."       : return new WordType(Type.UNDEFINED_ADJECTIVE);
      case "adj.dém."         : return new WordType(Type.DEMONSTRATIVE_ADJECTIVE);
      case "adj.poss."        : return new WordType(Type.POSSESSIVE_ADJECTIVE);
      case "indéf."           : { AssertTool.AssertIsTrue(previousType != null);             return new WordType(Type.UNDEF_PRONOUN); }
      case "pr.pers."         : return new WordType(Type.PERSONAL_PRONOUN);
      case "pr.poss."         : return new WordType(Type.POSSESSIVE_PRONOUN);
      case "loc."             : return new WordType(Type.LOCUTION);
      default: { LogTool.log("CRASH: " + buffer); AssertTool.ShouldNotBeCalled(); }
    }
    return null;
  }

  /**
   * A verb is always genderless and singular here; its verb data lives in verbType.
   */
  WordType(VerbType verbType)            { this(Type.VERB, Gender.NONE, false, verbType); }
  private WordType(Type type, Gender gender)              { this(type, gender, false, null); }
  private WordType(Type type, boolean isPlural)           { this(type, Gender.NONE, isPlural, null); }
  private WordType(Type type, Gender gender, boolean isPlural) { this(type, gender, isPlural, null); }
  private WordType(Type type, Gender gender, boolean isPlural, @Nullable VerbType verb) { this.type = type; this.gender = gender;  this.isPlural = isPlural;  this.verbType = verb; }
  WordType(Type type)           { this(type, Gender.NONE); }

  /**
   * Returns false for the eight listed types; every other Type, including NOUN, ADJECTIVE,
   * LOCUTION, AYANT and EMPTY, can be pluralized.
   */
  boolean canBePluralized() {
    return !(type == Type.VERB || type == Type.ADVERB || type == Type.INTERJECTION || type == Type.PREPOSITION || type == Type.ARTICLE || type == Type.CONJONCTION || type == Type.POSSESSIVE_ADJECTIVE || type == Type.PERSONAL_PRONOUN);
  }

  public String toFileString()
  {
    // Example: a female plural noun gives "n.||1|1", where the empty middle field means no verb.
    // VerbType's line uses only "_" and "-" as separators, so it fits inside one "|" field.
    return type.getAbbrv() + '|' + (verbType == null ? "" : verbType.toFileString()) + '|' + gender.id + '|' + (isPlural ? '1' : '0');
  }
  public static WordType parse(String buffer)
  {
    // The pipe is escaped because split takes a regex. The last part is always '0' or '1', so
    // dropping trailing empty strings never leaves fewer than four parts; an empty verb part gives
    // a null verbType.
    String[] parts = buffer.split("\\|");
    AssertTool.AssertIsTrue(parts.length == 4);
    Type type = Type.getFromAbbrv(parts[0]);
    VerbType verbType = VerbType.parse(parts[1]);
    Gender gender = Gender.getFromID(parts[2]);
    boolean isPlural = parts[3].equals("1");
    return new WordType(type, gender, isPlural, verbType);
  }

  /**
   * 13 is the length of "adj.num.card.", the longest abbreviation that parse accepts.
   */
  static int maxTypeLength() { return 13; }

  /**
   * Compares the same four fields that hashCode combines, so equal instances hash alike; verbType
   * is compared through VerbType.equals.
   */
  @Override public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    WordType wordType = (WordType) o;
    if (isPlural != wordType.isPlural) return false;
    if (verbType != null ? !verbType.equals(wordType.verbType) : wordType.verbType != null)
      return false;
    if (type != wordType.type) return false;
    return gender == wordType.gender;

  }

  @Override public int hashCode()
  {
    int result = (isPlural ? 1 : 0);
    result = 31 * result + (verbType != null ? verbType.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (gender != null ? gender.hashCode() : 0);
    return result;
  }

  /**
   * Verbs delegate entirely to VerbType. Otherwise the abbreviation is followed by "m." or "f."
   * and then "pl.", so a female plural NOUN gives "n.f.pl." and a plural UNDEF_PRONOUN gives
   * "pr.indéf.pl.", the same strings parse accepts.
   */
  public String toDefString()
  {
    if (verbType != null) return verbType.toDefString();
    String gen = gender == Gender.MALE ? "m." : (gender == Gender.FEMALE ? "f." : "");
    String plur = isPlural ? "pl." : "";
    return type.getAbbrv() + gen + plur;
  }
}
