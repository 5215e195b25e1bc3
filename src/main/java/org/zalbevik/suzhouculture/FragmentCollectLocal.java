/*
 * Shows locally saved favorites as rows made of a thumbnail and a name of up to two lines.
 * loadPage is empty, so pulling the list down or up only changes the page counter and requests
 * nothing. A tap splits the item's info string into a gallery id and a current id and opens the
 * gallery at that entry. A long press asks for confirmation and then removes the row from the
 * adapter only, with no server call.
 */
package org.zalbevik.suzhouculture;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.api.ApiRequest;
import org.zalbevik.suzhouculture.model.CollectItem;

public class FragmentCollectLocal extends FragmentPullList<CollectItem> implements
        OnItemLongClickListener {

    private String kindId;

    private class LocalCollectAdapter extends ItemListAdapter<CollectItem> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_team, parent,
                        false);
            }
            final CollectItem item = getItem(position);
            NetworkImageView imgView = (NetworkImageView) convertView
                    .findViewById(R.id.icon);
            imgView.setDefaultImageResId(R.drawable.icon_item_default);
            imgView.setErrorImageResId(R.drawable.icon_item_default);
            imgView.setTag(item.getId());
            // The item content is turned into a 250x190 centered thumbnail URL and loaded through
            // the shared image loader.
            imgView.setImageUrl(ApiRequest.toThumbnailUrl(item.getContent(), "250x190", "center"),
                    ((ActivityBase) getActivity()).apiClient.getImageLoader());
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            TextView txtManager = (TextView) convertView.findViewById(R.id.txt_manager);
            TextView txtNum = (TextView) convertView.findViewById(R.id.txt_num);
            txtName.setText(item.getName());
            txtName.setSingleLine(false);
            txtName.setMaxLines(2);
            txtManager.setVisibility(View.GONE);
            txtNum.setVisibility(View.GONE);
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions run one ahead of adapter indexes, so tapping position 1 reads adapter
        // item 0.
        CollectItem item = adapter.getItem(position - 1);
        String info = item.getInfo();
        // Single quotes are stripped before splitting, so "'12'spit'34'" becomes "12spit34" and
        // splits into "12" and "34".
        info = info.replaceAll("'", "");
        // info holds "<gallery id>spit<current id>"
        String[] infos = info.split("spit");
        // Any other part count opens nothing; parts that are not integers make Integer.valueOf
        // throw NumberFormatException.
        if (infos.length == 2) {
            int collectId = Integer.valueOf(infos[0]);
            int currentId = Integer.valueOf(infos[1]);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActivityGallery.class);
            intent.putExtra("id", collectId);
            intent.putExtra("current_id", currentId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        ((ActivityBase) getActivity()).showAlertDialog("确认删除？", new DeleteLocalCollectListener(position - 1));
        return true;
    }

    /**
     * Removes the confirmed row from the in-memory adapter only; the loading indicator is shown
     * and hidden within the same call.
     */
    private class DeleteLocalCollectListener implements
            DialogInterface.OnClickListener {
        int position = 0;

        public DeleteLocalCollectListener() {
        }

        public DeleteLocalCollectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((ActivityBase) getActivity()).showLoading(true, false);
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
            ((ActivityBase) getActivity()).showLoading(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.kindId = getArguments().getString("kind_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setAdapter(new LocalCollectAdapter());
        refreshView.getListView().setOnItemLongClickListener(this);
        return view;
    }

    /**
     * Its messages with what 1 and 2 are removed in onDestroy.
     */
    private Handler handler = new LocalCollectHandler(this);

    /**
     * Intentionally empty: the pull handlers below still call it, so refreshing fetches nothing.
     */
    @Override
    protected void loadPage(int page) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull down resets the counter to the first page.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull up advances the counter by one page.
        page++;
        loadPage(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages with what 1 and 2 so handler does not act on a destroyed
        // fragment.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
}
