/*
 * Lists shared books, loading library books when "kind_id" is 4 and community books when it is 5;
 * any other kind loads nothing. An ad pager always takes adapter position 0, and its ads, type
 * kindId + 2, are requested when it is first drawn. Each book row shows a cover, a name, the owner
 * with a prompt prefix, and tips. Tapping a book opens the book detail screen with its id and this
 * kind.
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
import org.zalbevik.suzhouculture.model.BookEntity;
import org.zalbevik.suzhouculture.widget.AutoScrollPager;
import org.zalbevik.suzhouculture.widget.BannerPagerAdapter;

public class FragmentFriendBooks extends FragmentPullList<BookEntity> {
    /**
     * Replaced in onCreate by the "kind_id" argument; 4 and 5 select the data source, and the
     * value is also passed on to the detail screen.
     */
    private int kindId = 0;

    AutoScrollPager adPager;
    BannerPagerAdapter adAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions 0 and 1 come before the first book, so position 2 opens item 0.
        if (position > 1) {
            Intent intent = new Intent(getActivity(),
                    ActivityBookDetail.class);
            intent.putExtra("id", adapter.getItem(position - 2).getId());
            intent.putExtra("kind_id", kindId);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        kindId = getArguments().getInt("kind_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setAdapter(new FriendBooksAdapter());
        return view;
    }

    @Override
    protected void loadPage(int page) {
        // Only kinds 4 and 5 issue a request; both report to the shared callback.
        if (kindId == 4) {
            ((ActivityBase) getActivity()).apiClient.getLibraryBooks(page, callback);
        } else if (kindId == 5) {
            ((ActivityBase) getActivity()).apiClient.getCommunityBooks(page, callback);
        }
    }

    /**
     * Ad types are shifted by two from the kind, so library books (4) ask for ad type 6 and
     * community books (5) for type 7.
     */
    @Override
    protected void reload() {
        ((ActivityBase) getActivity()).apiClient.fetchAdList(kindId + 2, 1, new FriendBooksListListener(this));
    }

    private class FriendBooksAdapter extends ItemListAdapter<BookEntity> {

        public FriendBooksAdapter() {
            // Set for every kind, so adapter position 0 is always the pager.
            showBanner = true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position > 0) {
                // A recycled view may be the pager, which cannot be bound as a book row, so a
                // fresh row is inflated instead.
                if (convertView == null || convertView == adPager) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_book, parent,
                            false);
                }
                // Adapter position 1 shows item 0 because the pager occupies position 0.
                final BookEntity item = getItem(position - 1);
                NetworkImageView iconView = (NetworkImageView) convertView
                        .findViewById(R.id.icon);
                iconView.setImageUrl(item.getImageUrl(), ((ActivityBase) getActivity()).apiClient.getImageLoader());
                iconView.setDefaultImageResId(R.drawable.icon_item_default);
                iconView.setErrorImageResId(R.drawable.icon_item_default);

                ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getName());
                ((TextView) convertView.findViewById(R.id.txt_owner)).setText(getString(R.string.prompt_book_owner)
                        + item.getOwner());
                ((TextView) convertView.findViewById(R.id.txt_tips)).setText(item.getTips());
            } else {
                // position 0 holds the ad pager
                if (adPager == null) {
                    // Built once; reload requests the ads only on this first creation.
                    adPager = (AutoScrollPager) LayoutInflater.from(getActivity()).inflate(R.layout.layout_ad, parent, false);
                    adAdapter = new BannerPagerAdapter(getActivity(), ((ActivityBase) getActivity()).apiClient.getImageLoader());
                    adPager.setAdapter(adAdapter);
                    reload();
                }
                convertView = adPager;
            }

            return convertView;
        }
    }

}
