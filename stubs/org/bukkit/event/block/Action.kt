// Stand-in for the Paper API, not Paper's code.
package org.bukkit.event.block

enum class Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
