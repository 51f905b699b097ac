package app.nav.config

import app.module.feature.data.repository.TqhzSplashRepository
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition that builds the splash repository from the API resolved in the scope. */
object ConfigStep2 : (Scope, ParametersHolder) -> TqhzSplashRepository {
    /**
     * The holder is never read, so any parameters passed at resolution are ignored. The repository
     * is built again on each call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TqhzSplashRepository {
        return TqhzSplashRepository(scope.get())
    }
}
