/*
 * Drives the SoftKeyboard service under Robolectric the way Android would. Each test builds an
 * activity holding an EditText, hands the editor's input connection to the service's input method
 * interface, and shows the IME window. It then presses keys by code or by label and checks the
 * editor text, the suggestion bar, the emoji popup, theme resources and click or vibrate feedback.
 * Helpers share the ime and editor fields, which each start call replaces. Every press drains the
 * main looper so posted work lands before the assertions run.
 */
package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.spans.prefs.KeyboardData;
import app.spans.prefs.KeyboardLayout;
import app.spans.prefs.SoundPrefs;

import com.teltator.sinhalakeyboard.Keyboard.ImePreferences;
import com.teltator.sinhalakeyboard.Keyboard.LatinKeyboardView;
import com.teltator.sinhalakeyboard.Keyboard.SoftKeyboard;
import com.teltator.sinhalakeyboard.activites.ThemesActivity;

import emoji.EmojiGridView;
import emoji.KeyboardView2;
import server.StubServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SoftKeyboardTest {
    /**
     * Preferences such as theme and sound are written through this application, and system
     * services like the vibrator and connectivity manager are looked up from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every start call, so key, press and view always act on the most recently bound
     * service and editor.
     */
    private SoftKeyboard ime;
    private EditText editor;

    /** An editor in a window, the keyboard service bound to it and its window shown, as Android does. */
    private void start(String theme) throws Exception {
        // The theme is saved before the service is created so that its input view is built from
        // it.
        new KeyboardLayout(app).setTheme(theme);
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
    }

    /**
     * Builds a fresh editor and service. onCreateInputConnection fills the EditorInfo with the
     * editor's inputType and imeOptions before startInput sees it. The IME window gets a Binder
     * token through its private setToken before showWindow is called.
     */
    private void start(int inputType, int imeOptions) throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        editor = new EditText(activity);
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        activity.setContentView(editor);
        editor.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = editor.onCreateInputConnection(info);
        ime = Robolectric.setupService(SoftKeyboard.class);
        InputMethod impl = (InputMethod) ime.onCreateInputMethodInterface();
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        impl.startInput(ic, info);
        ime.showWindow(true);
        // Focus is given to the activity window, then the looper is drained so work posted during
        // startup has run before the first press.
        screen.windowFocusChanged(true);
        idle();
    }

    /**
     * Runs every task queued on the paused main looper. The keyboard's posted updates, such as
     * suggestion refreshes and callbacks from background replies, only take effect after this.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KeyboardView view() {
        // Looked up in the current IME window each time, so after a restart or a theme change it
        // returns the new view.
        return ime.getWindow().findViewById(R.id.keyboard);
    }

    /**
     * Scans the current board for the first key whose label text equals the given one, and returns
     * null when none matches.
     */
    private Keyboard.Key key(String label) {
        for (Keyboard.Key k : view().getKeyboard().getKeys()) {
            if (k.label != null && label.equals(k.label.toString())) return k;
        }
        return null;
    }

    private void press(int code) {
        ime.onKey(code, new int[] {code});
        idle();
    }

    private void press(String label) {
        Keyboard.Key k = key(label);
        // A missing key fails here with the label as the message, rather than as a
        // NullPointerException.
        assertNotNull(label, k);
        // Keys that carry text go through onText, and all others send their first code plus the
        // full codes array, mirroring the two listener calls a KeyboardView makes.
        if (k.text != null) ime.onText(k.text);
        else ime.onKey(k.codes[0], k.codes);
        idle();
    }

    private String s(int id) {
        return app.getString(id);
    }

    private String text() {
        return editor.getText().toString();
    }

    @Test
    public void sinhalaKeysTypeSwitchBoardsAndEdit() throws Exception {
        start("white");
        press(s(R.string.key_11));
        press(s(R.string.key_32));
        assertEquals("කා", text());
        // In this test code -22 swaps to the board with shifted labels, and pressing it again
        // swaps back, as the assertions on shiftkey_11 and key_11 show.
        press(-22);
        assertNotNull(key(s(R.string.shiftkey_11)));
        press(s(R.string.shiftkey_11));
        press(-22);
        assertNotNull(key(s(R.string.key_11)));
        // -2 is Keyboard.KEYCODE_MODE_CHANGE; it moves to the digit board here, and the second
        // press returns to the letters.
        press(-2);
        press("1");
        assertEquals("කාඛ1", text());
        press(-2);
        assertNotNull(key(s(R.string.key_1)));
        // -5 is Keyboard.KEYCODE_DELETE; it removes only the last character, the "1".
        press(-5);
        assertEquals("කාඛ", text());
        press(32);
        press(10);
        assertEquals("කාඛ \n", text());
        // Only the newline is removed, and the space before it stays.
        press(-5);
        assertEquals("කාඛ ", text());
        press(-22);
        press(s(R.string.shiftkey_40));
        assertEquals("කාඛ ශ්\u200Dරී", text());
        // After a multi-character cluster is inserted, the cursor must sit at the end of the text.
        assertEquals(text().length(), editor.getSelectionStart());
        // Typing mid-text: the cursor is placed after "AB ", and the keys and space insert three
        // characters there. The cursor then ends at 3 + 3 = 6, before " CD".
        editor.setText("AB CD");
        editor.setSelection(3);
        press(-22);
        press(s(R.string.key_11));
        press(s(R.string.key_32));
        press(32);
        assertEquals("AB කා CD", text());
        assertEquals(6, editor.getSelectionStart());
    }

    /**
     * Polls every 20 ms for up to ten seconds, draining the looper on each pass so replies posted
     * from other threads are applied. It fails through assertTrue if the condition still does not
     * hold at the deadline.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void sinhalaTypingShowsDictionaryWordsAndAPickReplacesTheComposedText() throws Exception {
        start("white");
        press(s(R.string.key_11));
        press(s(R.string.key_32));
        // The list is copied so that later refreshes in KeyboardData cannot change what the
        // assertions compare against.
        List<String> words = new ArrayList<>(KeyboardData.instance.getSinhalaSuggestions());
        assertTrue(words.toString(), words.size() > 1);
        for (String w : words) assertTrue(w, w.startsWith("කා"));
        RecyclerView bar = ime.getSuggestionRecyclerView();
        assertEquals(words.size(), bar.getAdapter().getItemCount());
        // A fixed 2000×100 measure and layout makes the RecyclerView create its child views;
        // without it getChildAt would find no rows.
        bar.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 2000, 100);
        TextView second = (TextView) bar.getChildAt(1);
        assertEquals(words.get(1), second.getText().toString());
        // Picking a word replaces the composed text with that word and empties the bar.
        second.performClick();
        idle();
        assertEquals(words.get(1), text());
        assertEquals(0, bar.getAdapter().getItemCount());
        press(32);
        press(s(R.string.key_11));
        // A single key typed after a space and then deleted leaves no prefix, so no suggestions
        // are shown.
        press(-5);
        assertEquals(0, ime.getSuggestionRecyclerView().getAdapter().getItemCount());
        press(s(R.string.key_21));
        press(s(R.string.key_32));
        press(s(R.string.key_26));
        // Deleting the third key reruns the lookup for the prefix that remains.
        press(-5);
        assertWordsAfterDelete("මා");
        press(32);
        press(s(R.string.key_12));
        press(s(R.string.key_21));
        // A space followed by a delete moves back into the finished word, and suggestions for it
        // come back.
        press(32);
        press(-5);
        assertEquals(words.get(1) + " මා ගම", text());
        assertWordsAfterDelete("ගම");
    }

    /**
     * Passes when the shown list is non-empty, every entry starts with the prefix, and the adapter
     * holds exactly as many rows as the list.
     */
    private void assertWordsAfterDelete(String prefix) {
        List<String> shown = KeyboardData.instance.getSuggestionList();
        assertFalse(shown.isEmpty());
        for (String w : shown) assertTrue(w, w.startsWith(prefix));
        assertEquals(shown.size(), ime.getSuggestionRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void qwertySinhalaTransliteratesOnlineThenOffline() throws Exception {
        // Started before the keyboard so the online steps below get replies; they arrive
        // asynchronously, which is why those steps use await.
        StubServer.start(0);
        start("white");
        press(s(R.string.key_11));
        press(s(R.string.key_32));
        // The switch moves to the Latin board, landing on its digit layout; two mode changes then
        // reach the letters, checked by "1" and then "q".
        ime.getChangeKeyboardSwitch().performClick();
        press(-2);
        assertNotNull(key("1"));
        press(-2);
        assertNotNull(key("q"));
        press("k");
        await(() -> text().equals("කාක්"));
        press("a");
        await(() -> text().equals("කාක"));
        await(() -> ime.getSuggestionRecyclerView().getAdapter().getItemCount() > 2);
        // The first candidate is the raw Latin input and the second is the leading Sinhala form.
        assertEquals("ka", KeyboardData.instance.getCandidates().get(0));
        assertEquals("ක", KeyboardData.instance.getCandidates().get(1));
        // Each step waits for its suggestions too, so no reply comes late.
        press("m");
        await(() -> text().equals("කාකම්") && KeyboardData.instance.getCandidates().size() > 1);
        press("a");
        await(() -> text().equals("කාකම") && KeyboardData.instance.getCandidates().size() > 1);
        // After the delete, "l" rebuilds the last syllable, taking the text from කාකම to කාකල්.
        press(-5);
        press("l");
        await(() -> text().equals("කාකල්") && KeyboardData.instance.getCandidates().size() > 1);
        press(32);
        assertEquals("කාකල් ", text());

        // With no active network the keyboard transliterates offline. The results are then
        // available synchronously, so the assertions follow each press without await.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press("m");
        assertEquals("කාකල් ම්", text());
        // Offline candidates also start with the Latin input, followed by the Sinhala forms.
        assertEquals(Arrays.asList("m", "ම්", "ම", "මා"), KeyboardData.instance.getCandidates());
        press("a");
        assertEquals(Arrays.asList("ma", "ම්අ", "ම්ආ", "ම්ඇ"), KeyboardData.instance.getCandidates());
        // The index counts into the candidate list, so 2 picks ම්ආ and it replaces the composed
        // ම්.
        ime.pickSuggestionAt(2);
        assertEquals("කාකල් ම්ආ", text());
        // Clicking the switch again brings back the Sinhala board.
        ime.getChangeKeyboardSwitch().performClick();
        assertNotNull(key(s(R.string.key_11)));
    }

    @Test
    public void emojiKeyOpensThePopupWhosePicksAreCommittedAndDeleted() throws Exception {
        start("white");
        press(s(R.string.key_11));
        press(s(R.string.key_32));
        // In this test code 500000 opens the emoji popup.
        press(500000);
        KeyboardView2 popup = ime.getPopupManager();
        assertTrue(popup.isShowing());
        LinearLayout panel = (LinearLayout) popup.getContentView();
        ((EmojiGridView) panel.getChildAt(1)).performItemClick(null, 0, 0);
        idle();
        assertEquals("කා\uD83D\uDE00", text());
        // Child 0 deletes, and one click removes both UTF-16 units of the emoji.
        panel.getChildAt(0).performClick();
        idle();
        assertEquals("කා", text());
        // Input restarting in another field closes the open popup.
        ime.onStartInputView(ime.getCurrentInputEditorInfo(), true);
        assertFalse(popup.isShowing());
    }

    /**
     * Robolectric records the resource id a drawable was inflated from, which lets icons and
     * backgrounds be compared by id.
     */
    private int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * Draws the keyboard onto a 1080×600 bitmap. Under the LEGACY graphics mode set on the class,
     * ShadowCanvas logs each text draw. The paint colour of every "?123" draw is collected, so an
     * empty list means no text with that label was drawn.
     */
    private List<Integer> labelColours() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888));
        view().draw(canvas);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = shadowOf(canvas).getDrawnTextEvent(i);
            if (e.text.equals("?123")) colours.add(e.paint.getColor());
        }
        return colours;
    }

    /**
     * Clicks the ThemesActivity row equal to the theme, checks the choice was saved, then restarts
     * the keyboard on a plain text field so the new theme takes effect.
     */
    private void choose(String theme) throws Exception {
        ListView themes = Robolectric.buildActivity(ThemesActivity.class).setup().get().getListView();
        for (int i = 0; i < themes.getCount(); i++) {
            if (theme.equals(themes.getItemAtPosition(i))) shadowOf(themes).performItemClick(i);
        }
        assertEquals(theme, new KeyboardLayout(app).getTheme());
        start(InputType.TYPE_CLASS_TEXT, 0);
    }

    @Test
    public void themeChosenInThemesActivityPicksTheLayoutIconsAndKeyDrawing() throws Exception {
        choose("white");
        // The theme background is set on the keyboard view's parent, not on the view itself.
        View root = (View) view().getParent();
        assertEquals(app.getColor(R.color.bg), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(R.drawable.ic_setting_black, resId(ime.getSettingApp().getForeground()));
        assertEquals(R.drawable.ic_keyboard_return, resId(key10().icon));
        assertEquals(Arrays.asList(Color.BLACK), labelColours());

        choose("black");
        root = (View) view().getParent();
        assertEquals(app.getColor(R.color.blackkeyboardbg), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(R.drawable.ic_setting_white, resId(ime.getSettingApp().getForeground()));
        assertEquals(R.drawable.ic_keyboard_return_white, resId(key10().icon));
        assertEquals(Arrays.asList(Color.WHITE), labelColours());

        choose("keyboard_bg1");
        root = (View) view().getParent();
        assertEquals(R.drawable.keyboard_bg1, resId(root.getBackground()));
        assertEquals(R.drawable.ic_setting_black, resId(ime.getSettingApp().getForeground()));
        assertEquals(R.drawable.ic_keyboard_return, resId(key10().icon));
        assertTrue(labelColours().isEmpty());

        // Every colour theme and image theme must still build a LatinKeyboardView.
        // onCreateInputView is called directly for each one, without restarting input.
        List<String> all = new ArrayList<>(KeyboardData.instance.getColorThemes());
        all.addAll(KeyboardData.instance.getThemes());
        for (String theme : all) {
            new KeyboardLayout(app).setTheme(theme);
            View layout = ime.onCreateInputView();
            assertTrue(theme, layout.findViewById(R.id.keyboard) instanceof LatinKeyboardView);
        }
        // The settings button starts ImePreferences, whose intent Robolectric records instead of
        // launching it.
        ime.getSettingApp().performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(ImePreferences.class.getName(), settings.getComponent().getClassName());
    }

    /**
     * Returns the first key whose primary code is 10, the newline, or null when there is none.
     */
    private Keyboard.Key key10() {
        for (Keyboard.Key k : view().getKeyboard().getKeys()) if (k.codes[0] == 10) return k;
        return null;
    }

    @Test
    public void keyPressClicksOrVibratesAsThePreferencesSay() throws Exception {
        start("white");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // In these calls the first flag turns on the click tone and the second turns on vibration,
        // as the assertions below show.
        SoundPrefs.instance.saveSoundAndVibrate(app, true, false);
        press(s(R.string.key_11));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertFalse(shadowOf(vibrator).isVibrating());

        SoundPrefs.instance.saveSoundAndVibrate(app, false, true);
        press(s(R.string.key_12));
        // Played tones accumulate, so the count staying at 1 proves this press made no sound.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf(vibrator).isVibrating());
        // A vibrate-only press vibrates for 40 ms.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        // The shadow is reset so the vibration from the previous press does not still count as
        // running.
        ShadowVibrator.reset();
        SoundPrefs.instance.saveSoundAndVibrate(app, false, false);
        press(s(R.string.key_13));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void fieldsWithoutPredictionCommitAtOnceAndNumberFieldsStartOnDigits() throws Exception {
        new KeyboardLayout(app).setTheme("black");
        // A number field with IME_ACTION_GO opens on a board that has a "7" key, and its enter key
        // is labelled "Go". The black theme also gives backspace the white icon.
        start(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_GO);
        assertEquals("Go", key10().label.toString());
        for (Keyboard.Key k : view().getKeyboard().getKeys()) if (k.codes[0] == -5) assertEquals(R.drawable.ic_backspace_white, resId(k.icon));
        press("7");
        assertEquals("7", text());
        // A span start of -1 means no composing text, so the digit was committed at once.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(editor.getText()));

        // A password field also commits each key directly, and its suggestion bar never gets an
        // adapter.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        press(s(R.string.key_11));
        assertEquals("ක", text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(editor.getText()));
        assertNull(ime.getSuggestionRecyclerView().getAdapter());
        press(-5);
        assertEquals("", text());
    }
}
