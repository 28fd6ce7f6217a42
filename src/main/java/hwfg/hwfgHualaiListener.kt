/*
 * Implements a consumable item. Right-clicking with a golden dandelion uses up one, grants Speed V
 * and sets a persistent is_hualai flag on the player. While the flag is set, each kill adds 3
 * seconds to the killer's current speed effect. onEffectEnd clears the flag once that speed effect
 * is removed, cleared or replaced by one whose amplifier is not 4. killer sets isRemovingHualai
 * around its own remove-and-re-add so that step does not clear the flag.
 */
package hwfg

import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.entity.EntityDeathEvent
import org.bukkit.event.entity.EntityPotionEffectEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

class hwfgHualaiListener(val plugin: Hualai): Listener {
    val hualaiKey = NamespacedKey("hwfg_effects", "is_hualai")
    var isRemovingHualai = false
    @EventHandler
    fun hualai(event: PlayerInteractEvent){
        if(event.action !=Action.RIGHT_CLICK_AIR && event.action != Action.RIGHT_CLICK_BLOCK) return
        val hand  = event.hand?:return
        val item = event.player.inventory.getItem(hand)
        if(item.type == Material.GOLDEN_DANDELION ){
            val player = event.player
            player.sendRichMessage("<green>"+ plugin.lang.getLang(player,"hualai_start"))
            // Duration is in ticks and the amplifier is zero-based: 400 ticks is 20 seconds at 20
            // ticks per second, and 4 means level V.
            val hualaiEffect  = PotionEffect(PotionEffectType.SPEED,400,4)
            player.addPotionEffect(hualaiEffect)
            player.persistentDataContainer.set(hualaiKey, PersistentDataType.BOOLEAN, true)
            item.amount -= 1
            event.isCancelled = true
        }
    }
    @EventHandler
    fun killer(event: EntityDeathEvent){
        val killer = event.entity.killer?:return
        if(killer.persistentDataContainer.get(hualaiKey,PersistentDataType.BOOLEAN)== true) {
            val speedEffect =killer.getPotionEffect(PotionEffectType.SPEED)
            val oldDuration = speedEffect?.duration ?:return
            // Example: 140 ticks left becomes 140 + 60 = 200 ticks, and amplifier 4 is kept so the
            // CHANGED check in onEffectEnd still accepts it.
            val newEffect = PotionEffect(PotionEffectType.SPEED, oldDuration + 3 * 20, 4)
            isRemovingHualai = true
            killer.removePotionEffect(PotionEffectType.SPEED)
            killer.addPotionEffect(newEffect)
            isRemovingHualai = false
        }
        // A dying player loses the flag, whether or not they killed anything.
        if(event.entity is Player) {
            event.entity.persistentDataContainer.remove(hualaiKey)
        }
    }
    @EventHandler
    fun onEffectEnd(event: EntityPotionEffectEvent) {
        val player = event.entity as? Player ?: return
        // oldEffect is checked first; an effect being added has only newEffect.
        val type = event.oldEffect?.type?: event.newEffect?.type ?: return
        if (type != PotionEffectType.SPEED) return
        if (isRemovingHualai) return
        val isHualaiActive = player.persistentDataContainer.get(hualaiKey, PersistentDataType.BOOLEAN) ?: false
        if (!isHualaiActive) return
        when (event.action) {
            EntityPotionEffectEvent.Action.REMOVED -> {
                if (event.newEffect == null) {
                    // The event comes before the removal, and an entity holds one speed effect,
                    // so none is left afterwards.
                    player.persistentDataContainer.remove(hualaiKey)
                }
            }

            EntityPotionEffectEvent.Action.CHANGED -> {
                val newEffect = event.newEffect
                if (newEffect == null || newEffect.type != PotionEffectType.SPEED || newEffect.amplifier != 4) {
                    player.persistentDataContainer.remove(hualaiKey)
                }
            }

            EntityPotionEffectEvent.Action.CLEARED -> {
                player.persistentDataContainer.remove(hualaiKey)
            }

            else -> {}
        }
    }
}
