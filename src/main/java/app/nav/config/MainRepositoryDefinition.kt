package app.nav.config

import app.module.feature.data.repository.TqhzMainRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition that builds the main repository from the data source resolved in the scope. */
object MainRepositoryDefinition : (Scope, DefinitionParameters) -> TqhzMainRepository {
    /**
     * Parameters in the holder are ignored. Each call builds a new repository, so reuse depends on
     * how this definition is registered.
     */
    override fun invoke(scope: Scope, holder: DefinitionParameters): TqhzMainRepository {
        // Registered with single in TqhzApplication, so Koin keeps the first repository built
        // here.
        return TqhzMainRepository(scope.get())
    }
}
