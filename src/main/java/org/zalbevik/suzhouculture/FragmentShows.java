/*
 * Lists show entries of one kind as a paged pull-to-refresh list built on the base list fragment.
 * onCreate reads the kind id, and onCreateView lets the base build refreshView and callback before
 * attaching ShowAdapter. loadPage fetches pages for that kind with the shared callback. Tapping a
 * row passes the whole item to the detail screen.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.CultureItem;
import org.zalbevik.suzhouculture.util.InputValidator;

public class FragmentShows extends FragmentPullList<CultureItem> {

    /**
     * Read from the "kind_id" argument in onCreate and 0 when the key is absent; getArguments()
     * must still be non-null.
     */
    private int kindId = 0;

    public FragmentShows() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kindId = getArguments().getInt("kind_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setAdapter(new ShowAdapter());
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the header row at position 0.
        CultureItem item = adapter.getItem(position - 1);

        Intent intent = new Intent(getActivity(), ActivityShowDetail.class);
        // The item goes into the intent directly, so CultureItem must be a type putExtra accepts,
        // such as Parcelable or Serializable.
        intent.putExtra("data", item);
        startActivity(intent);
    }

    private class ShowAdapter extends ItemListAdapter<CultureItem> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_show, parent, false);
            }

            CultureItem item = getItem(position);
            NetworkImageView cover = (NetworkImageView)convertView.findViewById(R.id.img_thumb);
            // The cover comes through the activity's shared image loader, with the default icon as
            // placeholder and on error.
            cover.setImageUrl(item.getLogo(), ((ActivityBase)getActivity()).apiClient.getImageLoader());
            cover.setDefaultImageResId(R.drawable.icon_item_default);
            cover.setErrorImageResId(R.drawable.icon_item_default);
            NetworkImageView avatar = (NetworkImageView)convertView.findViewById(R.id.img_avatar);
            avatar.loadImage(item.getUserHeadPic(), true, ((ActivityBase)getActivity()).apiClient.getImageLoader());
            // The default avatar is decoded and rounded again for every row drawn; the cast
            // requires icon_avatar_default to be a bitmap drawable.
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_avatar_default)).getBitmap();
            bm = InputValidator.toRoundBitmap(bm);
            // The same rounded bitmap serves both as placeholder and as error image.
            avatar.setDefaultImageBitmap(bm);
            avatar.setErrorImageBitmap(bm);
            TextView name = (TextView) convertView.findViewById(R.id.txt_name);
            name.setText(item.getUserNick());
            TextView time = (TextView) convertView.findViewById(R.id.txt_time);
            // The duration label shows getTime().
            time.setText("时长：" + item.getTime());
            TextView summary = (TextView) convertView.findViewById(R.id.txt_tips);
            summary.setText(item.getTitle());

            return convertView;
        }
    }

    @Override
    protected void loadPage(int pageNumber) {
        ((ActivityBase) getActivity()).apiClient.fetchShowCulture(kindId, 0, pageNumber, null, callback);
    }
}
