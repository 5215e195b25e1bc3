/*
 * Lists cultural activities for the kind given in the "kind_id" argument, either the public list
 * or, when "is_mine" is set, the user's own activities. The public list places an auto-scrolling
 * ad pager at adapter position 0, and the real items follow, shifted by one. The pager is created
 * the first time position 0 is drawn, and only then does reload request the ad list for type
 * kindId + 2. Each activity row shows an image, a name, a date range, an address and a tag colored
 * by its type.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.ActivityItem;
import org.zalbevik.suzhouculture.widget.AutoScrollPager;
import org.zalbevik.suzhouculture.widget.BannerPagerAdapter;

public class FragmentCultureActivity extends FragmentPullList<ActivityItem> {
    /**
     * Replaced in onCreate by the "kind_id" argument, which becomes 0 if the bundle has no such
     * key.
     */
    private int kindId = 1;
    /**
     * Indexed by tag type minus one, so type 1 maps to tag_other and type 4 to tag_show; any type
     * outside 1 to 4 throws ArrayIndexOutOfBoundsException.
     */
    protected int[] tagColors = new int[]{R.color.tag_other,
            R.color.tag_exhibition,
            R.color.tag_lecture,
            R.color.tag_show
    };

    /**
     * Decides both the data source in loadPage and whether the ad pager row exists.
     */
    private boolean calledForMine = false;

    /**
     * Ad types are shifted by two from activity kinds, so kind 1 asks for ad type 3, the first
     * page.
     */
    @Override
    protected void reload() {
        ((ActivityBase) getActivity()).apiClient.fetchAdList(kindId + 2, 1, new CultureActivityListListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(),
                ActivityCultureActivityDetail.class);
        // List positions run one ahead of adapter indexes; the public list is shifted one more by
        // the pager, so there list position 2 opens item 0.
        if (calledForMine) {
            intent.putExtra("id", adapter.getItem(position - 1).getId());
            startActivity(intent);
        } else {
            // List position 1 is the ad pager, so it opens no detail.
            if (position > 1) {
                intent.putExtra("id", adapter.getItem(position - 2).getId());
                startActivity(intent);
            }
        }
    }

    /**
     * A single pager instance, shared by every getView call at position 0.
     */
    AutoScrollPager adPager;
    BannerPagerAdapter adAdapter;

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        kindId = getArguments().getInt("kind_id");
        // Defaults to false, which shows the public list with its ad pager.
        calledForMine = getArguments().getBoolean("is_mine", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setAdapter(new CultureAdapter(inflater));
        return view;
    }

    @Override
    protected void loadPage(int page) {
        // Both sources take the same kind and page and report to the shared callback.
        if (!calledForMine) {
            ((ActivityBase) getActivity()).apiClient.fetchActivities(kindId, page, callback);
        } else {
            ((ActivityBase) getActivity()).apiClient.fetchMyActivities(kindId, page, callback);
        }
    }

    private class CultureAdapter extends ItemListAdapter<ActivityItem> {
        private LayoutInflater inflater;

        private CultureAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            // The banner flag is set only for the public list, the same case in which getView
            // shows the pager.
            if (!calledForMine) {
                showBanner = true;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (calledForMine) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_item_city_activity, parent, false);
                }
                bindItem(convertView, getItem(position));
            } else {
                if (position > 0) {
                    // A recycled view may be the pager itself, which cannot be bound as an
                    // activity row, so a fresh row is inflated instead.
                    if (convertView == null || convertView == adPager) {
                        convertView = inflater.inflate(R.layout.layout_item_city_activity, parent, false);
                    }
                    // Adapter position 1 shows item 0 because the pager occupies position 0.
                    bindItem(convertView, getItem(position - 1));
                } else {
                    // position 0 holds the ad pager
                    if (adPager == null) {
                        // Built only once, so reload fetches the ads only on the first draw of
                        // position 0.
                        adPager = (AutoScrollPager) inflater.inflate(R.layout.layout_ad, parent, false);
                        adAdapter = new BannerPagerAdapter(getActivity(), ((ActivityBase) getActivity()).apiClient.getImageLoader());
                        adPager.setAdapter(adAdapter);
                        reload();
                    }
                    convertView = adPager;
                }
            }
            return convertView;
        }

        private void bindItem(View convertView, ActivityItem item) {
            NetworkImageView iconView = (NetworkImageView) convertView.findViewById(R.id.icon);
            iconView.setImageUrl(item.getImageUrl(), ((ActivityBase) getActivity()).apiClient.getImageLoader());
            iconView.setDefaultImageResId(R.drawable.icon_item_default);
            iconView.setErrorImageResId(R.drawable.icon_item_default);
            ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getName());

            TextView txtTime = ((TextView) convertView.findViewById(R.id.txt_time));
            // Equal start and end dates print once; otherwise they are joined with a dash, for
            // example a start of 2 and an end of 5 give "2-5".
            if (item.getStartDate().equals(item.getEndDate())) {
                txtTime.setText(item.getStartDate());
            } else {
                txtTime.setText(item.getStartDate() + "-" + item.getEndDate());
            }

            ((TextView) convertView.findViewById(R.id.txt_location)).setText(item.getAddress());
            final TextView txtTag = (TextView) convertView.findViewById(R.id.txt_tag);
            txtTag.setText(item.getTagName());
            // The tag background comes from tagColors at index tagType - 1.
            txtTag.setBackgroundColor(getResources().getColor(tagColors[item.getTagType() - 1]));
        }
    }
}
