package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start(0);
    }

    private static MainActivity start() {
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
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String nextStarted(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void keysTypeTheirTextInEveryMode() {
        MainActivity a = start();
        net(a).getActiveNetworkInfo();
        shadowOf(net(a)).setActiveNetworkInfo(null);
        click(a, R.id.button_1, R.id.button_row1);
        String typed = a.getString(R.string.key_1) + a.getString(R.string.key_row1);
        assertEquals(typed, text(a));

        click(a, R.id.button_21);
        assertEquals(a.getString(R.string.shiftkey_1), label(a, R.id.button_1));
        click(a, R.id.button_1);
        assertEquals(typed += a.getString(R.string.shiftkey_1), text(a));

        click(a, R.id.button_31);
        assertEquals("1", label(a, R.id.button_1));
        click(a, R.id.button_1);
        assertEquals(typed += "१", text(a));
        click(a, R.id.button_31);
        assertEquals(a.getString(R.string.key_11), label(a, R.id.button_11));

        ((Switch) a.findViewById(R.id.buttonChangeLang)).setChecked(true);
        assertEquals("q", label(a, R.id.button_11));
        click(a, R.id.button_11);
        assertEquals(typed += "ක්", text(a));
        click(a, R.id.button_21);
        assertEquals("Q", label(a, R.id.button_11));
        click(a, R.id.button_11);
        assertEquals(typed += "ඛ්", text(a));
        click(a, R.id.button_31);
        assertEquals("1", label(a, R.id.button_1));
        click(a, R.id.button_1, R.id.button_33, R.id.button_36);
        assertEquals(typed + "1 \n", text(a));

        click(a, R.id.button_delete);
        assertEquals(typed + "1 ", text(a));
        a.findViewById(R.id.button_delete).performLongClick();
        assertEquals(typed + "1", text(a));
    }
}
