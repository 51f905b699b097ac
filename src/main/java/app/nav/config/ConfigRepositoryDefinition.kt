package app.nav.config

import app.module.feature.data.repository.TqhzConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definition that builds the config repository from the data source resolved in the scope. */
object ConfigRepositoryDefinition : (Scope, DefinitionParameters) -> TqhzConfigRepository {
    /**
     * The holder is unused. If no matching instance is registered in the scope, resolution throws
     * and no repository is built.
     */
    override fun invoke(scope: Scope, holder: DefinitionParameters): TqhzConfigRepository {
        // Kotlin infers the requested type from the constructor parameter, so this resolves
        // TqhzRemoteDataSource.
        return TqhzConfigRepository(scope.get())
    }
}
