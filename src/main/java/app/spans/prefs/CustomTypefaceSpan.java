/*
 * Draws and measures a span of text in a given Typeface, replacing whatever typeface the paint
 * had. Both the draw and the measure path go through TypefaceStyler, so the measured width and the
 * rendering agree. When the paint's previous typeface was bold or italic and the new one is not,
 * the lost style is simulated.
 */
package app.spans.prefs;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomTypefaceSpan extends TypefaceSpan {
    public static final TypefaceStyler Companion = new TypefaceStyler(null);
    private final Typeface typeface;

    public CustomTypefaceSpan(String str, Typeface typeface) {
        super(str);
        Intrinsics.checkNotNullParameter(typeface, "newType");
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        TypefaceStyler.applyTypeface(Companion, ds, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        TypefaceStyler.applyTypeface(Companion, paint, this.typeface);
    }

    public static final class TypefaceStyler {
        private TypefaceStyler() {
        }

        public TypefaceStyler(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final void applyTypeface(TypefaceStyler typefaceStyler, Paint paint, Typeface typeface) {
            typefaceStyler.applyStyleToPaint(paint, typeface);
        }

        // Fakes the bold/italic styles the old typeface had but the new one lacks
        @SuppressLint("WrongConstant")
        private final void applyStyleToPaint(Paint paint, Typeface typeface) {
            Typeface oldStyle = paint.getTypeface();
            // Keeps the style bits the old typeface had and the new one lacks. Example: old
            // BOLD_ITALIC (3), new BOLD (1): 3 & ~1 = 2, so only italic is faked. A null old
            // typeface counts as plain.
            int style = (oldStyle == null ? 0 : oldStyle.getStyle()) & (~typeface.getStyle());
            if ((style & 1) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((style & 2) != 0) {
                // Italic is imitated by slanting the glyphs; a negative skew leans them to the
                // right.
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(typeface);
        }
    }
}
