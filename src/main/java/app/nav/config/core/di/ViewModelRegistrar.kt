/*
 * Registers four view model classes in a Koin module as factory definitions flagged as view
 * models. Each goes through the same steps: create a definition keyed by class alone, attach its
 * constructor lambda, set the kind, declare it, then flag it. Only the weather model takes a
 * dependency from the scope.
 */
package app.nav.config.core.di

import com.rs.weather.box.vm.FeedbackViewModelTqhz
import com.rs.weather.box.vm.MainViewModelTqhz
import com.rs.weather.box.vm.SplashViewModelTqhz
import com.rs.weather.box.vm.WeatherViewModelTqhz
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers each view model as a factory definition and marks it as a view model.
public object ViewModelRegistrar : (Module) -> Unit {
    public override fun invoke(receiver: Module) {
        val feedbackDefinition = BeanDefinition<FeedbackViewModelTqhz>(null, null, FeedbackViewModelTqhz::class)
        feedbackDefinition.definition = { FeedbackViewModelTqhz() }
        // Factory kind builds a new instance on every request instead of keeping one.
        feedbackDefinition.kind = Kind.Factory
        // With override disabled, declaring the same class twice fails instead of replacing the
        // earlier definition.
        receiver.declareDefinition(feedbackDefinition, Options(override = false))
        feedbackDefinition.setIsViewModel()

        val splashDefinition = BeanDefinition<SplashViewModelTqhz>(null, null, SplashViewModelTqhz::class)
        splashDefinition.definition = { SplashViewModelTqhz() }
        splashDefinition.kind = Kind.Factory
        receiver.declareDefinition(splashDefinition, Options(override = false))
        splashDefinition.setIsViewModel()

        val mainDefinition = BeanDefinition<MainViewModelTqhz>(null, null, MainViewModelTqhz::class)
        mainDefinition.definition = { MainViewModelTqhz() }
        mainDefinition.kind = Kind.Factory
        receiver.declareDefinition(mainDefinition, Options(override = false))
        mainDefinition.setIsViewModel()

        val weatherDefinition = BeanDefinition<WeatherViewModelTqhz>(null, null, WeatherViewModelTqhz::class)
        // get() resolves the constructor argument from the scope each time a weather model is
        // created, so that type must be registered.
        weatherDefinition.definition = { WeatherViewModelTqhz(get()) }
        weatherDefinition.kind = Kind.Factory
        receiver.declareDefinition(weatherDefinition, Options(override = false))
        weatherDefinition.setIsViewModel()
    }
}
