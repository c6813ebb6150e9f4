package com.gm.zwyx.dawg;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Word graph of the word list: a minimal graph of the words (A-Z), whose equal endings are shared,
 * held in two int arrays. A node is an index in nodes: its edges are edges[nodes[n] >>> 1 ..
 * nodes[n + 1] >>> 1[, sorted by letter, and the low bit of nodes[n] tells that a word ends there.
 * An edge is its letter (0 for A) and, above 5 bits, the node it leads to.
 */
public class Dawg {

    /**
     * A word found in the graph.
     */
    public static class Result {
        public String word;

        public Result(String word) {
            this.word = word;
        }
    }

    private int[] nodes = new int[1 << 16];
    private int[] edges = new int[1 << 16];
    private int nodesNumber = 0;
    private int edgesNumber = 0;
    private final int root;

    // Built nodes by their content, so that a node equal to one already built is that one.
    private int[] table = new int[1 << 17];

    /**
     * @param words upper-case A-Z words, in any order
     */
    public Dawg(Iterable<String> words) {
        ArrayList<String> list = new ArrayList<>();
        int maxLength = 0;
        for (String word : words) {
            list.add(word);
            maxLength = Math.max(maxLength, word.length());
        }
        String[] sorted = list.toArray(new String[0]);
        Arrays.sort(sorted);
        Arrays.fill(table, -1);

        // The nodes of the previous word's path still open, with their edges (letter + child).
        int[][] openEdges = new int[maxLength + 1][26];
        int[] openEdgesNumber = new int[maxLength + 1];
        boolean[] openIsWord = new boolean[maxLength + 1];
        String previous = "";
        for (String word : sorted) {
            int common = 0;
            while (common < previous.length() && common < word.length() && previous.charAt(common) == word.charAt(common)) {
                common++;
            }
            if (word.equals(previous)) {
                continue;
            }
            for (int depth = previous.length(); depth > common; depth--) {
                int child = close(openEdges[depth], openEdgesNumber[depth], openIsWord[depth]);
                openEdges[depth - 1][openEdgesNumber[depth - 1]++] = (previous.charAt(depth - 1) - 'A') | (child << 5);
            }
            for (int depth = common + 1; depth <= word.length(); depth++) {
                openEdgesNumber[depth] = 0;
                openIsWord[depth] = false;
            }
            openIsWord[word.length()] = true;
            previous = word;
        }
        for (int depth = previous.length(); depth > 0; depth--) {
            int child = close(openEdges[depth], openEdgesNumber[depth], openIsWord[depth]);
            openEdges[depth - 1][openEdgesNumber[depth - 1]++] = (previous.charAt(depth - 1) - 'A') | (child << 5);
        }
        root = close(openEdges[0], openEdgesNumber[0], openIsWord[0]);
        nodes = Arrays.copyOf(nodes, nodesNumber + 1);
        nodes[nodesNumber] = edgesNumber << 1;
        edges = Arrays.copyOf(edges, edgesNumber);
        table = null;
    }

    /**
     * The node with these edges, built if no equal one exists yet.
     */
    private int close(int[] newEdges, int newEdgesNumber, boolean isWord) {
        int mask = table.length - 1;
        for (int slot = firstSlot(newEdges, 0, newEdgesNumber, isWord ? 1 : 0); ; slot = (slot + 1) & mask) {
            int node = table[slot];
            if (node == -1) {
                table[slot] = add(newEdges, newEdgesNumber, isWord);
                if (nodesNumber * 2 > table.length) {
                    growTable();
                }
                return nodesNumber - 1;
            }
            if (isWord(node) == isWord && equal(node, newEdges, newEdgesNumber)) {
                return node;
            }
        }
    }

    private boolean equal(int node, int[] newEdges, int newEdgesNumber) {
        int start = nodes[node] >>> 1;
        int end = node + 1 < nodesNumber ? nodes[node + 1] >>> 1 : edgesNumber;
        if (end - start != newEdgesNumber) {
            return false;
        }
        for (int i = 0; i < newEdgesNumber; i++) {
            if (edges[start + i] != newEdges[i]) {
                return false;
            }
        }
        return true;
    }

    private int add(int[] newEdges, int newEdgesNumber, boolean isWord) {
        if (nodesNumber + 2 > nodes.length) {
            nodes = Arrays.copyOf(nodes, nodes.length * 2);
        }
        if (edgesNumber + newEdgesNumber > edges.length) {
            edges = Arrays.copyOf(edges, edges.length * 2);
        }
        nodes[nodesNumber] = edgesNumber << 1 | (isWord ? 1 : 0);
        System.arraycopy(newEdges, 0, edges, edgesNumber, newEdgesNumber);
        edgesNumber += newEdgesNumber;
        return nodesNumber++;
    }

    private void growTable() {
        table = new int[table.length * 2];
        Arrays.fill(table, -1);
        int built = nodesNumber;
        int mask = table.length - 1;
        for (int node = 0; node < built; node++) {
            int end = node + 1 < built ? nodes[node + 1] >>> 1 : edgesNumber;
            int slot = firstSlot(edges, nodes[node] >>> 1, end, nodes[node] & 1);
            while (table[slot] != -1) {
                slot = (slot + 1) & mask;
            }
            table[slot] = node;
        }
    }

    /**
     * Where a node of these edges is first looked for in table.
     */
    private int firstSlot(int[] nodeEdges, int start, int end, int isWord) {
        int hash = isWord;
        for (int i = start; i < end; i++) {
            hash = hash * 31 + nodeEdges[i];
        }
        return (hash * 0x9E3779B9) >>> 1 & (table.length - 1);
    }

    public int getRoot() {
        return root;
    }

    /**
     * @return the node reached from node by letter (A-Z), -1 when none
     */
    public int getChild(int node, char letter) {
        int searched = letter - 'A';
        for (int i = nodes[node] >>> 1, end = nodes[node + 1] >>> 1; i < end; i++) {
            int edgeLetter = edges[i] & 31;
            if (edgeLetter == searched) {
                return edges[i] >>> 5;
            }
            if (edgeLetter > searched) {
                return -1;
            }
        }
        return -1;
    }

    public boolean isWord(int node) {
        return (nodes[node] & 1) == 1;
    }

    public boolean contains(String word) {
        int node = root;
        for (int i = 0; i < word.length() && node != -1; i++) {
            node = getChild(node, word.charAt(i));
        }
        return node != -1 && isWord(node);
    }
}
