/*
 * Declares an open, empty base class that data bus events can extend.
 */
package net.belbetec.core.data.bus

open class BaseDataBusEvent()
