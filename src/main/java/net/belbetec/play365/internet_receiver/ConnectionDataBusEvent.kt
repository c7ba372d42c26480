/*
 * An event for the core data bus that carries a changeable connected flag.
 */
package net.belbetec.play365.internet_receiver

import net.belbetec.core.data.bus.BaseDataBusEvent

data class ConnectionDataBusEvent(var isConnected: Boolean) : BaseDataBusEvent()
