// Stand-in for the EaseMob chat SDK's EMGroup class: a chat group's id and name.
package com.easemob.chat;

public class EMGroup {
	final String groupId;
	private final String groupName;

	public EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}
}
