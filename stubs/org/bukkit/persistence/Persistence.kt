// Stand-in for the Paper API, not Paper's code.
package org.bukkit.persistence

import org.bukkit.NamespacedKey

class PersistentDataType<T> {
    companion object {
        val BOOLEAN = PersistentDataType<Boolean>()
    }
}

class PersistentDataContainer {
    private val values = mutableMapOf<NamespacedKey, Any>()
    val keys get() = values.keys

    /**
     * Type is ignored; Paper throws on a stored-type mismatch.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: NamespacedKey, type: PersistentDataType<T>) = values[key] as T?

    fun <T : Any> set(key: NamespacedKey, type: PersistentDataType<T>, value: T) {
        values[key] = value
    }

    fun remove(key: NamespacedKey) {
        values.remove(key)
    }
}
