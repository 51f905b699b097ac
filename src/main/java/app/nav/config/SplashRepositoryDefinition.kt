package app.nav.config

import app.module.feature.data.repository.TqhzSplashRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition that builds the splash repository from the data source resolved in the scope. */
object SplashRepositoryDefinition : (Scope, DefinitionParameters) -> TqhzSplashRepository {
    /**
     * The holder is never read, so any parameters passed at resolution are ignored. The repository
     * is built again on each call.
     */
    override fun invoke(scope: Scope, holder: DefinitionParameters): TqhzSplashRepository {
        // The requested type is inferred from the constructor parameter. Registered as a single,
        // it is built once.
        return TqhzSplashRepository(scope.get())
    }
}
