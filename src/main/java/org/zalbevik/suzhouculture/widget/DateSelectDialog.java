/*
 * Shows a DatePicker dialog seeded from the date text and, on OK, reports the picked day back as
 * text. onCreate parses the text into a Calendar and keeps the current day when parsing fails,
 * then initialises the picker. onClick reads the picker's year, month and day and formats them
 * with the same pattern used for parsing, so the listener gets text in the form it passed in.
 */
package org.zalbevik.suzhouculture.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import org.zalbevik.suzhouculture.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog opened on the given date (yyyy-MM-dd, today when it is not one); OK hands the
 * chosen date in the same form to the listener.
 */
public class DateSelectDialog extends Dialog implements View.OnClickListener {

    public interface DateSelectListener {
        void onDateSelected(String value);
    }

    /**
     * One formatter both parses and formats; the pattern pads months and days to two digits.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final String date;
    private DateSelectListener listener;
    private DatePicker picker;

    public DateSelectDialog(Context context, String date) {
        super(context, R.style.CustomDialog);
        this.date = date;
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_datepicker);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(date));
        } catch (ParseException e) {
            // not a date yet: start from today
        }
        picker = (DatePicker) findViewById(R.id.dt_picker);
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog; only OK reaches the listener.
        dismiss();
        if (v.getId() == R.id.btn_ok && listener != null) {
            Calendar c = Calendar.getInstance();
            // getMonth is zero-based like Calendar.MONTH, so it passes straight through; the time
            // of day stays at now, which the date-only pattern drops.
            c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            listener.onDateSelected(format.format(c.getTime()));
        }
    }
}
