/*
 * Drives the Translator activity through its in-app keyboard, language spinner and action icons,
 * checking the editor text, the suggestion lists in KeyboardData and the toasts, clipboard, speech
 * and intents each action produces. Every test builds a fresh activity with start(), and click
 * drains the main looper so posted work is done before asserting. Replies from background work are
 * polled with await, and offline() removes the active network to reach the paths that run without
 * it.
 */
package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.spans.prefs.KeyboardData;
import app.spans.prefs.KeyboardLayout;

import com.teltator.sinhalakeyboard.Activitys.KeyboardSetting;
import com.teltator.sinhalakeyboard.Activitys.MainActivity;
import com.teltator.sinhalakeyboard.Activitys.Translator;
import com.teltator.sinhalakeyboard.Utils.MyEditText;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The stub server is started once for the whole class; the view fields below are set by start()
 * and stay null until a test calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Translator t;
    private MyEditText editor;
    private TextView output;

    @BeforeClass
    public static void server() {
        StubServer.start(0);
    }

    @Before
    public void reset() {
        // KeyboardData.instance is static, so without this a pending hand-over or old suggestions
        // from one test would reach the next.
        KeyboardData.instance.setTextPending(false);
        KeyboardData.instance.getSinhalaSuggestions().clear();
        KeyboardData.instance.getEnglishSuggetion().clear();
    }

    private void start() {
        t = Robolectric.buildActivity(Translator.class).setup().get();
        idle();
        editor = t.findViewById(R.id.guj_edittext);
        output = t.findViewById(R.id.translate_txt);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time so callbacks posted from
     * other threads run; the final check fails the test only if the condition still does not hold
     * after the deadline.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void pick(int position) {
        RecyclerView strip = t.findViewById(R.id.recyclerviewsug);
        // The raw 1000 and 200 carry no mode bits, so they act as UNSPECIFIED measure specs; only
        // positions that fit in the 1000 by 200 layout get a view holder, and a position without
        // one makes the click below throw.
        strip.measure(1000, 200);
        strip.layout(0, 0, 1000, 200);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void click(int id) {
        t.findViewById(id).performClick();
        idle();
    }

    private void offline() {
        // With no active network info, getActiveNetworkInfo returns null for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String typed() {
        return editor.getText().toString();
    }

    private String s(int id) {
        return app.getString(id);
    }

    /**
     * Walks one editing session through Sinhala letters, shift, numbers, suggestion picks and line
     * breaks, then through the English layout, whose letters are converted to Sinhala, first
     * online through await and then offline.
     */
    @Test
    public void inAppKeyboardTypesInEveryModeWithSuggestions() throws Exception {
        // The key tables are filled by the main screen, from which the translator is opened.
        Robolectric.buildActivity(MainActivity.class).setup();
        KeyboardData k = KeyboardData.instance;
        MainActivity.editText.setText("x");
        start();
        View keyboard = t.findViewById(R.id.guj);
        // The keyboard stays hidden until the editor is tapped, and showing it hides the
        // translation panel.
        assertEquals(View.GONE, keyboard.getVisibility());
        click(R.id.guj_edittext);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.translate_layout).getVisibility());

        RecyclerView strip = t.findViewById(R.id.recyclerviewsug);
        click(R.id.button_11);
        click(R.id.button_11);
        // Two taps of the same key give two letters, and delete removes only the last one.
        assertEquals("කක", typed());
        click(R.id.button_delete);
        assertEquals("ක", typed());
        assertTrue(k.getSinhalaSuggestions().size() > 1);
        for (String w : k.getSinhalaSuggestions()) assertTrue(w, w.startsWith("ක"));
        assertEquals(k.getSinhalaSuggestions().size(), strip.getAdapter().getItemCount());
        click(R.id.mbutton_13);
        assertEquals("කර", typed());
        assertTrue(k.getSinhalaSuggestions().size() > 1);
        for (String w : k.getSinhalaSuggestions()) assertTrue(w, w.startsWith("කර"));
        // The word is read before pick, since the pick edits the text and so can refill the list.
        String word = k.getSinhalaSuggestions().get(1);
        pick(1);
        // The pick replaces the typed prefix with the whole word rather than appending it.
        assertEquals(word, typed());
        click(R.id.button_33);
        assertEquals(word + " ", typed());

        // Shift relabels the letter keys with their shifted strings; after one shifted letter,
        // shift is pressed again and button_31 opens the number layout.
        click(R.id.button_21);
        assertEquals(s(R.string.shiftkey_11), ((TextView) t.findViewById(R.id.button_11)).getText().toString());
        click(R.id.button_11);
        click(R.id.button_21);
        click(R.id.button_31);
        assertEquals("1", ((TextView) t.findViewById(R.id.button_1)).getText().toString());
        // The number layout hides the first letter row, and its key labelled 1 types the character
        // in the assertion below, not an ASCII 1.
        assertEquals(View.GONE, t.findViewById(R.id.button_row1).getVisibility());
        click(R.id.button_1);
        assertEquals(word + " " + s(R.string.shiftkey_11) + "१", typed());
        click(R.id.button_delete);
        // Pressing button_31 again returns to the letters, with plain labels and the first row
        // back.
        click(R.id.button_31);
        assertEquals(s(R.string.key_11), ((TextView) t.findViewById(R.id.button_11)).getText().toString());
        assertEquals(View.VISIBLE, t.findViewById(R.id.button_row1).getVisibility());
        click(R.id.button_33);
        String kept = typed();
        // After a space, a pick replaces only the letter typed since then and keeps everything
        // before it.
        click(R.id.button_11);
        click(R.id.button_11);
        click(R.id.button_delete);
        word = k.getSinhalaSuggestions().get(1);
        pick(1);
        assertEquals(kept + word, typed());
        // After a line break the word starts on the new line, and a pick keeps the line above.
        String line = typed() + "\n";
        click(R.id.button_36);
        click(R.id.button_11);
        word = k.getSinhalaSuggestions().get(1);
        pick(1);
        assertEquals(line + word, typed());

        editor.setText("");
        ((Switch) t.findViewById(R.id.buttonChangeLang)).setChecked(true);
        idle();
        assertEquals("q", ((TextView) t.findViewById(R.id.button_11)).getText().toString());
        click(R.id.mbutton_18);
        // Online, the Sinhala text appears only after a reply, hence await; the raw Latin letter
        // heads the English suggestion list.
        await(() -> typed().equals("ක්"));
        assertEquals("k", k.getEnglishSuggetion().get(0));
        click(R.id.mbutton_11);
        await(() -> typed().equals("ක"));
        assertEquals(strip.getAdapter().getItemCount(), k.getEnglishSuggetion().size());
        // Two deletes before either reply: the list shows one reply, not both.
        editor.setText("කකක");
        editor.setSelection(3);
        t.findViewById(R.id.button_delete).performClick();
        t.findViewById(R.id.button_delete).performClick();
        await(() -> !k.getEnglishSuggetion().isEmpty());
        // The pause gives a late second reply time to land before the count is checked.
        Thread.sleep(300);
        idle();
        assertEquals(1, k.getEnglishSuggetion().size());

        // With shift this key reads K; offline, the converted text is already there after click's
        // idle, with no await needed.
        click(R.id.button_21);
        assertEquals("K", ((TextView) t.findViewById(R.id.mbutton_18)).getText().toString());
        offline();
        editor.setText("");
        click(R.id.mbutton_18);
        assertEquals("ඛ්", typed());
        assertEquals("K", k.getEnglishSuggetion().get(0));
        click(R.id.mbutton_11);
        // The suggestion at index 2 already starts with the converted text, and picking it
        // replaces that text.
        String pick = k.getEnglishSuggetion().get(2);
        assertTrue(pick, pick.startsWith("ඛ්"));
        pick(2);
        assertEquals(pick, typed());
        click(R.id.button_31);
        // In the English layout the number key types an ASCII 1.
        click(R.id.button_1);
        assertEquals(pick + "1", typed());
        ((Switch) t.findViewById(R.id.buttonChangeLang)).setChecked(false);
        idle();
        assertEquals(View.VISIBLE, t.findViewById(R.id.mbutton_20).getVisibility());
    }

    /**
     * Covers translation started by picking a spinner language, by the translate icon, with blank
     * text and with no network.
     */
    @Test
    public void translatesOnLanguagePickAndButton() throws Exception {
        start();
        Spinner spinner = t.findViewById(R.id.spinner);
        // Opening with an empty editor already raises the empty-text toast.
        assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast());
        editor.setText("අම්මා");
        spinner.setSelection(2);
        idle();
        assertEquals("bn", spinner.getSelectedItem());
        // The result is recognised by its bracketed language-code prefix.
        await(() -> output.getText().toString().startsWith("[bn] "));
        String first = output.getText().toString();
        assertFalse(first.contains("අ"));
        assertEquals(View.GONE, t.findViewById(R.id.guj).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.translate_layout).getVisibility());

        editor.setText("ගෙදර");
        click(R.id.translat_img);
        // Comparing with the first result tells the new reply apart from the text already shown.
        await(() -> output.getText().toString().startsWith("[bn] ") && !output.getText().toString().equals(first));

        // Text made only of spaces counts as empty and gives the same toast.
        editor.setText("  ");
        ShadowToast.reset();
        click(R.id.translat_img);
        assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast());

        offline();
        output.setText("");
        editor.setText("ගස");
        click(R.id.translat_img);
        // Offline, the output is still empty after a pause and a drain, so no translation was
        // written.
        Thread.sleep(300);
        idle();
        assertEquals("", output.getText().toString());
    }

    /**
     * Text handed over through KeyboardData with the pending flag set is put in the editor and
     * consumed; spinner position 18, en, is selected and a translation starts without a click.
     */
    @Test
    public void handedOverTextIsShownAndTranslated() throws Exception {
        KeyboardData.instance.setCurrentText("මම ගෙදර");
        KeyboardData.instance.setTranslatedText("");
        KeyboardData.instance.setTextPending(true);
        start();
        assertEquals("මම ගෙදර", typed());
        assertFalse(KeyboardData.instance.hasSavedText());
        Spinner spinner = t.findViewById(R.id.spinner);
        assertEquals(18, spinner.getSelectedItemPosition());
        assertEquals("en", spinner.getSelectedItem());
        await(() -> output.getText().toString().startsWith("[en] "));
    }

    /**
     * With both fields empty, the copy and share icons only toast; with text, speech and copy use
     * the trimmed strings, and share wraps an ACTION_SEND intent in a chooser.
     */
    @Test
    public void speaksCopiesSharesAndClears() {
        start();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        click(R.id.iv_copy_translate1);
        assertEquals("Oops write Something", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_share_translate1);
        assertEquals("Oops Translate Something", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_Share_translate);
        assertEquals("Oops write Something", ShadowToast.getTextOfLatestToast());

        editor.setText(" ආයුබෝවන් ");
        output.setText("hello ");
        // Fetched before the clicks; both speak icons go through this last TextToSpeech the
        // activity created.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(R.id.iv_speak_translate);
        assertEquals("ආයුබෝවන්", shadowOf(tts).getLastSpokenText());
        click(R.id.iv_speak_translate1);
        assertEquals("hello", shadowOf(tts).getLastSpokenText());

        click(R.id.iv_copy_translate);
        assertEquals("ආයුබෝවන්", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copeid", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_copy_translate1);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each shared text is the trimmed field after a Word :- prefix.
        String[] expected = {"Word :- ආයුබෝවන්", "Word :- hello"};
        int[] ids = {R.id.iv_Share_translate, R.id.iv_share_translate1};
        for (int i = 0; i < 2; i++) {
            click(ids[i]);
            Intent chooser = shadowOf(t).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(expected[i], share.getStringExtra(Intent.EXTRA_TEXT));
        }

        click(R.id.iv_close_translate);
        assertEquals("", typed());
        assertEquals("", output.getText().toString());
    }

    /**
     * The theme name saved through KeyboardLayout is read when the activity is built, so each
     * setTheme is followed by a fresh start(); black gives solid colours and white key text, while
     * keyboard_bg3 gives that drawable and black key text.
     */
    @Test
    public void storedThemePaintsTheKeyboard() {
        new KeyboardLayout(app).setTheme("black");
        start();
        View keyboard = t.findViewById(R.id.guj);
        assertEquals(app.getColor(R.color.blackkeyboardbg), ((ColorDrawable) keyboard.getBackground()).getColor());
        assertEquals(app.getColor(R.color.black_keyboard_bg_candidate),
                ((ColorDrawable) t.findViewById(R.id.candidate_view).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) t.findViewById(R.id.button_11)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) t.findViewById(R.id.mbutton_11)).getCurrentTextColor());

        new KeyboardLayout(app).setTheme("keyboard_bg3");
        start();
        keyboard = t.findViewById(R.id.guj);
        assertEquals(R.drawable.keyboard_bg3, shadowOf(keyboard.getBackground()).getCreatedFromResId());
        assertEquals(Color.BLACK, ((TextView) t.findViewById(R.id.button_11)).getCurrentTextColor());
    }

    /**
     * The settings icon starts KeyboardSetting; the emoji button opens the popup, and a tap on its
     * grid inserts at the cursor.
     */
    @Test
    public void settingsEmojiAndBack() {
        start();
        click(R.id.imagesetting);
        assertEquals(KeyboardSetting.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

        click(R.id.guj_edittext);
        editor.setText("a");
        editor.setSelection(1);
        click(R.id.buttonEmoji);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // Child 1 is the grid because the stub popup puts its backspace button at index 0.
        GridView grid = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        // Position 0 is the first code point the stub grid lists, 0x1F600, written here as its
        // surrogate pair after the a.
        assertEquals("a\uD83D\uDE00", typed());

        View keyboard = t.findViewById(R.id.guj);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // A volume key does not finish the activity.
        t.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(t.isFinishing());
        // Back with the keyboard open is consumed: it hides the keyboard and shows the translation
        // panel instead of closing the screen.
        assertTrue(t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.translate_layout).getVisibility());
        assertFalse(t.isFinishing());
    }
}
