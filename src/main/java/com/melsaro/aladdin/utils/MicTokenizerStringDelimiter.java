/*
 * Splits a string into tokens separated by a whole multi-character delimiter string and offers
 * them both as tokens and as an Enumeration. hasMoreTokens saves the start of the next token in
 * newPosition so nextToken can skip rescanning; nextToken resets it to -1. Adjacent delimiters are
 * skipped as one gap, so no empty tokens appear: "a::b::::c" with "::" gives a, b and c. A null
 * delimiter makes skipDelimiter throw NullPointerException.
 */
package com.melsaro.aladdin.utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class MicTokenizerStringDelimiter
        implements Enumeration {
    private String delimiter;
    private String str;
    private int currentPosition;
    private int newPosition;
    private int maxPosition;

    public MicTokenizerStringDelimiter(String str, String delimiter) {
        this.delimiter = delimiter;
        this.str = str;
        currentPosition = 0;
        newPosition = -1;
        maxPosition = str.length();
    }

    public boolean hasMoreTokens() {
        newPosition = skipDelimiter(currentPosition);
        return (newPosition < maxPosition);
    }

    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    public Object nextElement() {
        return nextToken();
    }

    /**
     * Counts from currentPosition without moving it, so it reports only the tokens still to come.
     */
    public int countTokens() {
        int count = 0;
        int currpos = currentPosition;
        while (currpos < maxPosition) {
            int start = skipDelimiter(currpos);
            if (start >= maxPosition)
                break;
            int end = scanToken(start);
            count++;
            currpos = end;
        }
        return count;
    }

    private int skipDelimiter(int startPos) {
        if (null == delimiter)
            throw new NullPointerException();
        int position = startPos;
        while ((position < maxPosition) &&
                (str.indexOf(delimiter, position) == position))
            position += delimiter.length();
        return position;
    }

    public String nextToken() {
        // Reuses the start saved by a preceding hasMoreTokens call when there is one.
        currentPosition = (newPosition >= 0) ? newPosition : skipDelimiter(currentPosition);
        newPosition = -1;
        if (currentPosition >= maxPosition)
            throw new NoSuchElementException();
        int betweenDelimiters = currentPosition;
        currentPosition = scanToken(currentPosition);
        return str.substring(betweenDelimiters, currentPosition);
    }

    private int scanToken(int startPos) {
        int position = startPos;
        while ((position < maxPosition) &&
                (str.indexOf(delimiter, position) != position))
            position++;
        return position;
    }
}
