// Stand-in for the Paper API, not Paper's code.
package org.bukkit.event

annotation class EventHandler

interface Listener

abstract class Event {
    var isCancelled = false
}
