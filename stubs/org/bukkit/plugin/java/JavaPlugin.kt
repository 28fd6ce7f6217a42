// Stand-in for the Paper API, not Paper's code.
package org.bukkit.plugin.java

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventManager
import org.bukkit.Server
import java.io.File
import java.io.InputStream
import java.util.logging.Logger

abstract class JavaPlugin {
    val server: Server = loading!!.first
    val dataFolder = File(server.pluginsFolder, loading!!.second)
    val logger: Logger = Logger.getLogger(loading!!.second)
    val lifecycleManager = LifecycleEventManager()

    fun getResource(path: String): InputStream? = javaClass.classLoader.getResourceAsStream(path)

    open fun onEnable() {}

    open fun onDisable() {}

    companion object {
        /** Set by the server while it builds the plug-in. */
        var loading: Pair<Server, String>? = null
    }
}
