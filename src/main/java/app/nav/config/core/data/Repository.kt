package app.nav.config.core.data

import app.nav.config.core.data.source.DataSource

/**
 * Setup repository over the data source that RepositoryDefinition resolves.
 */
class Repository(val dataSource: DataSource)
