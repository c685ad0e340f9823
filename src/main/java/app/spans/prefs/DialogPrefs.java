/*
 * Stores one boolean, under the key ShowDialog, in the app's default shared preferences, through a
 * single shared instance.
 */
package app.spans.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class DialogPrefs {
    public static final DialogPrefs instance = new DialogPrefs();
    private static final String showDialogKey = "ShowDialog";

    private DialogPrefs() {
    }

    public final SharedPreferences getPrefs(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(ctx)");
        return defaultSharedPreferences;
    }

    public final boolean getShowDialog(Context ctx) {
        // Reads false when the key was never written.
        return getPrefs(ctx).getBoolean(showDialogKey, false);
    }

    public final void setShowDialog(Context ctx, boolean z) {
        SharedPreferences.Editor edit = getPrefs(ctx).edit();
        Intrinsics.checkNotNullExpressionValue(edit, "getSharedPreferences(ctx).edit()");
        edit.putBoolean(showDialogKey, z);
        // commit writes synchronously, so the value is on disk when the call returns.
        edit.commit();
    }
}
