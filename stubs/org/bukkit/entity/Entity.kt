// Stand-in for the Paper API, not Paper's code.
package org.bukkit.entity

import org.bukkit.EquipmentSlot
import org.bukkit.PlayerInventory
import org.bukkit.Server
import org.bukkit.event.block.Action.RIGHT_CLICK_AIR
import org.bukkit.event.entity.EntityPotionEffectEvent
import org.bukkit.event.entity.EntityPotionEffectEvent.Action.*
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.persistence.PersistentDataContainer
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType
import java.util.UUID

open class CommandSender(val name: String) {
    /** Each message also prints as "[name] message". */
    val messages = mutableListOf<String>()

    /**
     * Unlike Paper, MiniMessage tags are not rendered; the raw text is stored and printed.
     */
    fun sendRichMessage(message: String) {
        messages += message
        println("[$name] $message")
    }
}

open class LivingEntity(val server: Server, name: String) : CommandSender(name) {
    var killer: Player? = null
    private val effects = mutableMapOf<PotionEffectType, PotionEffect>()
    val activePotionEffects get() = effects.values.toList()

    fun getPotionEffect(type: PotionEffectType) = effects[type]

    fun addPotionEffect(effect: PotionEffect): Boolean {
        val old = effects[effect.type]
        return change(old, effect, if (old == null) ADDED else CHANGED)
    }

    fun removePotionEffect(type: PotionEffectType) {
        change(effects[type] ?: return, null, REMOVED)
    }

    fun clearActivePotionEffects() = activePotionEffects.forEach { change(it, null, CLEARED) }

    /** One game tick: effects count down and expire. */
    fun tick() = activePotionEffects.forEach {
        if (it.duration > 1) effects[it.type] = PotionEffect(it.type, it.duration - 1, it.amplifier)
        else change(it, null, REMOVED)
    }

    /** The event comes first; cancelling it stops the change. */
    private fun change(old: PotionEffect?, new: PotionEffect?, action: EntityPotionEffectEvent.Action): Boolean {
        if (!server.pluginManager.callEvent(EntityPotionEffectEvent(this, old, new, action))) return false
        if (new == null) effects.remove(old!!.type) else effects[new.type] = new
        return true
    }
}

class Player(server: Server, name: String, val uniqueId: UUID) : LivingEntity(server, name) {
    val inventory = PlayerInventory()
    /**
     * Held only in memory, unlike Paper's saved data, so each new Server starts players with none.
     */
    val persistentDataContainer = PersistentDataContainer()

    /** Returns the event as the listeners left it. */
    fun rightClick() = PlayerInteractEvent(this, RIGHT_CLICK_AIR, EquipmentSlot.HAND).also { server.pluginManager.callEvent(it) }
}
