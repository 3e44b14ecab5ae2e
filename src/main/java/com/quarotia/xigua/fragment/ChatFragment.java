/*
 * Lists chat conversations from the chat SDK in a ListView, newest first; the list is built in
 * onCreateView and rebuilt whenever the page becomes visible or resumes while visible, so new
 * messages appear without recreating the fragment.
 */
package com.quarotia.xigua.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarotia.xigua.R;
import com.quarotia.xigua.adapter.PrivateLetterAdapter;
import com.quarotia.xigua.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息: the chat conversations, newest first, read again from the chat SDK each time the page is shown.
 */
public class ChatFragment extends BaseFragment {
	private ListView chat_list;
	private PrivateLetterAdapter adapter;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the pager selects this page, the conversations are read again from the SDK.
		if (isVisibleToUser) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from another activity calls onResume but not setUserVisibleHint, so a
		// visible page reloads here as well.
		if (getUserVisibleHint()) {
			refresh();
		}
	}

	/** Before the view exists there is nothing to refresh; onCreateView reads the list itself. */
	private void refresh() {
		if (adapter != null) {
			adapter.setList(loadConversations());
			adapter.notifyDataSetChanged();
		}
	}

	/** 按最后一条消息的时间排序，最新的在前 */
	private List<EMConversation> loadConversations() {
		// Copying values() into a new list lets it be sorted without touching the SDK's map.
		List<EMConversation> list = new ArrayList<EMConversation>(
				EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				// The arguments are swapped for descending order: with a at time 100 and b at 200,
				// Long.compare(200, 100) = 1 puts a after b, so 200 comes first.
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		return list;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_fragment, null);
		chat_list = (ListView) view.findViewById(R.id.chat_list);
		adapter = new PrivateLetterAdapter(getActivity(), loadConversations(), ImageLoader.getInstance());
		chat_list.setAdapter(adapter);
		return view;
	}
}
