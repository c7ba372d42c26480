package net.belbetec.core.data.sync3side

abstract class BaseYozhikDataInjector: YozhikDataInjector {
    /**
     * Default retry and poll interval; callers multiply it by 1000 as if it were seconds.
     */
    override fun getDefaultCallFrequency(): Long = 10000
}
