// Stand-in for the Paper API, not Paper's code.
package org.bukkit.event.entity

import org.bukkit.entity.LivingEntity
import org.bukkit.event.Event
import org.bukkit.potion.PotionEffect

class EntityDeathEvent(val entity: LivingEntity) : Event()

/**
 * Unlike Paper's, this event carries no cause.
 */
class EntityPotionEffectEvent(
    val entity: LivingEntity,
    val oldEffect: PotionEffect?,
    val newEffect: PotionEffect?,
    val action: Action,
) : Event() {
    enum class Action { ADDED, CHANGED, CLEARED, REMOVED }
}
