/*
 * Robolectric tests that drive MainActivity through its own buttons. They cover the in-app
 * keyboard in its Sinhala, shift, symbol and Latin modes, the dictionary suggestion strip, and
 * offline and online transliteration. They also cover formatting, the emoji popup, the menu, the
 * drawer, the translate hand-off and the rating prompt. Results are read from the editor text and
 * from KeyboardData's shared lists. A test forces offline behaviour by setting the shadow
 * ConnectivityManager's active network to null and restores it by putting the saved network back.
 */
package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.spans.prefs.CustomTypefaceSpan;
import app.spans.prefs.KeyboardData;
import app.spans.prefs.KeyboardLayout;
import app.spans.prefs.PlainUnderlineSpan;

import com.teltator.sinhalakeyboard.Activitys.AboutUS;
import com.teltator.sinhalakeyboard.Activitys.MainActivity;
import com.teltator.sinhalakeyboard.Keyboard.ImePreferences;
import com.teltator.sinhalakeyboard.Utils.MyEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The stub server is started once for the whole class, before any activity is built.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start(0);
    }

    private static MainActivity start() {
        // KeyboardData keeps whatever text an earlier test handed over, so the text is cleared
        // before each activity starts.
        KeyboardData.instance.setCurrentText("");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ConnectivityManager net(Context c) {
        return (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static MyEditText editor(MainActivity a) {
        return a.findViewById(R.id.editText);
    }

    private static String text(MainActivity a) {
        return editor(a).getText().toString();
    }

    private static String label(MainActivity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds. The final assert fails if the condition is still false when
        // the time runs out.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Robolectric's paused main looper runs posted work only when idled, so without this
            // no reply callback posted to the main thread would ever be applied.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the request threads time to finish between checks.
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void press(Dialog d, int which) {
        // The dialog may be an AndroidX or a framework AlertDialog, which share no getButton, so
        // each kind is cast separately.
        Button b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        // The framework posts the button's click handling to the main looper, so idling runs it
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextStarted(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void keysTypeTheirTextInEveryMode() {
        MainActivity a = start();
        // Offline before any typing, so no key waits on a server reply.
        shadowOf(net(a)).setActiveNetworkInfo(null);
        click(a, R.id.button_1, R.id.button_row1);
        // Each key in the base Sinhala mode types the text of its matching key_ string resource.
        String typed = a.getString(R.string.key_1) + a.getString(R.string.key_row1);
        assertEquals(typed, text(a));

        // button_21 acts as shift; afterwards button_1 shows and types shiftkey_1.
        click(a, R.id.button_21);
        assertEquals(a.getString(R.string.shiftkey_1), label(a, R.id.button_1));
        click(a, R.id.button_1);
        assertEquals(typed += a.getString(R.string.shiftkey_1), text(a));

        // button_31 opens the symbols. In this Sinhala symbol mode, button_1 reads 1 but types a
        // different character from its label.
        click(a, R.id.button_31);
        assertEquals("1", label(a, R.id.button_1));
        click(a, R.id.button_1);
        assertEquals(typed += "१", text(a));
        // Pressing button_31 a second time returns to the base letters.
        click(a, R.id.button_31);
        assertEquals(a.getString(R.string.key_11), label(a, R.id.button_11));

        ((Switch) a.findViewById(R.id.buttonChangeLang)).setChecked(true);
        // The language switch relabels button_11 with a Latin letter.
        assertEquals("q", label(a, R.id.button_11));
        click(a, R.id.button_11);
        // Offline, a Latin key types the first candidate that the built-in mapping gives for its
        // letter, so q and the shifted Q below give different text.
        assertEquals(typed += "ක්", text(a));
        click(a, R.id.button_21);
        assertEquals("Q", label(a, R.id.button_11));
        click(a, R.id.button_11);
        assertEquals(typed += "ඛ්", text(a));
        click(a, R.id.button_31);
        assertEquals("1", label(a, R.id.button_1));
        // button_33 types a space and button_36 a newline, as the expected text shows.
        click(a, R.id.button_1, R.id.button_33, R.id.button_36);
        assertEquals(typed + "1 \n", text(a));

        click(a, R.id.button_delete);
        assertEquals(typed + "1 ", text(a));
        // Here a long press on delete removes only one character, the space, not a whole word.
        a.findViewById(R.id.button_delete).performLongClick();
        assertEquals(typed + "1", text(a));
    }
    private static List<String> strip(MainActivity a) {
        RecyclerView strip = a.findViewById(R.id.recyclerviewsug);
        // An exact 3000 by 100 measure and layout lets the RecyclerView make a holder for every
        // item, since findViewHolderForAdapterPosition returns null for items not laid out.
        strip.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 3000, 100);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            words.add(((TextView) strip.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return words;
    }

    @Test
    public void sinhalaTypingShowsDictionaryWordsAndATapReplacesTheWord() {
        MainActivity a = start();
        click(a, R.id.edit_layout);
        // Tapping the edit area must show the Sinhala key panel before any key is pressed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.guj).getVisibility());
        // Typing two keys and deleting one leaves a single letter, and the strip then shows only
        // dictionary words starting with it.
        click(a, R.id.button_1, R.id.button_17, R.id.button_delete);
        assertEquals("අ", text(a));
        List<String> words = strip(a);
        assertTrue(words.size() > 3);
        for (String w : words) assertTrue(w, w.startsWith("අ"));
        // A second letter narrows the prefix, and the strip must follow it.
        click(a, R.id.button_17);
        words = strip(a);
        assertTrue(words.size() > 1);
        for (String w : words) assertTrue(w, w.startsWith("අත"));
        RecyclerView strip = a.findViewById(R.id.recyclerviewsug);
        strip.findViewHolderForAdapterPosition(words.size() - 1).itemView.performClick();
        // kept includes the space that button_33 types below; straight after the tap the editor
        // holds only the word, and the strip empties.
        String kept = words.get(words.size() - 1) + " ";
        assertEquals(kept.trim(), text(a));
        assertTrue(strip(a).isEmpty());
        // After a space the next prefix starts after it, so the second tap must replace only the
        // new word and leave the first word intact.
        click(a, R.id.button_33, R.id.button_1, R.id.button_17, R.id.button_17, R.id.button_delete);
        words = strip(a);
        assertFalse(words.isEmpty());
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(kept + words.get(0), text(a));
        // After a line break the word starts on the new line, and a tap keeps the line above.
        String line = text(a) + "\n";
        click(a, R.id.button_36, R.id.button_1, R.id.button_17);
        words = strip(a);
        assertFalse(words.isEmpty());
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(line + words.get(0), text(a));
    }

    @Test
    public void englishLettersAreTransliteratedOfflineAndOnline() throws InterruptedException {
        MainActivity a = start();
        Switch change = a.findViewById(R.id.buttonChangeLang);
        // Latin mode relabels mbutton_11 with a.
        change.setChecked(true);
        assertEquals("a", label(a, R.id.mbutton_11));
        // The shadow's default network is saved so online mode can be restored later.
        NetworkInfo online = net(a).getActiveNetworkInfo();
        shadowOf(net(a)).setActiveNetworkInfo(null);
        click(a, R.id.mbutton_11);
        assertEquals("අ", text(a));
        // Slot 0 holds the typed Latin letter, so a's second mapped candidate sits at index 2.
        assertEquals("ආ", KeyboardData.instance.getEnglishSuggetion().get(2));
        click(a, R.id.mbutton_18);
        // k's output is joined after the earlier letter rather than replacing it.
        assertEquals("අක්", text(a));
        strip(a);
        ((RecyclerView) a.findViewById(R.id.recyclerviewsug)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Row 3 holds k's third candidate: index 0 is the typed letters and 1 to 3 are the
        // candidates. Tapping it replaces only the last letter's output.
        assertEquals("අකා", text(a));

        shadowOf(net(a)).setActiveNetworkInfo(online);
        // Online, the result arrives as a later reply, hence the wait; slot 0 still holds the
        // typed k.
        click(a, R.id.button_33, R.id.mbutton_18);
        await(() -> text(a).equals("අකා ක්"));
        assertEquals("k", KeyboardData.instance.getEnglishSuggetion().get(0));
        click(a, R.id.mbutton_11);
        // The second letter rewrites the output of the first, so k then a ends as one character,
        // not two.
        await(() -> text(a).equals("අකා ක"));
        List<String> words = strip(a);
        ((RecyclerView) a.findViewById(R.id.recyclerviewsug)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("අකා " + words.get(2), text(a));
        // Two deletes before either reply: the list shows one reply, not both.
        editor(a).setText("කකක");
        editor(a).setSelection(3);
        // Both deletes run before the main looper is idled, so neither reply has been applied yet.
        click(a, R.id.button_delete, R.id.button_delete);
        await(() -> !KeyboardData.instance.getEnglishSuggetion().isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep and idle give a second reply time to be applied. A size of 1 shows the list
        // then holds a single reply, not two appended together.
        assertEquals(1, KeyboardData.instance.getEnglishSuggetion().size());

        change.setChecked(false);
        assertEquals(a.getString(R.string.key_21), label(a, R.id.mbutton_11));
        // Back in Sinhala mode, mbutton_20 must be visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mbutton_20).getVisibility());
    }

    @Test
    public void formattingStylesColoursResizesAndSetsFonts() {
        MainActivity a = start();
        MyEditText e = editor(a);
        e.setText("hello world");
        e.setSelection(0, 5);
        click(a, R.id.btnBold, R.id.btnItalics, R.id.btnUnderline);
        Editable t = e.getText();
        StyleSpan[] styles = t.getSpans(0, 5, StyleSpan.class);
        assertEquals(2, styles.length);
        // Bold and italic are separate StyleSpans, so their styles are ORed to check that both are
        // present whatever order getSpans returns them in.
        assertEquals(Typeface.BOLD | Typeface.ITALIC, styles[0].getStyle() | styles[1].getStyle());
        assertEquals(1, t.getSpans(0, 5, PlainUnderlineSpan.class).length);

        e.setSelection(6, 11);
        click(a, R.id.btnChangeTextColor);
        // Accepting the colour dialog without any changes must colour the selection black.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ForegroundColorSpan[] colours = e.getText().getSpans(6, 11, ForegroundColorSpan.class);
        assertEquals(Color.BLACK, colours[0].getForegroundColor());

        click(a, R.id.btnChangeTextFontSize);
        ((SeekBar) a.getPopupWindow().getContentView().findViewById(R.id.seekBar)).setProgress(30);
        AbsoluteSizeSpan[] sizes = e.getText().getSpans(6, 11, AbsoluteSizeSpan.class);
        // Resizing must not add style spans to 6..11.
        assertEquals(0, e.getText().getSpans(6, 11, StyleSpan.class).length);
        assertEquals(30, sizes[sizes.length - 1].getSize());
        // Only the newest size span is checked, and it must start at 6; earlier size spans may
        // remain.
        assertEquals(6, e.getText().getSpanStart(sizes[sizes.length - 1]));

        e.setSelection(0, 5);
        click(a, R.id.btnChangeTextFontStyles);
        a.getPopupWindow().getContentView().findViewById(R.id.Norasitxt).performClick();
        e.setSelection(6, 11);
        click(a, R.id.btnChangeTextFontStyles);
        a.getPopupWindow().getContentView().findViewById(R.id.Manorahtxt).performClick();
        assertEquals(1, e.getText().getSpans(0, 5, CustomTypefaceSpan.class).length);
        CustomTypefaceSpan[] fonts = e.getText().getSpans(6, 11, CustomTypefaceSpan.class);
        assertEquals(1, fonts.length);
        // The font picked for 6..11 must start at 6 and leave the font on 0..5 in place, and no
        // underline may reach 6..11.
        assertEquals(6, e.getText().getSpanStart(fonts[0]));
        assertEquals(0, e.getText().getSpans(6, 11, PlainUnderlineSpan.class).length);
    }

    @Test
    public void emojiPopupCommitsAndDeletes() {
        MainActivity a = start();
        ShadowViewRootImpl root = Shadow.extract(a.getWindow().getDecorView().getViewRootImpl());
        // The popup is opened with the window focused and the editor holding focus.
        root.callWindowFocusChanged(true);
        editor(a).requestFocus();
        click(a, R.id.buttonEmoji);
        assertTrue(a.getCandidatePopup().isShowing());
        ViewGroup content = (ViewGroup) a.getCandidatePopup().getContentView();
        // The popup's content holds a delete control at child 0 and the emoji grid at child 1, as
        // the clicks below use them.
        GridView grid = (GridView) content.getChildAt(1);
        grid.performItemClick(null, 0, 0);
        // U+1F600 is one code point stored as two UTF-16 chars.
        assertEquals(new String(Character.toChars(0x1F600)), text(a));
        content.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's delete removes both chars of the pair, leaving nothing behind; idle runs its
        // posted work.
        assertEquals("", text(a));
        grid.performItemClick(null, 0, 0);
        click(a, R.id.button_delete);
        // The keyboard's delete and its long press must also remove the whole pair.
        assertEquals("", text(a));
        grid.performItemClick(null, 0, 0);
        a.findViewById(R.id.button_delete).performLongClick();
        assertEquals("", text(a));
    }

    @Test
    public void menuShareAndSettingsAndClearAskFirst() {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_share);
        assertEquals("Please Write Something", ShadowToast.getTextOfLatestToast());
        click(a, R.id.clear_img);
        // With an empty editor, share and clear show only a toast, and their messages differ in
        // case and punctuation.
        assertEquals("Please write something!", ShadowToast.getTextOfLatestToast());

        editor(a).setText("  hello  ");
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is trimmed, but the editor keeps its spaces, as the clear checks below
        // show.
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(a).clickMenuItem(R.id.action_setting);
        assertTrue(nextStarted(a).endsWith(".KeyboardSetting"));

        click(a, R.id.clear_img);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Declining the clear prompt leaves the text untouched.
        assertEquals("  hello  ", text(a));
        click(a, R.id.clear_img);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(a));
    }

    @Test
    public void drawerItemsDoTheirJobsAndBackClosesTheDrawerFirst() {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        click(a, R.id.home);
        // The drawer slides in over time, so the looper runs for a second and computeScroll
        // finishes the slide before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        // Back with the drawer open closes the drawer instead of finishing the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));

        click(a, R.id.defaultSinhala);
        assertTrue(nextStarted(a).endsWith(".KeyboardSetting"));
        click(a, R.id.translator);
        assertTrue(nextStarted(a).endsWith(".Translator"));
        click(a, R.id.rate_us);
        // The rating link is built from the app's own package name.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.moreapp);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        click(a, R.id.aboutus);
        assertEquals(AboutUS.class.getName(), nextStarted(a));
        click(a, R.id.setting);
        assertEquals(ImePreferences.class.getName(), nextStarted(a));
        a.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void translateButtonSendsTheTrimmedTextAndOpensTranslator() throws InterruptedException {
        MainActivity a = start();
        click(a, R.id.transalate_img);
        // With an empty editor, only a toast appears and no translator opens.
        assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast());
        int count = KeyboardData.instance.getTranslateCount();
        editor(a).setText("  කම  ");
        // Bold over 2..4 of the padded text, which is the two letters, checks that trimming keeps
        // the formatting: after the trim the span covers 0..2.
        editor(a).getText().setSpan(new StyleSpan(Typeface.BOLD), 2, 4, 0);
        click(a, R.id.transalate_img);
        assertEquals("කම", text(a));
        assertEquals(1, editor(a).getText().getSpans(0, 2, StyleSpan.class).length);
        assertTrue(nextStarted(a).endsWith(".Translator"));
        assertTrue(KeyboardData.instance.hasSavedText());
        assertEquals("කම", KeyboardData.instance.getCurrentText());
        await(() -> KeyboardData.instance.getTranslateCount() == count + 1);
        // The counter rises when the reply is stored, so by then the saved status holds the
        // translation.
        assertEquals("[en] kama", KeyboardData.instance.getSavedStatus());
    }

    @Test
    public void storedThemeStylesTheKeysAndKeyPressesAskForARatingUntilDeclined() {
        // Stored before the activity starts, so the theme is applied at creation; black is in the
        // dark list, which gives white key text.
        new KeyboardLayout(RuntimeEnvironment.getApplication()).setTheme("black");
        MainActivity a = start();
        assertEquals(Color.WHITE, ((Button) a.findViewById(R.id.button_1)).getCurrentTextColor());
        new KeyboardLayout(a).setTheme("keyboard_bg1");
        // applyTheme re-reads the stored theme without restarting; keyboard_bg1 is in the light
        // list, so the key text turns black.
        a.applyTheme();
        assertEquals(Color.BLACK, ((Button) a.findViewById(R.id.button_1)).getCurrentTextColor());

        // A hardware key press brings up the rating prompt.
        a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(a.getString(R.string.my_own_message), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        press(rate, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        int shown = ShadowDialog.getShownDialogs().size();
        a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // Declining finishes the activity, and a later key press shows no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
    /**
     * Walks the key layout recursively and presses every visible plain Button, skipping toggles
     * and switches and the keys button_31, button_33 and button_34. It uses the key's resource
     * name as the failure message.
     */
    private static void typeEachShownKey(MainActivity a, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            int id = v.getId();
            if (v instanceof ViewGroup) {
                typeEachShownKey(a, (ViewGroup) v);
            } else if (v instanceof Button && !(v instanceof CompoundButton) && v.isShown()
                    && id != R.id.button_31 && id != R.id.button_33 && id != R.id.button_34) {
                String before = text(a);
                v.performClick();
                // Taking the text after the old length assumes a key only appends, so a key that
                // rewrites earlier text also fails here.
                assertEquals(a.getResources().getResourceEntryName(id), label(a, id), text(a).substring(before.length()));
            }
        }
    }

    @Test
    public void everyShownKeyTypesItsLabelInSinhalaShiftAndSymbolModes() {
        MainActivity a = start();
        // Offline for the whole walk.
        shadowOf(net(a)).setActiveNetworkInfo(null);
        click(a, R.id.edit_layout);
        ViewGroup keys = a.findViewById(R.id.guj);
        typeEachShownKey(a, keys);
        click(a, R.id.button_21);
        // The second pass walks the shifted Sinhala keys.
        typeEachShownKey(a, keys);
        ((Switch) a.findViewById(R.id.buttonChangeLang)).setChecked(true);
        // In Latin mode button_31 opens the Latin symbols for the third pass.
        click(a, R.id.button_31);
        typeEachShownKey(a, keys);
        // The ending is the text of the last keys walked in layout order, so reordering those keys
        // changes the expected tail.
        assertTrue(text(a).endsWith("%=|।।,."));
    }
}
