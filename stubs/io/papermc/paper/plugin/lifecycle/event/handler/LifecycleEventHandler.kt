// Stand-in for the Paper API (lifecycle handlers): a plain replacement that lets the plug-in run, not Paper's code.
package io.papermc.paper.plugin.lifecycle.event.handler

fun interface LifecycleEventHandler<E> {
    fun run(event: E)
}
