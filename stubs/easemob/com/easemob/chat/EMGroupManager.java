// Stand-in for the EaseMob chat SDK's EMGroupManager class: the groups this account knows, by id.
package com.easemob.chat;

import java.util.Hashtable;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Hashtable<String, EMGroup> groups = new Hashtable<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** The group, or null when this account does not know it. */
	public EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** Makes a group known to this account, as the server would. */
	public void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.groupId, group);
	}
}
