/*
 * Stand-in for the OPPO push SDK's (mcssdk) SptDataMessage (type 4103): a pass-through message.
 */
package com.coloros.mcssdk.mode;

public class SptDataMessage extends Message {
    @Override
    public int getType() {
        return 4103;
    }
}
