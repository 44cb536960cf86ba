package com.tb.emoji;

/**
 * Stand-in for the tb emoji library: one emoji of the panel, with its code as it goes into the
 * text (e.g. "[微笑]") and the emoji character that shows for it.
 */
public class Emoji {

    private final String content;
    final String text;

    Emoji(String content, String text) {
        this.content = content;
        this.text = text;
    }

    /** The code of the emoji, e.g. "[微笑]". */
    public String getContent() {
        return content;
    }
}
