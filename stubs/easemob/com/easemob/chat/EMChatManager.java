// Stand-in for the EaseMob chat SDK's EMChatManager class: holds this account's conversations in
// memory. deliver is the one place where a run plays the chat server.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	/** Set by EMChat.init; new messages are announced from it. */
	Context context;
	private EMChatOptions options = new EMChatOptions();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final Hashtable<String, EMChatRoom> chatRooms = new Hashtable<String, EMChatRoom>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void setChatOptions(EMChatOptions options) {
		this.options = options;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	/** Conversations by user name (the other side's id, or the group or room id). */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public EMChatRoom getChatRoom(String roomId) {
		return chatRooms.get(roomId);
	}

	/** Makes a chat room known to this account, as the server would. */
	public void putChatRoom(EMChatRoom room) {
		chatRooms.put(room.roomId, room);
	}

	public void logout() {
		conversations.clear();
	}

	/**
	 * The chat server hands this account a message. It joins its conversation (the sender's for a
	 * received one-to-one message, else the receiver, group or room). A received message counts
	 * as unread and is announced with an ordered broadcast of getNewMessageBroadcastAction(); a sent
	 * one is only recorded.
	 */
	public void deliver(EMMessage message) {
		String userName = message.chatType == EMMessage.ChatType.Chat
				&& message.direct == EMMessage.Direct.RECEIVE ? message.from : message.to;
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName,
					EMConversation.EMConversationType.valueOf(message.chatType.name()));
			conversations.put(userName, conversation);
		}
		conversation.addMessage(message);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			context.sendOrderedBroadcast(new Intent(getNewMessageBroadcastAction()), null);
		}
	}
}
