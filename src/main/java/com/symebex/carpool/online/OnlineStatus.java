/*
 * Holds one static, process-wide boolean that is written through setOnline.
 */
package com.symebex.carpool.online;

/**
 * 本端在线状态（多端登录时踢下其他端后置为在线）
 */
public class OnlineStatus {
	private static boolean online;

	public static void setOnline(boolean online) {
		OnlineStatus.online = online;
	}
}
