package fragments

import android.preference.PreferenceFragment

/** Base of the settings fragments. */
open class BasePreferenceFragment : PreferenceFragment()
