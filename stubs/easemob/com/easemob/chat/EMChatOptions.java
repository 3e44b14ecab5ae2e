// Stand-in for the EaseMob chat SDK's EMChatOptions class: the chat settings. The stand-in plays
// no sound, so the one setting the app makes changes nothing.
package com.easemob.chat;

public class EMChatOptions {
	public void setNoticeBySound(boolean noticeBySound) {
	}
}
