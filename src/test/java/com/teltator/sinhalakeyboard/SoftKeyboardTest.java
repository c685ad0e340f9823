package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.spans.prefs.KeyboardData;
import app.spans.prefs.KeyboardLayout;
import app.spans.prefs.SoundPrefs;

import com.teltator.sinhalakeyboard.Keyboard.SoftKeyboard;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SoftKeyboard ime;
    private EditText editor;

    /** An editor in a window, the keyboard service bound to it and its window shown, as Android does. */
    private void start(String theme) throws Exception {
        new KeyboardLayout(app).setTheme(theme);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        editor = new EditText(activity);
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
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
        screen.windowFocusChanged(true);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KeyboardView view() {
        return ime.getWindow().findViewById(R.id.keyboard);
    }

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
        assertNotNull(label, k);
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
        press(-22);
        assertNotNull(key(s(R.string.shiftkey_11)));
        press(s(R.string.shiftkey_11));
        press(-22);
        assertNotNull(key(s(R.string.key_11)));
        press(-2);
        press("1");
        assertEquals("කාඛ1", text());
        press(-2);
        assertNotNull(key(s(R.string.key_1)));
        press(-5);
        assertEquals("කාඛ", text());
        press(32);
        press(10);
        assertEquals("කාඛ \n", text());
        press(-5);
        assertEquals("කාඛ ", text());
        press(-22);
        press(s(R.string.shiftkey_40));
        assertEquals("කාඛ ශ්\u200Dරී", text());
    }
}
