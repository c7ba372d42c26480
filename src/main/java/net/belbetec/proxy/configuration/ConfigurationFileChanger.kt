/*
 * Declares how configuration-file URLs are rewritten, reversed and recognised; the companion
 * factory returns the HLS implementation.
 */
package net.belbetec.proxy.configuration

interface ConfigurationFileChanger {
    fun changeFromUrl(url: String): String
    fun reverseFromUrl(url: String): String
    fun checkUrlToBeConfigurationFile(url: String): Boolean

    companion object {
        fun hlsConfigurationFileChanger(): ConfigurationFileChanger {
            return HlsConfigurationFileChanger()
        }
    }

}
