// Stand-in for the Paper API and the server behind it, not Paper's code.
package org.bukkit

import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents
import org.bukkit.entity.CommandSender
import org.bukkit.entity.LivingEntity
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDeathEvent
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.lang.reflect.Method
import java.util.UUID

enum class Material { AIR, DANDELION, GOLDEN_DANDELION }

data class NamespacedKey(val namespace: String, val key: String) {
    override fun toString() = "$namespace:$key"
}

enum class EquipmentSlot { HAND }

class ItemStack(private val material: Material, var amount: Int) {
    /** A stack used up to nothing reads as air. */
    val type get() = if (amount > 0) material else Material.AIR

    override fun toString() = "$type x$amount"
}

class PlayerInventory {
    private val slots = mutableMapOf<EquipmentSlot, ItemStack>()

    fun getItem(slot: EquipmentSlot) = slots.getOrPut(slot) { ItemStack(Material.AIR, 0) }

    fun setItem(slot: EquipmentSlot, item: ItemStack) {
        slots[slot] = item
    }
}

class PluginManager {
    private val handlers = mutableListOf<Pair<Listener, Method>>()

    fun registerEvents(listener: Listener, plugin: JavaPlugin) {
        listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) }
            .forEach { handlers += listener to it }
    }

    /** False when a handler cancelled the event. */
    fun callEvent(event: Event): Boolean {
        // Unlike Bukkit, handlers run in reflection order with no priorities, and none can skip
        // cancelled events.
        handlers.filter { it.second.parameterTypes[0].isInstance(event) }
            .forEach { it.second.invoke(it.first, event) }
        return !event.isCancelled
    }
}

class Server(val pluginsFolder: File) {
    val pluginManager = PluginManager()
    val commands = Commands()
    val console = CommandSender("console")
    private val players = mutableMapOf<String, Player>()

    /** Made on first use, with an offline-mode UUID. */
    fun player(name: String) = players.getOrPut(name) {
        Player(this, name, UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray()))
    }

    /** Loads the plug-in that plugin.yml names, as a server does. */
    fun load(): JavaPlugin {
        val description = Yaml().load<Map<String, Any>>(javaClass.classLoader.getResourceAsStream("plugin.yml"))
        JavaPlugin.loading = this to description["name"].toString()
        val plugin = Class.forName(description["main"].toString()).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.onEnable()
        plugin.lifecycleManager.fire(LifecycleEvents.COMMANDS, ReloadableRegistrarEvent(commands))
        return plugin
    }

    /** Runs "/label args…"; an exception is reported to the sender. */
    fun dispatch(sender: CommandSender, line: String) {
        val words = line.removePrefix("/").trim().split(Regex("\\s+"))
        val command = commands.registered[words[0]] ?: return sender.sendRichMessage("Unknown command: /${words[0]}")
        try {
            command.execute(CommandSourceStack(sender), words.drop(1).toTypedArray())
        } catch (e: Exception) {
            sender.sendRichMessage("<red>An internal error occurred while running /${words[0]}: $e")
        }
    }

    /** Kills the player of that name, or else a mob. */
    fun kill(killer: Player, name: String) {
        val target = players[name] ?: LivingEntity(this, name)
        target.killer = killer
        // Unlike a real death, the target keeps its potion effects and no potion-effect event
        // fires.
        pluginManager.callEvent(EntityDeathEvent(target))
    }

    /**
     * Only players tick; mobs from kill are not kept, unlike on a real server.
     */
    fun tick(ticks: Int) = repeat(ticks) { players.values.forEach { it.tick() } }
}
