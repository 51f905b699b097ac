package app.common.core.core.store

import com.rs.weather.box.util.TqhzMmkvUtil

/**
 * The protect switch of the settings screen, kept in MMKV so it survives restarts; off until set.
 */
class TqhzProtectStore private constructor() {
    companion object {
        private val instance = TqhzProtectStore()

        fun getInstance(): TqhzProtectStore = instance
    }

    /**
     * Reads the key that setProtectEnabled writes; a key never written reads as false.
     */
    fun isProtectEnabled(): Boolean = TqhzMmkvUtil.getBoolean("protect_enabled", false)

    fun setProtectEnabled(enabled: Boolean) {
        TqhzMmkvUtil.set("protect_enabled", enabled)
    }
}
