package net.belbetec.core.data.sync3side

abstract class BaseYozhikDataInjector: YozhikDataInjector {
    /**
     * Default retry and poll interval, in milliseconds.
     */
    override fun getDefaultCallFrequency(): Long = 10000
}
