/*
 * Resolves one component class, builds it through Robolectric's controllers, and passes its root
 * view both to a bitmap renderer and to a recursive text walk. When the start property is empty,
 * the class comes from the package manager's answer for a MAIN/LAUNCHER intent. An input method
 * service gets no window here, so the test calls its interface and input-view hooks in framework
 * order and measures and lays the view out by hand. An activity gets its decor view from setup and
 * visible. Both paths idle the main looper so that posted work runs before the size check, the
 * drawing and the text walk.
 */
package com.teltator.sinhalakeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: the manifest's launcher activity, or the component named by
 * -Dstart=..., with the local servers running; writes target/screenshot.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsAndShowsItsScreen() throws Exception {
        StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start", "");
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Returns null when the package declares no launcher activity, and the next line then
            // throws a NullPointerException.
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            name = info.activityInfo.name;
        }
        // The name must be fully qualified; an unknown one ends the test with
        // ClassNotFoundException.
        Class<?> type = Class.forName(name);
        View root;
        if (InputMethodService.class.isAssignableFrom(type)) {
            InputMethodService service = (InputMethodService) Robolectric.buildService(type.asSubclass(InputMethodService.class)).create().get();
            service.onInitializeInterface();
            root = service.onCreateInputView();
            // The width is fixed to the display width while the height is UNSPECIFIED, so the
            // input view reports the height it wants.
            root.measure(View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            root = activity.getWindow().getDecorView();
        }
        // Checked before drawing because Bitmap.createBitmap throws on a zero width or height.
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Started " + name + "; screenshot: target/screenshot.png; visible texts: " + texts);
        assertFalse(texts.isEmpty());
    }

    /**
     * Walks the tree depth first in child order; a view that is INVISIBLE or GONE is skipped
     * together with all of its children, and keyboard keys with no label add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof KeyboardView) {
            for (Keyboard.Key key : ((KeyboardView) view).getKeyboard().getKeys()) {
                if (key.label != null) {
                    texts.add(key.label.toString());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
