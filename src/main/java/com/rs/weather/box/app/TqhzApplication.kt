package com.rs.weather.box.app

import android.app.Application
import android.content.Context
import app.module.feature.data.repository.TqhzFeedbackRepository
import app.module.feature.data.repository.TqhzWeatherRepository
import app.module.feature.data.repository.remote.TqhzRemoteDataSource
import app.nav.config.ConfigStep2
import app.nav.config.ConfigStep3
import app.nav.config.ConfigStep4
import app.nav.config.core.di.ConfigStep1
import app.nav.config.core.di.ConfigStep1Holder
import app.nav.config.core.di.ViewModelRegistrar
import app.nav.graph.setup.config.NavGraphInit
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class TqhzApplication : Application() {

    companion object {
        lateinit var appContext: Context
        lateinit var contextHolder: TqhzApplication
    }

    /**
     * Every definition the app resolves: the data source and repositories the view models need,
     * the config steps, the view models and the setup pages.
     */
    private val appModule = module {
        single { TqhzRemoteDataSource() }
        single { TqhzWeatherRepository(get()) }
        single { TqhzFeedbackRepository(get()) }
        single(definition = ConfigStep1)
        single(definition = ConfigStep1Holder)
        single(definition = ConfigStep2)
        single(definition = ConfigStep3)
        single(definition = ConfigStep4)
        ViewModelRegistrar(this)
        NavGraphInit(this)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        contextHolder = this
        MMKV.initialize(this)
        startKoin {
            androidContext(this@TqhzApplication)
            modules(listOf(appModule))
        }
    }
}
