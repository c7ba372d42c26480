@file:JvmName("DeepLinkHandlerKt")

package net.belbetec.lib.external

/**
 * Intent extra key marking a launch that came from a deep link.
 */
const val IS_DEEP_LINK_ARG = "IS_DEEP_LINK_ARG"
private const val OPERATOR_CONTINUE = "continue"
private const val OPERATOR_OPEN = "open"
private const val OPERATOR_PLAY = "play"
private const val OPERATOR_SHARE = "share"
private const val TAG = "DeepLinkHandler"
private var isVertical: Boolean? = null
