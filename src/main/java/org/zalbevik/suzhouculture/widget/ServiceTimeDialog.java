/*
 * Lets the user tick weekdays in a multiple-choice list and hands them back as tags. onCreate
 * loads the weekday names from the weekday array resource into the list; setSelectedTimes ticks
 * rows by tag; on OK, onClick walks every row in order and collects the ticked rows' tags and
 * names.
 */
package org.zalbevik.suzhouculture.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.R;

/**
 * Multiple choice of the weekdays a volunteer serves on. A day's tag is its number, 1 (Monday) to
 * 7 (Sunday); OK hands the chosen tags and their names, joined by "、", to the listener.
 */
public class ServiceTimeDialog extends Dialog implements View.OnClickListener {

    public interface ServiceTimeListener {
        void onServiceTimeSelected(ArrayList<Integer> tags, String tagsName);
    }

    private ServiceTimeListener listener;
    private ListView list;
    private String[] days;

    public ServiceTimeDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public void setListener(ServiceTimeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_weekday);
        // Row i shows days[i] and maps to tag i + 1, so the array's order decides which tag each
        // name gets.
        days = getContext().getResources().getStringArray(R.array.weekday);
        list = (ListView) findViewById(R.id.list_weekday);
        list.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.layout_dialog_item_multichoice, R.id.item, days));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /** Checks the days of these tags (after show()); null checks none. */
    public void setSelectedTimes(ArrayList<Integer> tags) {
        if (tags != null) {
            for (int tag : tags) {
                // Tag 3 ticks row 2.
                list.setItemChecked(tag - 1, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_ok && listener != null) {
            ArrayList<Integer> tags = new ArrayList<Integer>();
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < days.length; i++) {
                if (list.isItemChecked(i)) {
                    tags.add(i + 1);
                    // The separator goes only between entries: ticking rows 0 and 2 gives tags [1,
                    // 3] and the first and third names joined by 、; with nothing ticked the
                    // listener gets an empty list and empty text.
                    names.append(names.length() > 0 ? "、" : "").append(days[i]);
                }
            }
            listener.onServiceTimeSelected(tags, names.toString());
        }
    }
}
