/*
 * A single process-wide object holds mutable state that the keyboard service, the dictionary
 * search and the screens read and write. That state is the suggestion lists, the key label maps,
 * the text handed to the translator, the enabled flag and a progress dialog. Every alias returns
 * the same underlying object at call time. A list fetched under one name and then filled or
 * cleared shows the same change under every other name. Theme and language lists are built fresh
 * on each call.
 */
package app.spans.prefs

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.os.Vibrator

/**
 * Data shared by the keyboard service and the activities: suggestion lists, the key text tables,
 * the theme lists, the offline transliteration mapping, the server addresses and the translation
 * hand-off. Callers spell several members differently; those names delegate to one member here.
 */
object KeyboardData {
    @JvmField
    val instance: KeyboardData = this

    /** Latin-typed transliteration candidates; the activities keep the typed Latin word in slot 0. */
    var englishSuggetion: ArrayList<String> = ArrayList()
    /**
     * Declared val, so this list object is never replaced and a reference taken earlier keeps
     * seeing later results; the search refills it in place.
     */
    private val sinhalaWords = ArrayList<String>()
    /**
     * Kept index-aligned with sinhalaWords: entry i is the id of word i. FoundationTest checks
     * that the two sizes match after a search.
     */
    private val ids = ArrayList<String>()

    /**
     * These aliases read englishSuggetion when called, so after setSuggestions they return the new
     * list.
     */
    fun suggestionList() = englishSuggetion
    val englishSuggestions get() = englishSuggetion
    fun getSuggestions() = englishSuggetion
    /**
     * Replaces the list object instead of refilling it. A list fetched before this call keeps its
     * old contents and no longer matches what the aliases return.
     */
    fun setSuggestions(list: ArrayList<String>) { englishSuggetion = list }
    fun suggestions() = englishSuggetion
    fun latinSuggestions() = englishSuggetion
    fun getSinhalaWords() = englishSuggetion
    fun getCandidates() = englishSuggetion

    /** Sinhala words of the dictionary's prefix search. */
    fun getSinhalaSuggestions(): ArrayList<String> = sinhalaWords
    fun wordList() = sinhalaWords
    /**
     * The rename is needed because this property's default JVM getter, getSinhalaSuggestions(),
     * would clash with the function of that name above.
     */
    @get:JvmName("sinhalaSuggestionsList")
    val sinhalaSuggestions get() = sinhalaWords
    fun sinhalaSuggestions() = sinhalaWords
    fun getSuggestionList() = sinhalaWords
    fun getEnglishWords() = sinhalaWords

    /** Database ids beside the words of [getSinhalaSuggestions]. */
    fun idList(): ArrayList<String> = ids

    /** Offline transliteration: a Latin letter to its Sinhala candidates, the first the default. */
    private val jsonMapping = """{"a":["අ","ආ","ඇ"],"b":["බ්","බ","බා"],"c":["ච්","ච","චා"],"d":["ද්","ද","ඩ"],
"e":["එ","ඒ","ෙ"],"f":["ෆ්","ෆ","ෆා"],"g":["ග්","ග","ගා"],"h":["හ්","හ","හා"],"i":["ඉ","ඊ","ි"],
"j":["ජ්","ජ","ජා"],"k":["ක්","ක","කා"],"l":["ල්","ල","ලා"],"m":["ම්","ම","මා"],"n":["න්","න","නා"],
"o":["ඔ","ඕ","ො"],"p":["ප්","ප","පා"],"q":["ක්","ක","කු"],"r":["ර්","ර","රා"],"s":["ස්","ස","සා"],
"t":["ට්","ට","ත්"],"u":["උ","ඌ","ු"],"v":["ව්","ව","වා"],"w":["ව්","ව","වා"],"x":["ක්ෂ්","ක්ෂ","ශ්"],
"y":["ය්","ය","යා"],"z":["ස්","ස","සා"],"A":["ඇ","ඈ","ා"],"B":["ඹ්","ඹ","බ"],"C":["ඡ්","ඡ","ච"],
"D":["ඩ්","ඩ","ඬ"],"E":["ඒ","එ","ේ"],"F":["ෆ්","ෆ","ෆා"],"G":["ඝ්","ඝ","ඟ"],"H":["හ්","හ","ඃ"],
"I":["ඊ","ඉ","ී"],"J":["ඣ්","ඣ","ජ"],"K":["ඛ්","ඛ","ක"],"L":["ළ්","ළ","ල"],"M":["ං","ම","ම්"],
"N":["ණ්","ණ","ඬ"],"O":["ඕ","ඔ","ෝ"],"P":["ඵ්","ඵ","ප"],"Q":["ඛ්","ඛ","ක"],"R":["ඍ","ර","ෘ"],
"S":["ෂ්","ෂ","ශ"],"T":["ඨ්","ඨ","ථ"],"U":["ඌ","උ","ූ"],"V":["ව්","ව","වා"],"W":["ව්","ව","වා"],
"X":["ඤ","ඥ","ක්ෂ"],"Y":["ය්","ය","යා"],"Z":["ඤ්","ඤ","ස"]}"""
    /**
     * The mapping is a JSON object literal in a raw string. Its keys are single Latin letters, and
     * upper and lower case map separately, so q and Q give different candidates. Each value is an
     * array of three strings, and a parser must keep array order. FoundationTest expects the
     * offline lookup of "k" to return k's three entries in order, and a multi-letter string such
     * as "unknown" to give an empty list.
     */
    fun getJsonMapping(): String = jsonMapping
    fun offlineJson() = jsonMapping
    fun getSuggestionsJson() = jsonMapping
    fun getTransliterationJson() = jsonMapping

    /** Base addresses of the transliteration and translation servers (system properties). */
    fun transliterateUrl(): String = System.getProperty("transliterate.url", "https://www.google.com")
    /**
     * Each base address is read from a JVM system property on every call, so setting the property
     * changes where later requests go. The second argument is used only when the property is
     * unset.
     */
    fun translateUrl(): String = System.getProperty("translate.url", "https://translate.googleapis.com")

    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Online only when an active network exists and reports connected; a null active network,
        // which the tests set to force offline mode, gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
    /**
     * All three aliases defer to isOnline, so a change to that check changes them all.
     */
    fun isOnlineMode(context: Context) = isOnline(context)
    fun isNetworkConnected(context: Context) = isOnline(context)
    fun isNetworkAvailable(context: Context) = isOnline(context)

    /** Key text tables of the in-app keyboard, view id to text, one per mode. */
    private val sinhala = HashMap<Int, String>()
    private val sinhalaShift = HashMap<Int, String>()
    private val sinhalaNo = HashMap<Int, String>()
    private val englishNo = HashMap<Int, String>()
    private val abc = HashMap<Int, String>()
    private val abcUpper = HashMap<Int, String>()
    /**
     * Each accessor returns the live map, so whoever fills the labels and whoever reads them share
     * one instance. Nothing here fills them, and a view id with no entry reads as null.
     */
    fun sinhalaLabels() = sinhala
    fun sinhalaShiftLabels() = sinhalaShift
    fun sinhalaSymbols() = sinhalaNo
    fun englishSymbols() = englishNo
    fun englishLowercase() = abc
    fun englishUppercase() = abcUpper
    fun getSinhalaKeys() = sinhala
    fun getSinhalaMap() = sinhala
    fun getSinhalaShiftKeys() = sinhalaShift
    fun getSinhalaShiftMap() = sinhalaShift
    fun getSinhalaNoKeys() = sinhalaNo
    fun getSinhalaNoMap() = sinhalaNo
    val keyValues_No_Eng get() = englishNo
    fun getEnglishNoMap() = englishNo
    val keyValuesEnglish get() = abc
    fun getAbcMap() = abc
    val keyValuesEnglishShift get() = abcUpper
    fun getAbcUpperMap() = abcUpper

    /** Themes drawn with black text and icons. */
    fun getLightThemes(): List<String> = listOf("white", "caribbean_green", "keyboard_bg1", "keyboard_bg3",
        "keyboard_bg7", "keyboard_bg8", "keyboard_bg9", "keyboard_bg11")
    /**
     * Every call builds a new read-only list, so two calls give equal but distinct lists.
     * ThemeUtils.matches compares by equals, which works with either.
     */
    fun getLightTheme() = getLightThemes()
    fun lightThemes() = getLightThemes()
    val blackThemeName get() = getLightThemes()

    /** Themes drawn with white text and icons, and the white shift arrow. */
    fun getDarkThemes(): List<String> = listOf("black", "malachite_font", "back_westside", "wild_watermelon",
        "west_side", "purple_heart", "malachite", "lipstick", "coral_red", "keyboard_bg2", "keyboard_bg4",
        "keyboard_bg5", "keyboard_bg6", "keyboard_bg10", "keyboard_bg12")
    /**
     * Together with getLightThemes this covers all 23 theme names exactly once. The colour themes
     * split 2 light and 9 dark, and the 12 image themes split 6 and 6. The main screen test relies
     * on this split: stored black gives white key text, and keyboard_bg1 gives black.
     */
    fun getDarkTheme() = getDarkThemes()
    fun darkThemes() = getDarkThemes()
    val whiteThemeName get() = getDarkThemes()
    val whiteArrowLayouts get() = getDarkThemes()
    fun layoutNames() = getDarkThemes()
    fun getLayoutNames() = getDarkThemes()
    val languages get() = getDarkThemes()
    val symbols get() = getDarkThemes()
    val keys get() = getDarkThemes()
    fun whiteIconThemes() = getDarkThemes()

    /** The plain colour themes. */
    fun getColorThemes(): List<String> = listOf("white", "black", "wild_watermelon", "west_side", "purple_heart",
        "malachite", "malachite_font", "lipstick", "coral_red", "back_westside", "caribbean_green")
    /**
     * This order is the order in which ThemesActivity lists the colours, ahead of the images.
     */
    fun plainColorThemes() = getColorThemes()
    fun getDefaultBackground() = getColorThemes()

    /** The image themes. */
    fun getThemes(): List<String> = (1..12).map { "keyboard_bg$it" }
    /**
     * The range 1..12 is inclusive, so this yields keyboard_bg1 through keyboard_bg12.
     */
    fun themeNames() = getThemes()

    /** Key feedback. */
    private val clickTone by lazy { ToneGenerator(AudioManager.STREAM_SYSTEM, 60) }
    /**
     * The ToneGenerator is created on the first click and kept for the life of the process. It
     * plays at volume 60 of 100 on the system stream, and each click is a 20 ms beep.
     */
    fun playSound(context: Context) {
        clickTone.startTone(ToneGenerator.TONE_PROP_BEEP, 20)
    }
    /**
     * Each call vibrates for 40 ms; the context is used only to reach the system vibrator.
     */
    fun vibrate(context: Context) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(40)
    }

    /** Whether this keyboard is the default input method. */
    private var enabled = false
    /**
     * Starts false in every process and is not persisted here; only setEnabled or
     * setNetworkEnabled changes it.
     */
    fun getStatus() = enabled
    fun setEnabled(value: Boolean) { enabled = value }
    fun getKeyboardState() = getStatus()
    fun setNetworkEnabled(value: Boolean) = setEnabled(value)

    /** Editor text handed from the main screen to the translator, and its translation. */
    var currentText: String = ""
    fun getSavedText() = currentText
    fun getText() = currentText
    /**
     * Raised when text is handed to the translator. MainActivityTest expects hasSavedText to be
     * true after the translate button. Only setTextPending or setSavedFlag resets it.
     */
    private var textPending = false
    fun hasSavedText() = textPending
    fun setTextPending(value: Boolean) { textPending = value }
    fun setSavedFlag(value: Boolean) = setTextPending(value)
    private var translatedText = ""
    fun setTranslatedText(text: String) { translatedText = text }
    fun getSavedStatus() = translatedText
    /**
     * MainActivityTest waits for this counter to rise by one to know that a translation reply has
     * been stored.
     */
    private var translateCount = 0
    fun getTranslateCount() = translateCount
    fun setTranslateCount(count: Int) { translateCount = count }

    /** Progress shown while translating; only an activity context can show it. */
    private var context: Context? = null
    private var progress: ProgressDialog? = null
    fun setContext(context: Context) { this.context = context }
    fun showLoading() {
        // as? yields null for both a missing and a non-activity context, and the elvis return then
        // skips the dialog, because ProgressDialog needs an activity window.
        val activity = context as? Activity ?: return
        progress = ProgressDialog.show(activity, null, "Loading...")
    }
    fun hideLoading() {
        // Does nothing when no dialog is showing. Nulling the field means a second call does not
        // dismiss the same dialog again.
        progress?.dismiss()
        progress = null
    }
    fun attach(context: Context) = setContext(context)
    fun start() = showLoading()
    fun reset() = hideLoading()

    /** Input language; the transliteration target and the translation source. */
    fun getSelectedLanguage(): String = "Sinhala"
    /**
     * Every language accessor returns a constant, and all the code aliases return si, the target
     * ones included.
     */
    fun getLanguagePair(): String = "si"
    fun getSourceLanguage(): String = "si"
    fun languageCode() = getLanguagePair()
    fun getTargetLanguage() = getLanguagePair()
    fun getLanguageCode() = getLanguagePair()
    fun sourceLanguage() = getSourceLanguage()
}
