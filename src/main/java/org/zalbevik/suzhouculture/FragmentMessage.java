package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.FriendMessage;
import org.zalbevik.suzhouculture.widget.PullRefreshListHolder;

/**
 * List of friend messages. It inflates its own layout instead of calling super, so it sets
 * refreshView and messageCallback itself; the inherited callback is not created here.
 */
public class FragmentMessage extends FragmentPullList<FriendMessage> {

    protected MessageCallback messageCallback;
    private TextView unreadText;

    public FragmentMessage() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        unreadText = (TextView) rootView.findViewById(R.id.txt_read);

        refreshView = new PullRefreshListHolder(rootView, this);
        messageCallback = new MessageCallback();

        // Must come after refreshView is assigned, because setAdapter attaches the adapter to
        // refreshView's layout.
        setAdapter(new MessageAdapter());

        // Unread counts are fetched only while totalCount is not yet positive; otherwise the
        // counts already held in ApiClient are reused.
        if (ApiClient.totalCount <= 0) {
            ((ActivityBase) getActivity()).apiClient.fetchUnreadNotices(new MessageUnreadCallback(this));
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so positions are offset by one
        FriendMessage message = adapter.getItem(position - 1);
        // Only unread messages send a mark-read request. The detail screen opens straight away
        // without waiting for that request.
        if (!message.isRead()) {
            ((ActivityBase) getActivity()).apiClient.markNoticeRead(message.getId(), new MessageUpdateListener(this, message));
        }

        Intent intent = new Intent(getActivity(), ActivityMessageDetail.class);
        intent.putExtra("data", message);
        startActivity(intent);
    }

    private class MessageAdapter extends ItemListAdapter<FriendMessage> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_simple, parent, false);
            }

            FriendMessage item = getItem(position);
            // The item layout's root must be a TextView, since the row view itself is cast.
            TextView text = (TextView) convertView;
            TextPaint paint = text.getPaint();

            Log.e("Demo User", "is read " + item.isRead());
            // Both branches set the bold flag because a recycled row keeps the previous row's
            // paint state.
            if (item.isRead()) {
                paint.setFakeBoldText(false);
            } else {
                paint.setFakeBoldText(true);
            }

            text.setText(item.getContent());
            return convertView;
        }
    }

    /**
     * Shows unreadCount as unread and totalCount as the total. Called after each loaded page and on
     * an empty first page.
     */
    final void updateUnreadText() {
        unreadText.setText(ApiClient.unreadCount + "条未读/共" + ApiClient.totalCount + "条");
    }

    /**
     * Uses messageCallback, because this fragment never creates the inherited callback.
     */
    @Override
    protected void loadPage(int pageNumber) {
        ((ActivityBase) getActivity()).apiClient.fetchNotices(pageNumber, messageCallback);
    }

    protected class MessageCallback extends com.duowan.mobile.netroid.Listener<ApiResult> implements View.OnClickListener {

        @Override
        public void onSuccess(ApiResult response) {
            // code 0: data returned, code 1: empty list
            if (response.getCode() == 0) {
                ArrayList<FriendMessage> items = response.getData(ArrayList.class);

                if (page == 1) {
                    adapter.setItems(items);
                } else if (page > 1) {
                    adapter.addItems(items);
                }
                adapter.notifyDataSetChanged();

                // Fewer than 20 items is taken as the last page. A full page keeps further loading
                // possible.
                if (items.size() < Integer.valueOf(ApiClient.PAGE_SIZE).intValue()) {
                    refreshView.setPullFromStartMode();
                } else {
                    refreshView.resetRefreshState();
                }
                refreshView.hideEmpty();
                updateUnreadText();
            } else if (response.getCode() == 1) {
                // An empty first page shows the empty view; an empty later page only ends paging.
                if (page == 1) {
                    updateUnreadText();
                    refreshView.showEmptyDisabled("列表为空");
                } else {
                    refreshView.setPullFromStartMode();
                }
            }
        }

        @Override
        public void onError(com.duowan.mobile.netroid.NetroidError result) {
            super.onError(result);
            // When result.errorCode is -1, the login dialog appears and the empty view becomes a link to
            // the login screen.
            if (result.errorCode == -1) {
                ((ActivityBase) getActivity()).showLoginDialog(false);
                refreshView.showEmptyEnabled("请登录后，重新尝试！");
                refreshView.emptyView.setOnClickListener(this);
            } else {
                refreshView.showEmptyEnabled("请重新尝试");
            }
        }

        @Override
        public void onClick(View view) {
            // Only the empty view is handled, since it is the only view given this listener.
            switch (view.getId()) {
                case R.id.empty:
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
