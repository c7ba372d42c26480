/*
 * Lists the directive types the handler processes, each keyed by its field name in a response.
 */
package net.belbetec.core.data.sync3side

enum class DirectivesEnum(val fieldName: String) {
    SYNC("sync"),
    FINGERPRINT("fingerprint"),
    CONF("conf")
}
