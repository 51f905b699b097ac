package app.nav.config

import app.module.feature.data.repository.TqhzMainRepository
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition that builds the main repository from the API resolved in the scope. */
object ConfigStep3 : (Scope, ParametersHolder) -> TqhzMainRepository {
    /**
     * Parameters in the holder are ignored. Each call builds a new repository, so reuse depends on
     * how this definition is registered.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TqhzMainRepository {
        return TqhzMainRepository(scope.get())
    }
}
