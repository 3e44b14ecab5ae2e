// Stand-in for the EaseMob chat SDK's EMConversation class: one conversation's messages in
// arrival order and its count of unread received messages.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String userName;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	void addMessage(EMMessage message) {
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			unreadMsgCount++;
		}
	}

	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}
}
