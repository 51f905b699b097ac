/*
 * Supplies a Koin definition that builds a new DataSource with no arguments, ignoring the scope
 * and parameters.
 */
package app.nav.config.core.di

import app.nav.config.core.data.source.DataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object DataSourceDefinition : (Scope, DefinitionParameters) -> DataSource {
    public override fun invoke(receiver: Scope, parameters: DefinitionParameters): DataSource {
        return DataSource()
    }
}
