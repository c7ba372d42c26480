package net.belbetec.core.sync

import net.belbetec.api.request.Common.BaseServerDA
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.api.response.PreviewInfo
import net.belbetec.core.data.FungusMobileBackendDataState
import net.belbetec.logger.Logger

/**
 * Adds preview settings and tag headers on top of the base sync.
 */
class FungusDataSynchronizer : DataSynchronizer() {

  private val TAG = "FungusDataSynchronizer"


  override fun syncData(response: SyncResponse) {
    super.syncData(response)

    // Throws ClassCastException if the backend state is not a FungusMobileBackendDataState.
    val mobileBackendDataState: FungusMobileBackendDataState = backendDataState as FungusMobileBackendDataState
    if (userPreferences?.isGuestUser == true) {
      val previewInfo = PreviewInfo()
      // Guests get an unlimited preview: 24 * 60 = 1440 minutes a day.
      previewInfo.dailyMinutes = 24 * 60
      mobileBackendDataState.preview = previewInfo
    } else {
      mobileBackendDataState.preview = response.info.preview
    }
  }

  override fun handleTags(info: SyncResponse.Info) {
    // With null or empty tags the header value stays as it was.
    if (info.userInfo?.tags != null && !info.userInfo.tags.isEmpty()) {
      val clearStr: String = makeClearStr("", info.userInfo.tags)
      BaseServerDA.getHeadersProvider().getDataProvider().tags = clearStr
      Logger.debug(TAG, "handleTags() called with: info = $clearStr")
    }
  }

  /**
   * Appends the tags to str as one comma-separated header value, e.g. ["a", " b"] gives "a,b".
   * Characters an HTTP header cannot carry (outside printable ASCII) are dropped, and tags left
   * blank are skipped.
   */
  private fun makeClearStr(str: String, tags: List<String?>): String {
    val result = StringBuilder(str)
    for (tag in tags) {
      val clearTag = tag?.filter { it in ' '..'~' }?.trim()
      if (clearTag.isNullOrEmpty()) continue
      if (result.isNotEmpty()) result.append(',')
      result.append(clearTag)
    }
    return result.toString()
  }

}
