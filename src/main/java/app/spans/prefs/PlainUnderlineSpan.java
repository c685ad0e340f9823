/*
 * Underlines the text it covers and changes nothing else on the paint.
 */
package app.spans.prefs;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import kotlin.jvm.internal.Intrinsics;

public final class PlainUnderlineSpan extends UnderlineSpan {
    @Override // android.text.style.UnderlineSpan
    public int describeContents() {
        return 0;
    }

    @Override // android.text.style.UnderlineSpan
    public int getSpanTypeId() {
        return 6;
    }

    @Override // android.text.style.UnderlineSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        ds.setUnderlineText(true);
    }

    @Override // android.text.style.UnderlineSpan
    public void writeToParcel(Parcel dest, int i) {
        // Writes nothing, since the span holds no fields to save.
        Intrinsics.checkNotNullParameter(dest, "dest");
    }
}
