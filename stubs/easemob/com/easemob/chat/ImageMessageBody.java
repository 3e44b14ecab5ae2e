// Stand-in for the EaseMob chat SDK's ImageMessageBody class: an image message's content, the
// picture file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String fileName;

	public ImageMessageBody(File imageFile) {
		this.fileName = imageFile.getName();
	}

	public String getFileName() {
		return fileName;
	}
}
