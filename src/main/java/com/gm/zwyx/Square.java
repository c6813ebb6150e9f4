/*
 * A board square as a row and column pair, compared by value so that it can serve as a key in a
 * set or map.
 */
package com.gm.zwyx;

import java.io.Serializable;

/**
 * A square of the board, by row and column from 0.
 */
public class Square implements Serializable {
    protected int row;
    protected int col;

    public Square(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public Square(Square square) {
        this(square.row, square.col);
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test lets a SquareMove equal a Square with the same row and column,
        // whatever its direction.
        if (!(o instanceof Square)) return false;

        Square square = (Square) o;

        return row == square.row && col == square.col;
    }

    @Override
    public int hashCode() {
        // Row 2, column 3 hashes to 31*2+3 = 65; with rows and columns from 0 to 14, no two
        // squares share a code.
        return 31 * row + col;
    }
}
