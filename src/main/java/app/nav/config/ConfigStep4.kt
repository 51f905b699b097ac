package app.nav.config

import app.module.feature.data.repository.TqhzConfigRepository
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition that builds the config repository from the API resolved in the scope. */
object ConfigStep4 : (Scope, ParametersHolder) -> TqhzConfigRepository {
    /**
     * The holder is unused. If no matching instance is registered in the scope, resolution throws
     * and no repository is built.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): TqhzConfigRepository {
        return TqhzConfigRepository(scope.get())
    }
}
