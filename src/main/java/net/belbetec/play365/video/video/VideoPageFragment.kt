package net.belbetec.play365.video.video

const val TAG = "VideoPageFragment"

const val ARG_CREATOR_ID = "ARG_CREATOR_ID"
const val ARG_CREATOR_LINK = "ARG_CREATOR_LINK"
const val ARG_FIRST_RELATED_ID = "ARG_FIRST_RELATED_ID"
/**
 * The key value "IS_LIVE" drops the ARG_ prefix; bundles written and read under this constant must
 * keep using that exact string.
 */
const val ARG_IS_LIVE = "IS_LIVE"
const val ARG_CHAT_URL = "ARG_CHAT_URL"
const val ARG_QUERY = "ARG_QUERY"
const val ARG_USE_SAME_RELATED = "ARG_USE_SAME_RELATED"
const val ARG_FROM = "ARG_FROM"
const val ARG_PREVIOUS_ORIENTATION = "ARG_PREVIOUS_ORIENTATION"
const val ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED = "ARG_VIDEOS_COUNT_PLAYED_FROM_RELATED"


const val ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA = "ARG_PREVIOUS_CREATOR_CONTENT_VIEW_DATA"

/**
 * Internal, so only this module can use this key.
 */
internal const val LOCAL_VIDEO_LINK = "LOCAL_VIDEO_LINK"
