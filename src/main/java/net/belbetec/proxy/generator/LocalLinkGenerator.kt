/*
 * Contract for making, parsing and joining proxy-local links. The default implementation signs
 * directory paths into tokens.
 */
package net.belbetec.proxy.generator

import net.belbetec.proxy.LocalUri

interface LocalLinkGenerator {

    fun generate(baseLocalUri: String, remoteUri: String): LocalUri

    fun parse(localLink: String): LocalUri

    fun concat(left: LocalUri, right: LocalUri): LocalUri

    companion object {
        fun defaultGenerator(): LocalLinkGenerator = GUIDLocalLinkGenerator()
    }
}
