/*
 * Lists teams as a paged pull-to-refresh list built on the base list fragment. The base
 * onCreateView creates refreshView and callback, after which TeamAdapter is attached. loadPage
 * pages through getTeams, and a tap opens the team's detail screen by id.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.ItemSummary;

public class FragmentTeams extends FragmentPullList<ItemSummary> {

    public FragmentTeams() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setAdapter(new TeamAdapter());
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivityTeamDetail.class);
        // The header row takes position 0, hence position - 1.
        intent.putExtra("id", adapter.getItem(position - 1).getId());
        startActivity(intent);
    }

    private class TeamAdapter extends ItemListAdapter<ItemSummary> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled convertView is already a team row, so only a null one is inflated.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_team, parent, false);
            }

            ItemSummary item = getItem(position);
            NetworkImageView logo = (NetworkImageView)convertView.findViewById(R.id.icon);
            // The logo loads through the activity's shared image loader, with the default icon
            // used as placeholder and on error.
            logo.setImageUrl(item.getLogo(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
            logo.setDefaultImageResId(R.drawable.icon_item_default);
            logo.setErrorImageResId(R.drawable.icon_item_default);
            TextView name = (TextView) convertView.findViewById(R.id.txt_name);
            name.setText(item.getName());
            TextView manager = (TextView) convertView.findViewById(R.id.txt_manager);
            // The manager label shows the item's getManager() value after the prompt string.
            manager.setText(getString(R.string.prompt_team_manager) + item.getManager());
            TextView num = (TextView) convertView.findViewById(R.id.txt_num);
            // The member count follows the prompt string and ends with 人; a count of 12 shows the
            // prompt followed by 12人.
            num.setText(getString(R.string.prompt_team_num) + String.valueOf(item.getCount()) + "人");

            return convertView;
        }
    }

    /**
     * Pages are requested through getTeams with the shared callback.
     */
    @Override
    protected void loadPage(int pageNumber) {
        ((ActivityBase) getActivity()).apiClient.getTeams(pageNumber, callback);
    }
}
