/*
 * A bus event reporting a user lifecycle change through isAlive.
 */
package net.belbetec.core.sync

import net.belbetec.core.data.bus.BaseDataBusEvent

class UserLifecycleUpdateDataBusEvent(val isAlive: Boolean)
  : BaseDataBusEvent()
