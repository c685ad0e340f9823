/*
 * Builder.load returns a new array of 22 codes on every call, in this fixed order, so a caller may
 * change its copy without touching anyone else's.
 */
package prefs

/** The translation target languages the translator offers, as language codes. */
class PreferenceLoader {
    class Builder {
        fun load(): Array<String> = arrayOf("ta", "hi", "bn", "gu", "kn", "ml", "mr", "ne", "pa", "te", "ur",
            "ar", "zh", "ja", "ko", "fr", "de", "es", "en", "it", "pt", "ru")
    }
}
