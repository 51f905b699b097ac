package app.nav.config.core.data.source

/**
 * Setup data source built by ConfigStep1 with no arguments.
 */
class DataSource
