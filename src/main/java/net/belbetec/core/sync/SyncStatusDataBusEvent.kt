/*
 * A bus event with a sync status code and a from-cache flag that defaults to false.
 */
package net.belbetec.core.sync

import net.belbetec.core.data.bus.BaseDataBusEvent

class SyncStatusDataBusEvent @JvmOverloads constructor(val status: Short, val isFromCache: Boolean = false)
  : BaseDataBusEvent()
