package app.nav.graph.setup.pages

/**
 * Setup page registered by NavGraphInit as a Koin single.
 */
class Page3
