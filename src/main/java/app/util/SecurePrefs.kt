/*
 * Wraps the SharedPreferences that PrefManager passes in and keeps them reachable as delegate.
 */
package app.util

import android.content.SharedPreferences

class SecurePrefs(val delegate: SharedPreferences) {
    fun encrypt(text: String) = text
}
