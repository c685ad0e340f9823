/*
 * The three toggles are handed in from outside, and bind gives each a kind number (0 bold, 1
 * italic, 2 underline) and a listener that restyles the current selection. onTextChanged reads the
 * same toggles to style each insertion. setText raises a flag so that text restored in code is
 * left unstyled. style and kindOf convert between kind numbers and span classes, and both paths
 * rely on the two agreeing.
 */
package com.teltator.sinhalakeyboard.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatEditText;

import app.spans.prefs.PlainUnderlineSpan;

/**
 * The editor of the main and translator screens. Its bold, italic and underline toggle buttons
 * style the selected text when switched, and the text typed while they are on.
 */
public class MyEditText extends AppCompatEditText {
    /** Whether the in-app keyboard is hidden. */
    public static boolean isKeyboardHidden = false;

    /**
     * Each toggle is null until its setter runs, and onTextChanged skips any toggle that is still
     * null.
     */
    private ToggleButton boldToggleButton;
    private ToggleButton italicsToggleButton;
    private ToggleButton underlineToggleButton;
    /**
     * True only while super.setText is running, so onTextChanged can tell restored text from
     * typing.
     */
    private boolean settingText;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleButton getBoldToggleButton() {
        return boldToggleButton;
    }

    public void setBoldToggleButton(ToggleButton button) {
        boldToggleButton = bind(button, 0);
    }

    public void setItalicsToggleButton(ToggleButton button) {
        italicsToggleButton = bind(button, 1);
    }

    public void setUnderlineToggleButton(ToggleButton button) {
        underlineToggleButton = bind(button, 2);
    }

    /** Colours the text from start to end. */
    public void applyColor(int color, int start, int end) {
        // An empty or reversed range adds nothing. The inclusive end means text typed right after
        // the range takes the colour too.
        if (start < end) {
            getText().setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private ToggleButton bind(ToggleButton button, int kind) {
        button.setOnCheckedChangeListener((CompoundButton b, boolean on) -> {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            // With only a cursor, a toggle change restyles nothing here; its new state reaches
            // later typing through onTextChanged.
            if (start >= end) {
                return;
            }
            Editable text = getText();
            // Every span of this kind that overlaps the selection is removed whole, including any
            // part outside the selection. With bold over 0..5 and 2..4 selected, switching on
            // leaves bold only on 2..4, and switching off leaves no bold at all.
            for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
                if (kindOf(span) == kind) {
                    text.removeSpan(span);
                }
            }
            if (on) {
                // EXCLUSIVE_EXCLUSIVE means text typed at either edge is not covered;
                // onTextChanged styles it separately when the toggle is on.
                text.setSpan(style(kind), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
        return button;
    }

    private static CharacterStyle style(int kind) {
        if (kind == 2) {
            return new PlainUnderlineSpan();
        }
        return new StyleSpan(kind == 0 ? Typeface.BOLD : Typeface.ITALIC);
    }

    /**
     * Returns -1 for any other CharacterStyle, such as colour, size or font spans, so a toggle
     * never removes those.
     */
    private static int kindOf(CharacterStyle span) {
        if (span instanceof PlainUnderlineSpan) {
            return 2;
        }
        if (span instanceof StyleSpan) {
            // Any StyleSpan that is not plain BOLD, BOLD_ITALIC included, counts as italic (1).
            return ((StyleSpan) span).getStyle() == Typeface.BOLD ? 0 : 1;
        }
        return -1;
    }

    /** Text put back with setText, as the font and size changes do, is not typed. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        settingText = true;
        super.setText(text, type);
        // The flag wraps only the super call, so change callbacks fired during it are skipped and
        // typing afterwards is styled again.
        settingText = false;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // lengthAfter 0 means a pure deletion, so there is nothing to style.
        if (settingText || lengthAfter == 0 || !(text instanceof Spannable)) {
            return;
        }
        ToggleButton[] buttons = {boldToggleButton, italicsToggleButton, underlineToggleButton};
        // The kind number doubles as the array index, so the array order must match bind's
        // numbers: bold, italics, underline. Typing one character at offset 5 with bold and
        // underline on adds a bold span and an underline span over 5..6. Each keystroke adds its
        // own pair rather than stretching an earlier span.
        for (int kind = 0; kind < 3; kind++) {
            if (buttons[kind] != null && buttons[kind].isChecked()) {
                ((Spannable) text).setSpan(style(kind), start, start + lengthAfter, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
