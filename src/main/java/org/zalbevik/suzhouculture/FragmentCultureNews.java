/*
 * Lists news for the kind given in the "kind_id" argument and handles kinds 5 and 2 differently.
 * Kind 5 rows show a text summary without an image, and adapter positions map straight to items.
 * Kind 2 rows show a thumbnail and a date, and an ad pager takes adapter position 0; its ads, type
 * 1, are fetched the first time it is drawn. For any other kind, bindItem sets only the title and
 * taps open nothing.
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
import org.zalbevik.suzhouculture.model.NewsItem;
import org.zalbevik.suzhouculture.widget.AutoScrollPager;
import org.zalbevik.suzhouculture.widget.BannerPagerAdapter;

public class FragmentCultureNews extends FragmentPullList<NewsItem> {
    /**
     * Replaced in onCreate by the "kind_id" argument; it selects the row layout, the tap offset
     * and whether the pager appears.
     */
    private int kindId = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(),
                ActivityCultureNewsDetail.class);
        // Kind 5 has no pager, so it uses an offset of one; kind 2 uses two because of the pager,
        // and its list positions 0 and 1 open nothing.
        if (kindId == 5) {
            intent.putExtra("id", adapter.getItem(position - 1).getId());
            startActivity(intent);
        } else if (kindId == 2) {
            if (position > 1) {
                intent.putExtra("id", adapter.getItem(position - 2).getId());
                startActivity(intent);
            }
        }
    }

    /**
     * The news ad list always requests type 1, the first page, whatever the kind.
     */
    @Override
    protected void reload() {
        ((ActivityBase) getActivity()).apiClient.fetchAdList(1, 1, new CultureNewsListListener(this));
    }


    private void bindItem(View view, NewsItem item) {
        ((TextView) view.findViewById(R.id.txt_name)).setText(item.getTitle());
        NetworkImageView iconView = (NetworkImageView) view.findViewById(R.id.icon);
        // Summary-only rows hide the icon and make the info text visible.
        if (kindId == 5) {
            iconView.setVisibility(View.GONE);
            TextView txtInfo = ((TextView) view.findViewById(R.id.txt_info));
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(item.getSummary());
        } else if (kindId == 2) {
            iconView.setImageUrl(item.getImageUrl(), ((ActivityBase) getActivity()).apiClient.getImageLoader());
            iconView.setDefaultImageResId(R.drawable.icon_item_default);
            iconView.setErrorImageResId(R.drawable.icon_item_default);
            ((TextView) view.findViewById(R.id.txt_time)).setText(item.getDate());
        }
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        kindId = getArguments().getInt("kind_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setAdapter(new NewsAdapter());
        return view;
    }

    @Override
    protected void loadPage(int page) {
        ((ActivityBase) getActivity()).apiClient.fetchNewsList(kindId, page, callback);
    }


    AutoScrollPager adPager;
    /**
     * Public, unlike the pager, so code outside this class can reach the banner adapter.
     */
    public BannerPagerAdapter adAdapter;

    private class NewsAdapter extends ItemListAdapter<NewsItem> {
        public NewsAdapter() {
            // showBanner also serves as the pager flag in getView: true reserves adapter position
            // 0 for the pager.
            if (kindId == 5) {
                // Kind 5 lists items without a banner row.
                showBanner = false;
            } else if (kindId == 2) {
                // Kind 2 shifts its items down one position to make room for the pager.
                showBanner = true;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Without a banner, adapter positions map directly to items.
            if (!showBanner) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_news, parent,
                            false);
                }
                final NewsItem item = getItem(position);
                bindItem(convertView, item);
            } else {
                if (position > 0) {
                    // A recycled view may be the pager, which cannot be bound as a news row, so a
                    // fresh row is inflated instead.
                    if (convertView == null || convertView == adPager) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_news, parent,
                                false);
                    }
                    // Adapter position 1 shows item 0 because the pager occupies position 0.
                    final NewsItem item = getItem(position - 1);
                    bindItem(convertView, item);
                } else {
                    // position 0 holds the ad pager
                    if (adPager == null) {
                        // Built once; reload runs only on this first creation.
                        adPager = (AutoScrollPager) LayoutInflater.from(getActivity()).inflate(R.layout.layout_ad, parent, false);
                        adAdapter = new BannerPagerAdapter(getActivity(), ((ActivityBase) getActivity()).apiClient.getImageLoader());
                        adPager.setAdapter(adAdapter);
                        reload();
                    }
                    convertView = adPager;
                }
            }
            return convertView;
        }
    }

}
