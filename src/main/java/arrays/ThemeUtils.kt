/*
 * Returns false for a null name; otherwise it tests whether the collection holds an equal string.
 */
package arrays

/** Theme list membership. */
object ThemeUtils {
    @JvmStatic
    fun matches(themes: Collection<String>, name: String?): Boolean = name != null && name in themes
}
