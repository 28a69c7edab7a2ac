/*
 * Stand-in for the Vivo push SDK's UPSNotificationMessage: a clicked notification. Without a Vivo
 * push server none arrives.
 */
package com.vivo.push.model;

import java.io.Serializable;

public class UPSNotificationMessage implements Serializable {
}
