/*
 * Lists bookstores with an image, name, address and phone number, and opens a store's detail page
 * by id on tap. Pages come from getBookStores through the inherited callback and are drawn by
 * BookStoreAdapter.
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
import org.zalbevik.suzhouculture.model.ArticleInfo;

public class FragmentBookStores extends FragmentPullList<ArticleInfo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setAdapter(new BookStoreAdapter());
		return v;
	}

	@Override
	protected void loadPage(int page) {
		((ActivityBase)getActivity()).apiClient.getBookStores(page, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has one leading row ahead of the adapter's items, so position 1 maps to item 0.
		// getView indexes without this shift because it receives adapter positions.
		ArticleInfo a = adapter.getItem(position-1);
		Intent it = new Intent(getActivity(), ActivityBookStoreDetail.class);
		it.putExtra("id", a.getId());
		startActivity(it);
	}
	
	private class BookStoreAdapter extends ItemListAdapter<ArticleInfo> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when one is given, and the child views are looked up again on
			// every call.
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_bookstore, parent, false);
			}
			ArticleInfo a = getItem(position);
			NetworkImageView icon = (NetworkImageView)view.findViewById(R.id.icon);
			icon.setImageUrl(a.getImageUrl(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
			icon.setDefaultImageResId(R.drawable.icon_item_default);
			icon.setErrorImageResId(R.drawable.icon_item_default);
			TextView txt = (TextView)view.findViewById(R.id.txt_bookstore_name);
			txt.setText(a.getName());
			txt = (TextView)view.findViewById(R.id.txt_location);
			// Each label comes from a string resource and is joined directly to its value, so a
			// null address or phone shows as the text null.
			txt.setText(getString(R.string.prompt_map_pop_location) + a.getAddress());
			txt = (TextView)view.findViewById(R.id.txt_telephone);
			txt.setText(getString(R.string.prompt_map_pop_tel) + a.getTelephone());
			return view;
		}
	}
}
