/*
 * Shows a paged list of saved favorites of one kind, taken from the "kind_id" argument and loaded
 * with fetchFavoriteList. Each row finds its thumbnail by the item's kind: kinds 1 to 6 request a
 * detail record and hand the image view and item to a listener, while kind 7 builds a thumbnail
 * URL straight from the item content. A tap opens a detail screen chosen by kind and records
 * selectedPosition, so that onActivityResult can drop that row when the screen reports the item is
 * no longer collected. A long press asks for confirmation and then calls deleteFavorite, and the
 * row is removed only when the server answers with code 0.
 */
package org.zalbevik.suzhouculture;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.api.ApiRequest;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.CollectItem;

public class FragmentCollect extends FragmentPullList<CollectItem> implements
        OnItemLongClickListener {

    /**
     * Kind filter read as a string in onCreate and passed unchanged to fetchFavoriteList on every
     * page load.
     */
    private String kindId;
    /**
     * Adapter index of the last tapped row, or -1 before any tap; onActivityResult removes the row
     * at this index, so it must still point at the same item when the detail screen returns.
     */
    private int selectedPosition = -1;

    /**
     * Binds favorite rows whose thumbnail source depends on the item's kind.
     */
    class CollectAdapter extends ItemListAdapter<CollectItem> {
        final FragmentCollect owner = FragmentCollect.this;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every branch below must reset whatever it
            // changes on the row.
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
            final int kindId = item.getKindId();
            // Kinds 1 to 6 each start an asynchronous detail request with its own listener type;
            // kind 7 sets the image right away; any other kind keeps the default image resource.
            switch (kindId) {
                case 1:
                    ((ActivityBase) getActivity()).apiClient.fetchNewsDetail(item.getId(),
                            new CollectDetailImageListener(this, imgView, item));
                    break;
                case 2:
                    ((ActivityBase) getActivity()).apiClient.fetchVideoDetail(item.getId(),
                            new CollectVideoImageListener(this, imgView, item));

                    break;

                case 3:
                    ((ActivityBase) getActivity()).apiClient.fetchArtDetail(item.getId(),
                            new CollectArtImageListener(this, imgView, item));
                    break;

                case 4:
                    ((ActivityBase) getActivity()).apiClient.getLibraryBookDetail(item.getId(),
                            new CollectLibraryBookImageListener(this, imgView, item));
                    break;
                case 5:
                    ((ActivityBase) getActivity()).apiClient.getCommunityBookDetail(item.getId(),
                            new CollectCommunityBookImageListener(this, imgView, item));

                    break;

                case 6:
                    ((ActivityBase) getActivity()).apiClient.getBookStoreDetail(item.getId(),
                            new CollectArticleImageListener(this, imgView, item));
                    break;
                case 7:
                    // For kind 7 the content string is given to toThumbnailUrl with size 250x190
                    // and mode center, and the result is loaded through the shared image loader.
                    imgView.setImageUrl(ApiRequest.toThumbnailUrl(item.getContent(), "250x190", "center"),
                            ((ActivityBase) getActivity()).apiClient.getImageLoader());
                    break;

                default:
                    break;
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            TextView txtManager = (TextView) convertView.findViewById(R.id.txt_manager);
            TextView txtNum = (TextView) convertView.findViewById(R.id.txt_num);
            // Kind 7 rows show only the name, on up to two lines, and hide both secondary fields;
            // other kinds show the content text in txtNum.
            if (kindId == 7) {
                txtName.setText(item.getName());
                txtName.setSingleLine(false);
                txtName.setMaxLines(2);
                txtManager.setVisibility(View.GONE);
                txtNum.setVisibility(View.GONE);
            } else {
                txtName.setText(item.getName());
                txtManager.setVisibility(View.GONE);
                txtNum.setText(item.getContent());
            }
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions run one ahead of adapter indexes here, so tapping list position 1 selects
        // adapter item 0.
        this.selectedPosition = position - 1;
        CollectItem item = adapter.getItem(this.selectedPosition);
        int kind = item.getKindId();
        Intent intent = new Intent();
        // Kinds 2 and 3 both open the video detail screen and kinds 4 and 5 both open the book
        // detail screen, so those four also pass kind_id to tell the screen which kind it shows.
        switch (kind) {
            case 1:
                intent.setClass(getActivity(), ActivityCultureNewsDetail.class);
                intent.putExtra("id", item.getId());
                break;
            case 2:
                intent.setClass(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("kind_id", kind);
                break;
            case 3:
                intent.setClass(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("kind_id", kind);
                break;
            case 4:
                intent.setClass(getActivity(), ActivityBookDetail.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("kind_id", kind);
                break;
            case 5:
                intent.setClass(getActivity(), ActivityBookDetail.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("kind_id", kind);
                break;
            case 6:
                intent.setClass(getActivity(), ActivityBookStoreDetail.class);
                intent.putExtra("id", item.getId());
                break;
            case 7:
                intent.setClass(getActivity(), ActivityGallery.class);
                intent.putExtra("id", item.getId());
                break;
            default:
                break;
        }
        // The request code lets onActivityResult recognise the answer from this screen.
        startActivityForResult(intent, ActivityCollect.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is removed only with RESULT_OK, a non-null intent and a "collect" extra set to
        // false; when the extra is missing it defaults to true and the row stays.
        if (requestCode == ActivityCollect.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (!data.getBooleanExtra("collect", true)) {
                        adapter.removeItem(this.selectedPosition);
                        adapter.notifyDataSetChanged();
                        // Once the last row is gone, the list switches to its disabled empty state
                        // with an "empty list" message.
                        if (adapter.getCount() <= 0) {
                            refreshView.showEmptyDisabled("列表为空");
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same one-position offset as onItemClick; returning true marks the long press as
     * consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        ((ActivityBase) getActivity()).showAlertDialog("确认删除？", new DeleteCollectCallback(position - 1));
        return true;
    }

    /**
     * Serves both as the confirm button handler and as the network listener for the delete call,
     * with the adapter index fixed when the dialog is created.
     */
    private class DeleteCollectCallback extends Listener<ApiResult> implements
            DialogInterface.OnClickListener {
        int position = 0;

        public DeleteCollectCallback() {
        }

        public DeleteCollectCallback(int position) {
            this.position = position;
        }

        /**
         * Reads the kind and id at the stored index when the user confirms, sends them to
         * deleteFavorite with this object as the callback, and shows a loading indicator until the
         * reply arrives.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((ActivityBase) getActivity()).showLoading(true, false);
            ((ActivityBase) getActivity()).apiClient.deleteFavorite(
                    String.valueOf(adapter.getItem(position).getKindId()),
                    adapter.getItem(position).getId(), this);
        }


        @Override
        public void onSuccess(ApiResult response) {
            // Code 0 is treated as success; any other code keeps the row, but the loading
            // indicator is hidden in both cases.
            if (response.getCode() == 0) {
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
            }
            ((ActivityBase) getActivity()).showLoading(false, false);
        }

        /**
         * On a network failure the row stays, a "delete failed" toast is shown and the loading
         * indicator is hidden.
         */
        @Override
        public void onError(NetroidError exception) {
            super.onError(exception);
            ((ActivityBase) getActivity()).showToast("删除失败！");
            ((ActivityBase) getActivity()).showLoading(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without an arguments bundle.
        this.kindId = getArguments().getString("kind_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base class creates refreshView, so the long press listener can only be attached
        // after super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setAdapter(new CollectAdapter());
        refreshView.getListView().setOnItemLongClickListener(this);
        return view;
    }

    /**
     * Requests the given page for this kind, with null as the third argument, and routes the reply
     * to the base class callback.
     */
    @Override
    protected void loadPage(int page) {
        ((ActivityBase) getActivity()).apiClient

                .fetchFavoriteList(page, this.kindId, null, callback);
    }

    /**
     * Cancels any pending requests under the four detail tags, which covers the thumbnail lookups
     * started from getView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ActivityBase) getActivity()).apiClient.cancelRequests("request_book_detail");
        ((ActivityBase) getActivity()).apiClient.cancelRequests("request_video_detail");
        ((ActivityBase) getActivity()).apiClient.cancelRequests("request_art_detail");
        ((ActivityBase) getActivity()).apiClient.cancelRequests("request_news_detail");
    }
}
