/*
 * Holds two user settings, sound and vibration, as booleans in the app's default shared
 * preferences behind one shared instance. The key getters expose the same key strings that the
 * readers and the writer use, so other code can refer to those entries.
 */
package app.spans.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPrefs {
    public static final SoundPrefs instance = new SoundPrefs();
    private static String soundSetKey = "SOUND_SET";
    private static String vibrateKey = "VIBRATE";

    private SoundPrefs() {
    }

    private final SharedPreferences getPrefs(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(ctx)");
        return defaultSharedPreferences;
    }

    public final String getSoundSetKey() {
        return soundSetKey;
    }

    public final boolean isSoundEnabled(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Returns false until a value has been saved.
        return getPrefs(ctx).getBoolean(soundSetKey, false);
    }

    public final String getVibrateKey() {
        return vibrateKey;
    }

    public final boolean isVibrateEnabled(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return getPrefs(ctx).getBoolean(vibrateKey, false);
    }

    public final void saveSoundAndVibrate(Context ctx, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences p = getPrefs(ctx);
        SharedPreferences.Editor e = p.edit();
        Intrinsics.checkNotNullExpressionValue(e, "getSharedPreferencesSound(ctx).edit()");
        e.putBoolean(soundSetKey, z);
        e.putBoolean(vibrateKey, z2);
        // Both values go into one editor, so they are saved together; apply updates memory at once
        // and writes to disk in the background.
        e.apply();
    }
}
