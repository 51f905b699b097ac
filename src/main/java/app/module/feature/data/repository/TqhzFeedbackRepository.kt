/*
 * Sends a feedback submission to the remote data source and returns its result unchanged, whether
 * it succeeded or not.
 */
package app.module.feature.data.repository

import app.module.feature.data.repository.remote.TqhzRemoteDataSource
import com.rs.weather.box.bean.TqhzFeedbackBean
import com.rs.weather.box.bean.base.TqhzResultData

class TqhzFeedbackRepository (
    private val feedbackTqhzRemoteDataSource: TqhzRemoteDataSource
) {
    /**
     * A null bean is passed straight through, so the data source alone decides how null is
     * handled.
     */
    suspend fun feedback(bean: TqhzFeedbackBean?):TqhzResultData<String> {
        val  result = feedbackTqhzRemoteDataSource.feedback(bean)
        if (result is TqhzResultData.Success) {

        }
        return result
    }
}
