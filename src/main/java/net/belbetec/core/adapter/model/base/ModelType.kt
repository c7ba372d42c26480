/*
 * Kinds of item model, each carrying a distinct integer code from 0 (UNKNOWN) to 9 (LIVE).
 */
package net.belbetec.core.adapter.model.base

enum class ModelType(val value: Int) {
    UNKNOWN(0),
    VIDEO(1),
    CREATOR_CIRCLE(2),
    CREATOR(3),
    CONTENT_SEARCH_RESULT(4),
    CREATOR_SEARCH_RESULT(5),
    SUGGESTION(6),
    CREATOR_AUTO_PLAY(7),
    ADVERTISING(8),
    LIVE(9)
}
