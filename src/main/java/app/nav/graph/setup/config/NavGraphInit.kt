/*
 * Registers five setup page classes as Koin singletons, each built on first request and then
 * reused for every later lookup.
 */
package app.nav.graph.setup.config

import app.nav.graph.setup.pages.ConfigScreen
import app.nav.graph.setup.pages.Page2
import app.nav.graph.setup.pages.Page3
import app.nav.graph.setup.pages.Page4
import app.nav.graph.setup.pages.steps.Page1
import org.koin.core.module.Module

/**
 * Implementing the function type lets this object be passed wherever a module-configuring block is
 * expected.
 */
object NavGraphInit : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single { Page1() }
        module.single { Page2() }
        module.single { Page3() }
        module.single { Page4() }
        module.single { ConfigScreen() }
    }
}
