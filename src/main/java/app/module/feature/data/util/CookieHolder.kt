/*
 * Supplies a single cookie jar that keeps cookies in shared preferences, so they survive app
 * restarts.
 */
package app.module.feature.data.util

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.rs.weather.box.app.TqhzApplication

object CookieHolder {
    /**
     * The application context is read when CookieHolder is first accessed, so first access must
     * come after contextHolder is available.
     */
    private val persistor = SharedPrefsCookiePersistor(TqhzApplication.contextHolder.applicationContext)
    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)
}
