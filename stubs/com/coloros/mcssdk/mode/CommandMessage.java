/*
 * Stand-in for the OPPO push SDK's (mcssdk) CommandMessage (type 4098): the result of a command
 * such as registering.
 */
package com.coloros.mcssdk.mode;

public class CommandMessage extends Message {
    @Override
    public int getType() {
        return 4098;
    }
}
