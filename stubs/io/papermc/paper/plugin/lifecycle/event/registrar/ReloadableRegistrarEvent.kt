// Stand-in for the Paper API, not Paper's code.
package io.papermc.paper.plugin.lifecycle.event.registrar

class ReloadableRegistrarEvent<R>(private val registrar: R) {
    fun registrar() = registrar
}
