package app.nav.config.core.data.source

/**
 * Setup data source built by DataSourceDefinition with no arguments.
 */
class DataSource
