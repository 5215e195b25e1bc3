/*
 * Lists recruitment postings as a paged pull-to-refresh list built on the base list fragment.
 * onCreateView lets the base create refreshView and callback, then attaches RecruitAdapter.
 * loadPage asks the API client for recruits with that callback, and a tap opens the detail screen
 * with the posting's id.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.Recruit;

public class FragmentRecruit extends FragmentPullList<Recruit> {

    /**
     * Color ints passed to setBackgroundColor and picked by kind id in getView; the six entries
     * repeat for higher ids.
     */
    protected int[] tagColors = {-8532573, -1865795, -2701963,
            -7895075, -9920290, -12928324};


    public FragmentRecruit() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setAdapter(new RecruitAdapter());
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivityRecruitDetail.class);
        // Position 0 is the list's header row, so adapter row n sits at position n+1.
        intent.putExtra("id", adapter.getItem(position - 1).getId());
        startActivity(intent);
    }

    private class RecruitAdapter extends ItemListAdapter<Recruit> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_recruit, parent, false);
            }

            Recruit item = getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.txt_name);
            name.setText(item.getName());
            TextView num = (TextView) convertView.findViewById(R.id.txt_num);
            // The recruit count is appended after the prompt string.
            num.setText(getString(R.string.prompt_recruit_num) + String.valueOf(item.getNum()));
            TextView time = (TextView) convertView.findViewById(R.id.txt_time);
            time.setText(getString(R.string.prompt_recruit_time) + item.getStartTime() + "-" + item.getEndTime());
            TextView tag = (TextView)convertView.findViewById(R.id.txt_tag);
            tag.setText(item.getKindName());
            // Kind ids start at 1. Id 1 picks index 0, id 6 picks index 5, and id 7 wraps back to
            // 0. An id of 0 or less gives a negative index, because Java's % keeps the sign of the
            // dividend.
            tag.setBackgroundColor(tagColors[(item.getKindId()-1) % tagColors.length]);
            return convertView;
        }
    }

    @Override
    protected void loadPage(int pageNumber) {
        ((ActivityBase) getActivity()).apiClient.getRecruits(pageNumber, callback);
    }
}
