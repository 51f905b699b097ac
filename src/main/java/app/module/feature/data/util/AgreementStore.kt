/*
 * Persists whether the agreement was accepted in the "app_config" preferences.
 */
package app.module.feature.data.util

import com.rs.weather.box.util.SPUtils

object AgreementStore {

    /**
     * Every read goes to storage, and the value stays false until it is first set.
     */
    var agreementStatus: Boolean
        get() {
            return SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
        }
        set(value) {
            SPUtils.getInstance("app_config").put("agreement_status", value)
        }

}
