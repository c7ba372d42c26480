/*
 * Abstract base shared by the failover sources; it adds nothing beyond DataSource.
 */
package net.belbetec.proxy.source.failover

import net.belbetec.proxy.source.DataSource

abstract class FailOverDataSource : DataSource
