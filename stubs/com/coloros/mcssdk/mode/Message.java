/*
 * Stand-in for the OPPO push SDK's (mcssdk) Message: a message of a type.
 */
package com.coloros.mcssdk.mode;

public abstract class Message {
    public abstract int getType();
}
