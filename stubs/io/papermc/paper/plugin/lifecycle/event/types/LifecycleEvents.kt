// Stand-in for the Paper API, not Paper's code.
package io.papermc.paper.plugin.lifecycle.event.types

import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent

class LifecycleEventType<E>

object LifecycleEvents {
    val COMMANDS = LifecycleEventType<ReloadableRegistrarEvent<Commands>>()
}

class LifecycleEventManager {
    private val handlers = mutableMapOf<LifecycleEventType<*>, MutableList<LifecycleEventHandler<*>>>()

    fun <E> registerEventHandler(type: LifecycleEventType<E>, handler: LifecycleEventHandler<in E>) {
        handlers.getOrPut(type) { mutableListOf() } += handler
    }

    /**
     * Paper exposes no fire method; here the stub server calls it directly after onEnable.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E> fire(type: LifecycleEventType<E>, event: E) {
        handlers[type]?.forEach { (it as LifecycleEventHandler<E>).run(event) }
    }
}
