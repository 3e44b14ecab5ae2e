package com.quarotia.xigua.public_interface;

import com.quarotia.xigua.bean.Other_Login_Bean;

/**
 * 第三方登录结果回调，取消或失败时 bean 为 null
 */
public interface LoginResult {
	void toLoad(Other_Login_Bean bean);
}
