/*
 * One method, isVis, carries the wanted visibility as a boolean.
 */
package com.quarotia.xigua.public_interface;

/**
 * 列表滑动时通知主界面显示（true）或隐藏（false）底部导航
 */
public interface IsVisBottom {
	void isVis(boolean isVis);
}
