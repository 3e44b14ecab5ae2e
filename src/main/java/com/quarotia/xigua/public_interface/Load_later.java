/*
 * Implementers get one no-argument method, later, with no data passed.
 */
package com.quarotia.xigua.public_interface;

/**
 * 数据加载完成后的回调
 */
public interface Load_later {
	void later();
}
