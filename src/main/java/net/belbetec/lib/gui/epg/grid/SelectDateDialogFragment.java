/*
 * Shows a date picker preset to the milliseconds passed in the arguments under DATE_SELECTED. When
 * the positive button is pressed, the picked date goes back to the target fragment as a RESULT_OK
 * intent carrying milliseconds under the same key, and the dialog is dismissed. The picker is
 * built with a null date callback, so the result is delivered only through the button listener
 * installed in onStart.
 */
package net.belbetec.lib.gui.epg.grid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

import net.belbetec.lib.R;
import net.belbetec.lib.util.TextAdapter;
import net.belbetec.logger.Logger;

public class SelectDateDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "SelectDateDialogFragment";

    /**
     * Key used both for the incoming preset argument and for the outgoing result extra.
     */
    public static final String DATE_SELECTED = "date_selected";


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.navigation(TAG, "onCreateDialog");
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // A missing key reads as 0, so the picker starts at the epoch.
        calendar.setTimeInMillis(getArguments().getLong(DATE_SELECTED));

        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches the month argument DatePickerDialog expects.
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), null, mYear, mMonth, mDay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DefaultAlertDialogThemeDatePicker);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.navigation(TAG, "onStart");
        ((DatePickerDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
        TextAdapter.setDefaultAndroidTypeface(getDialog().getWindow().getDecorView());
    }

    @Override
    public void onClick(View view) {
        Logger.navigation(TAG, "onClick -> select button clicked");
        Intent intent = new Intent();
        DatePicker datePicker = ((DatePickerDialog) getDialog()).getDatePicker();
        // The calendar starts at the current moment, so the result keeps the current time of day
        // and replaces only day, month and year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.YEAR, datePicker.getYear());

        intent.putExtra(DATE_SELECTED, calendar.getTimeInMillis());
        // The result is delivered by calling the target's onActivityResult directly, so a target
        // fragment and request code must have been set before showing.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }
}
