/*
 * Keeps a process-wide shown flag in memory only; it starts false, resets with each new process,
 * and is changed through setShown.
 */
package app.spans.prefs;

import kotlin.jvm.internal.Intrinsics;

public final class DialogState {
    public static final DialogState instance = new DialogState();
    private static boolean shown;

    static {
        Boolean FALSE = false;
        Intrinsics.checkNotNullExpressionValue(FALSE, "FALSE");
        shown = false;
    }

    private DialogState() {
    }

    public final void setShown(boolean z) {
        shown = z;
    }
}
