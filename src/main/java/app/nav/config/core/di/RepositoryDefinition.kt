package app.nav.config.core.di

import app.nav.config.core.data.Repository
import app.nav.config.core.data.source.DataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Builds the repository from the data source resolved in the scope.
public object RepositoryDefinition : (Scope, DefinitionParameters) -> Repository {
    /**
     * The repository is built on every call, so its data source comes from whatever definition the
     * scope resolves.
     */
    public override fun invoke(
        receiver: Scope,
        parameters: DefinitionParameters,
    ): Repository =
        Repository(
            receiver.get<DataSource>(DataSource::class, null, null),
        )
}
