/*
 * Holds a start index, an end index and a text string, all set by the constructor and read back
 * through getters.
 */
package com.DalviRia.MakerProV4New.api;

public class TextSpan {
    private int start, end;
    private String text = "";

    public TextSpan(int start, int end, String text, String bgColor ) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
