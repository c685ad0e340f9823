/* Stand-in for the emoji popup library the app was built with (not served): a small popup with a grid of emoji and a backspace key. */
package model;

/** One emoji picked in the popup. */
public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getWord() {
        return text;
    }

    public String word() {
        return text;
    }

    public String getEmoji() {
        return text;
    }

    public String getEmojiText() {
        return text;
    }
}
