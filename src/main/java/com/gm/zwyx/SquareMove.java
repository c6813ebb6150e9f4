package com.gm.zwyx;

/**
 * A square with the direction in which a word is read from it.
 */
public class SquareMove extends Square {
    private Direction direction;

    public SquareMove(int row, int col, Direction direction) {
        super(row, col);
        this.direction = direction;
    }

    public SquareMove(SquareMove squareMove) {
        this(squareMove.row, squareMove.col, squareMove.direction);
    }

    /**
     * Reads a position written as in duplicate game files: "H8" (row letter first) is
     * horizontal, "8H" (column number first) is vertical.
     */
    public static SquareMove parseFromStringPosition(String position) {
        position = position.toUpperCase();
        char first = position.charAt(0);
        if (Character.isLetter(first)) {
            return new SquareMove(first - 'A', Integer.parseInt(position.substring(1)) - 1, Direction.HORIZONTAL);
        }
        char last = position.charAt(position.length() - 1);
        return new SquareMove(last - 'A', Integer.parseInt(position.substring(0, position.length() - 1)) - 1, Direction.VERTICAL);
    }

    /**
     * The position as {@link #parseFromStringPosition} reads it.
     */
    public String toStringPosition() {
        String rowName = String.valueOf((char) ('A' + row));
        return direction == Direction.HORIZONTAL ? rowName + (col + 1) : (col + 1) + rowName;
    }

    public Direction getDirection() {
        return direction;
    }

    public boolean isValid() {
        return row >= 0 && row < Board.SIZE && col >= 0 && col < Board.SIZE;
    }

    public void goNext() {
        if (direction == Direction.HORIZONTAL) {
            col++;
        } else {
            row++;
        }
    }

    public void goBack() {
        if (direction == Direction.HORIZONTAL) {
            col--;
        } else {
            row--;
        }
    }

    public SquareMove getOrthogonalSquare() {
        return new SquareMove(row, col, direction == Direction.HORIZONTAL ? Direction.VERTICAL : Direction.HORIZONTAL);
    }
}
