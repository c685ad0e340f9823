/*
 * Finds the key with code 10 and the key with code -101 once, at construction, and saves their
 * original icon and width so they can be restored later. setKeyboardFromOptions puts a word from
 * the editor's action on the Enter key in place of its icon. The other method shrinks the -101 key
 * to zero width or gives its width back.
 */
package ime

import android.content.Context
import android.content.res.Resources
import android.inputmethodservice.Keyboard
import android.view.inputmethod.EditorInfo

/** A keyboard board whose Enter key names the editor's action and whose -101 key can be hidden. */
class LanguageKeyboard(context: Context, xmlLayoutResId: Int) : Keyboard(context, xmlLayoutResId) {
    private val enterKey = keys.firstOrNull { it.codes[0] == 10 }
    private val enterIcon = enterKey?.icon
    private val switchKey = keys.firstOrNull { it.codes[0] == -101 }
    private val switchWidth = switchKey?.width ?: 0
    private val switchIcon = switchKey?.icon

    fun setKeyboardFromOptions(res: Resources, imeOptions: Int) {
        val key = enterKey ?: return
        // With IME_FLAG_NO_ENTER_ACTION inside the mask, an editor with that flag matches no case
        // and keeps the icon. For example, GO plus the flag is not equal to GO.
        key.label = when (imeOptions and (EditorInfo.IME_MASK_ACTION or EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            EditorInfo.IME_ACTION_GO -> "Go"
            EditorInfo.IME_ACTION_NEXT -> "Next"
            EditorInfo.IME_ACTION_SEARCH -> "Search"
            EditorInfo.IME_ACTION_SEND -> "Send"
            else -> null
        }
        // A null label brings back the saved icon, so moving from a labelled action to a plain one
        // shows the icon again.
        key.icon = if (key.label == null) enterIcon else null
    }

    fun setOfferSwitchingToNextInputMethod(visible: Boolean) {
        val key = switchKey ?: return
        // A width of 0 hides the key without removing it from the board.
        key.width = if (visible) switchWidth else 0
        key.icon = if (visible) switchIcon else null
    }
}
