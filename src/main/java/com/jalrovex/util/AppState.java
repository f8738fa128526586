package com.jalrovex.util;

/**
 * 应用运行时状态
 */
public class AppState {

	/** 本次回到前台后是否已检查过锁屏 */
	public static boolean lockShown = false;
}
