// Stand-in for the Paper API, not Paper's code.
package org.bukkit.potion

enum class PotionEffectType { SPEED }

class PotionEffect(val type: PotionEffectType, val duration: Int, val amplifier: Int) {
    override fun toString() = "$type amplifier $amplifier, $duration ticks"
}
