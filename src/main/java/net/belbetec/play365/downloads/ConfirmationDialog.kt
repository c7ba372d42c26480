/*
 * Shows a yes/no confirmation dialog with a caller-supplied message, and reports a "yes" back to
 * its target fragment. A caller builds it through newInstance, which stores the message in the
 * arguments bundle. onCreate reads the message before onViewCreated puts it on screen. Tapping
 * "yes" calls the target fragment's onActivityResult with RESULT_OK and CONFIRMED_RESULT, then
 * dismisses the dialog; tapping "no" dismisses it without any callback.
 */
package net.belbetec.play365.downloads

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.net.lib_play365.databinding.ConfirmationDialogBinding

class ConfirmationDialog : DialogFragment() {

    private lateinit var binding: ConfirmationDialogBinding
    private lateinit var confirmationMessage: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the dialog was created without newInstance or without a
        // message argument.
        confirmationMessage = arguments?.getString(CONFIRMATION_MESSAGE_KEY)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears the window background so only the inflated layout's own drawing shows around the
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ConfirmationDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmationMessage.text = confirmationMessage
        binding.yes.setOnClickListener {
            val intent = Intent()
            intent.putExtra(CONFIRMATION_RESULT_KEY, CONFIRMED_RESULT)
            // The target and request code come from the caller's setTargetFragment; with no target
            // set, no result is delivered, but the dialog still closes.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            dismiss()
        }
        binding.no.setOnClickListener {
            dismiss()
        }
    }

    companion object {

        const val CONFIRMATION_RESULT_KEY = "confirm_result"

        /**
         * Sent as the value under CONFIRMATION_RESULT_KEY; a "no" sends nothing, so the target
         * sees only this value.
         */
        const val CONFIRMED_RESULT = 1001

        private const val CONFIRMATION_MESSAGE_KEY = "confirmation_message_key"

        fun newInstance(confirmationMessage: String): ConfirmationDialog {
            val fragment = ConfirmationDialog()
            val arguments = Bundle(1)
            arguments.putString(CONFIRMATION_MESSAGE_KEY, confirmationMessage)
            fragment.arguments = arguments
            return fragment
        }
    }
}
