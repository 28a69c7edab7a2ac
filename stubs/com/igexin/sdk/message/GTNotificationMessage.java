/*
 * Stand-in for the Getui push SDK's GTNotificationMessage: a notification shown or clicked (the
 * app reads nothing of it).
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
