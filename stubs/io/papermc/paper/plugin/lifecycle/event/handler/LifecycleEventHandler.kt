// Stand-in for the Paper API, not Paper's code.
package io.papermc.paper.plugin.lifecycle.event.handler

fun interface LifecycleEventHandler<E> {
    fun run(event: E)
}
