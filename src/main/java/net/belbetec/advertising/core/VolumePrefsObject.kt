/*
 * Keeps a process-wide, in-memory unmuted flag for each ad zone, until clearMap empties it.
 */
package net.belbetec.advertising.core

object VolumePrefsObject {
    private val map: MutableMap<String, Boolean> = HashMap()

    fun putUnmutedStateToMap(adZone: String, isUnmuted: Boolean) {
        map[adZone] = isUnmuted
    }

    fun getUnmutedStateByZoneName(adZone: String, alternativeValue: Boolean?): Boolean {
        // A zone that is missing is stored on its first read as the given fallback, or true when
        // that is null, so later reads return the same value.
        if (map[adZone] == null) map[adZone] = alternativeValue ?: true
        return map[adZone]!!
    }

    fun clearMap (){
        map.clear()
    }
}
