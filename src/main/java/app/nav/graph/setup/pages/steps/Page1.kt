package app.nav.graph.setup.pages.steps

/**
 * First setup step, registered by NavGraphInit as a Koin single.
 */
class Page1
