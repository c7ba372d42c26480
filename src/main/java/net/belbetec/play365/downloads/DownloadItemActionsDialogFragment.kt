/*
 * Presents the actions available for one downloaded or downloading item, and returns the chosen
 * action to its target fragment. newInstance stores the item's ItemStatus in the arguments bundle,
 * and onCreate reads it back. onViewCreated hides the buttons that do not apply to that status and
 * wires each remaining button. A tap on download, pause or delete, or on resume or reload while a
 * network connection exists, goes through sendResult. sendResult passes an action code to the
 * target fragment's onActivityResult and closes the dialog. Cancel, or resume or reload while
 * offline, only closes it.
 */
package net.belbetec.play365.downloads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.net.lib_play365.databinding.DownloadItemActionsFragmentBinding
import net.belbetec.downloader.ItemStatus

class DownloadItemActionsDialogFragment : DialogFragment() {

    private lateinit var binding: DownloadItemActionsFragmentBinding
    private lateinit var itemStatus: ItemStatus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, the cast of null to the non-null ItemStatus throws, so the
        // fragment has to come from newInstance.
        itemStatus = arguments?.getSerializable(ITEM_STATUS_KEY) as ItemStatus
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DownloadItemActionsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only removes views, so what stays visible is set by the layout. Delete and cancel are
        // hidden in no branch. For example, PAUSED leaves resume, delete and cancel, while FAILED
        // and EXPIRED leave reload, delete and cancel. Any other status keeps every button.
        when (itemStatus) {
            ItemStatus.DOWNLOADED -> {
                binding.pause.visibility = View.GONE
                binding.dividerPause.visibility = View.GONE
                binding.resume.visibility = View.GONE
                binding.dividerResume.visibility = View.GONE
                binding.download.visibility = View.GONE
                binding.dividerDownload.visibility = View.GONE
                binding.reload.visibility = View.GONE
                binding.dividerReload.visibility = View.GONE
            }
            ItemStatus.DOWNLOADING -> {
                binding.resume.visibility = View.GONE
                binding.dividerResume.visibility = View.GONE
                binding.download.visibility = View.GONE
                binding.dividerDownload.visibility = View.GONE
                binding.reload.visibility = View.GONE
            }
            ItemStatus.PAUSED -> {
                binding.pause.visibility = View.GONE
                binding.dividerPause.visibility = View.GONE
                binding.download.visibility = View.GONE
                binding.dividerDownload.visibility = View.GONE
                binding.reload.visibility = View.GONE
                binding.dividerReload.visibility = View.GONE
            }
            ItemStatus.FAILED -> {
                binding.download.visibility = View.GONE
                binding.dividerDownload.visibility = View.GONE
                binding.resume.visibility = View.GONE
                binding.dividerResume.visibility = View.GONE
                binding.pause.visibility = View.GONE
                binding.dividerPause.visibility = View.GONE
            }
            ItemStatus.EXPIRED -> {
                binding.download.visibility = View.GONE
                binding.dividerDownload.visibility = View.GONE
                binding.resume.visibility = View.GONE
                binding.dividerResume.visibility = View.GONE
                binding.pause.visibility = View.GONE
                binding.dividerPause.visibility = View.GONE
            }
            else -> {}
        }
        // Reload and resume need a connection. Offline, the dialog just closes, so the target
        // receives no callback and the item is left unchanged.
        binding.reload.setOnClickListener {
            if (isNetworkAvailable()) {
                sendResult(RELOAD_ITEM_RESULT)
            } else {
                dismiss()
            }
        }
        binding.download.setOnClickListener {
            sendResult(DOWNLOAD_ITEM_RESULT)
        }
        binding.resume.setOnClickListener {
            if (isNetworkAvailable()) {
                sendResult(RESUME_ITEM_RESULT)
            } else {
                dismiss()
            }        }
        binding.pause.setOnClickListener {
            sendResult(PAUSE_ITEM_RESULT)
        }
        binding.delete.setOnClickListener {
            sendResult(DELETE_ITEM_RESULT)
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns true only when the system reports an active network that is currently connected.
     * requireActivity throws if the fragment is detached, which cannot happen during a click on
     * its own view.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Always sends Activity.RESULT_OK; the chosen action is carried separately as an extra under
     * RESULT_ACTION_KEY. The dialog is dismissed even when no target fragment is set.
     */
    private fun sendResult(resultCode: Int) {
        val intent = Intent()
        intent.putExtra(RESULT_ACTION_KEY, resultCode)
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }

    companion object {

        const val ITEM_STATUS_KEY = "item_status"
        const val RESULT_ACTION_KEY = "result_action"

        /**
         * Action codes placed in the result Intent, not Activity result codes; the target must
         * read RESULT_ACTION_KEY to tell them apart.
         */
        const val DOWNLOAD_ITEM_RESULT = 1
        const val PAUSE_ITEM_RESULT = 2
        const val RESUME_ITEM_RESULT = 3
        const val DELETE_ITEM_RESULT = 4
        const val RELOAD_ITEM_RESULT = 5

        fun newInstance(itemStatus: ItemStatus): DownloadItemActionsDialogFragment {
            val fragment = DownloadItemActionsDialogFragment()
            val arguments = Bundle(1)
            arguments.putSerializable(ITEM_STATUS_KEY, itemStatus)
            fragment.arguments = arguments
            return fragment
        }
    }

}
