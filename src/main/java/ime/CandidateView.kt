/*
 * Lays the words out left to right from x 0, each taking its measured width plus a density-scaled
 * gap. onDraw and onTouchEvent walk the words the same way, so a tap lands on the word drawn
 * there. Picks go only to the service given to setService; with none set, taps are taken and
 * dropped.
 */
package ime

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.teltator.sinhalakeyboard.Keyboard.SoftKeyboard

/** The candidate strip: the words side by side; a tap picks the word through the service. */
class CandidateView(context: Context) : View(context) {
    private var service: SoftKeyboard? = null
    private var candidates: List<String> = emptyList()
    private val gap = 16 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 18 * resources.displayMetrics.scaledDensity }

    fun setService(service: SoftKeyboard) {
        this.service = service
    }

    fun setCandidates(suggestions: List<String>?, completions: Boolean, typedWordValid: Boolean) {
        candidates = suggestions ?: emptyList()
        invalidate()
    }

    fun clearCandidates() = setCandidates(null, false, false)

    override fun onDraw(canvas: Canvas) {
        var x = 0f
        for (word in candidates) {
            // Each word starts half a gap in from its slot. y centres the text: ascent is
            // negative, so with height 48, ascent -14 and descent 4 the baseline sits at
            // (48+14-4)/2 = 29.
            canvas.drawText(word, x + gap / 2, (height - paint.ascent() - paint.descent()) / 2, paint)
            x += paint.measureText(word) + gap
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var x = 0f
            for (i in candidates.indices) {
                // The loop keeps running right edges. With widths 40 and 60 and a gap of 16, word
                // 0 takes x below 56 and word 1 x below 132. A tap to the right of the last word
                // picks nothing.
                x += paint.measureText(candidates[i]) + gap
                if (event.x < x) {
                    service?.pickSuggestionAt(i)
                    break
                }
            }
        }
        // Returning true for every event claims ACTION_DOWN, which is what lets the later
        // ACTION_UP arrive here.
        return true
    }
}
