/*
 * Application start-up: onCreate stores the application context in the companion, initializes MMKV
 * and then starts Koin with the single appModule. That module declares the remote data source, the
 * repositories and the setup definitions as singles. It also hands itself to ViewModelRegistrar
 * and NavGraphInit.
 */
package com.rs.weather.box.app

import android.app.Application
import android.content.Context
import app.module.feature.data.repository.TqhzFeedbackRepository
import app.module.feature.data.repository.TqhzWeatherRepository
import app.module.feature.data.repository.remote.TqhzRemoteDataSource
import app.nav.config.SplashRepositoryDefinition
import app.nav.config.MainRepositoryDefinition
import app.nav.config.ConfigRepositoryDefinition
import app.nav.config.core.di.DataSourceDefinition
import app.nav.config.core.di.RepositoryDefinition
import app.nav.config.core.di.ViewModelRegistrar
import app.nav.graph.setup.config.NavGraphInit
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class TqhzApplication : Application() {

    companion object {
        /**
         * Set at the start of onCreate; reading either before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
        lateinit var contextHolder: TqhzApplication
    }

    /**
     * Every definition the app resolves: the data source and repositories the view models need,
     * the setup data source and repositories, the view models and the setup pages.
     */
    private val appModule = module {
        // Koin singles are built on first get, so the declaration order among these lines does not
        // matter.
        single { TqhzRemoteDataSource() }
        single { TqhzWeatherRepository(get()) }
        single { TqhzFeedbackRepository(get()) }
        single(definition = DataSourceDefinition)
        single(definition = RepositoryDefinition)
        single(definition = SplashRepositoryDefinition)
        single(definition = MainRepositoryDefinition)
        single(definition = ConfigRepositoryDefinition)
        ViewModelRegistrar(this)
        NavGraphInit(this)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        contextHolder = this
        // MMKV must be initialized before any MMKV read or write, such as the reads and writes in
        // TqhzProtectStore.
        MMKV.initialize(this)
        startKoin {
            androidContext(this@TqhzApplication)
            modules(listOf(appModule))
        }
    }
}
