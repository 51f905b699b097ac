package com.rs.weather.box.vm

import androidx.lifecycle.MutableLiveData
import app.module.feature.data.repository.TqhzFeedbackRepository
import com.rs.weather.box.bean.TqhzFeedbackBean
import com.rs.weather.box.bean.base.TqhzResultData
import com.rs.weather.box.vm.base.TqhzBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * 意见反馈：liveData 收到服务端的回复文字，失败时收到异常。
 */
class FeedbackViewModelTqhz : TqhzBaseViewModel(), KoinComponent {

    private val repository: TqhzFeedbackRepository by inject()

    val liveData = MutableLiveData<Any>()

    fun feedback(bean: TqhzFeedbackBean?) = launch {
        val result = withContext(Dispatchers.IO) {
            repository.feedback(bean)
        }
        when (result) {
            is TqhzResultData.Success -> liveData.value = result.data
            is TqhzResultData.Error -> liveData.value = result.exception
        }
    }
}
