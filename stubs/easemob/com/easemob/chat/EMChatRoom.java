// Stand-in for the EaseMob chat SDK's EMChatRoom class: a chat room's id and name.
package com.easemob.chat;

public class EMChatRoom {
	final String roomId;
	private final String name;

	public EMChatRoom(String roomId, String name) {
		this.roomId = roomId;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
