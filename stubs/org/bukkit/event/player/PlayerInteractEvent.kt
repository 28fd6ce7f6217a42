// Stand-in for the Paper API, not Paper's code.
package org.bukkit.event.player

import org.bukkit.EquipmentSlot
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.block.Action

class PlayerInteractEvent(val player: Player, val action: Action, val hand: EquipmentSlot?) : Event()
