/*
 * Holds one placed word with its start square, joker positions and points, and orders such words
 * best first. toStringDecorated builds a display line from the word, the joker positions and the
 * start square's position text. compareTo orders words by points, then word, direction, row and
 * column, so sorting puts the highest score first and breaks ties the same way each time. The copy
 * constructor makes a new start square and joker list, so moving or changing the copy leaves the
 * original as it was.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A word placed on the board: where it starts, its letters, which of them are jokers and its
 * points.
 */
public class NewWord implements Comparable<NewWord>, Serializable {
    private final String word;
    private final SquareMove startingSquare;
    /**
     * Indices into word, from 0, of the letters played by a joker; toStringDecorated lower-cases
     * the letters at these places.
     */
    private final ArrayList<Integer> jokerIndices;
    private final int usedFromHandLettersNumber;
    /**
     * Not final: setPoints can change the score after construction, which also changes where
     * compareTo sorts the word.
     */
    private int points;

    public NewWord(String word, SquareMove startingSquare, ArrayList<Integer> jokerIndices, int usedFromHandLettersNumber, int points) {
        this.word = word;
        this.startingSquare = startingSquare;
        this.jokerIndices = jokerIndices;
        this.usedFromHandLettersNumber = usedFromHandLettersNumber;
        this.points = points;
    }

    public NewWord(NewWord toCopy) {
        this(toCopy.word, new SquareMove(toCopy.startingSquare), new ArrayList<>(toCopy.jokerIndices),
                toCopy.usedFromHandLettersNumber, toCopy.points);
    }

    public String getWord() {
        return word;
    }

    public SquareMove getStartingSquare() {
        return startingSquare;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show in this word.
     */
    public ArrayList<Integer> getJokerIndices() {
        return jokerIndices;
    }

    public boolean isJokerAt(int index) {
        return jokerIndices.contains(index);
    }

    public int getUsedFromHandLettersNumber() {
        return usedFromHandLettersNumber;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * The word, its jokers in lower case, its position and its points: "RETInAS H4 74".
     */
    public String toStringDecorated() {
        // Starts from the word as stored and lower-cases each joker position; for example RETINAS
        // with joker index 4 becomes RETInAS.
        StringBuilder decorated = new StringBuilder(word);
        for (int jokerIndex : jokerIndices) {
            decorated.setCharAt(jokerIndex, Character.toLowerCase(word.charAt(jokerIndex)));
        }
        return decorated + " " + startingSquare.toStringPosition() + " " + points;
    }

    /**
     * The best word first: more points, then the word, then its position.
     */
    @Override
    public int compareTo(@NonNull NewWord another) {
        if (points != another.points) {
            // Higher points come first: with 74 here and 60 in the other word, 60 - 74 = -14, so
            // this word sorts before.
            return another.points - points;
        }
        int order = word.compareTo(another.word);
        if (order == 0) {
            // Direction ties follow the enum's declaration order, so HORIZONTAL comes before
            // VERTICAL.
            order = startingSquare.getDirection().compareTo(another.startingSquare.getDirection());
        }
        if (order == 0) {
            // Then the lower row comes first, and on the same row the lower column.
            order = startingSquare.getRow() != another.startingSquare.getRow() ? startingSquare.getRow() - another.startingSquare.getRow()
                    : startingSquare.getCol() - another.startingSquare.getCol();
        }
        return order;
    }
}
