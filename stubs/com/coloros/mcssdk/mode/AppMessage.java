/*
 * Stand-in for the OPPO push SDK's (mcssdk) AppMessage (type 4105): a notification.
 */
package com.coloros.mcssdk.mode;

public class AppMessage extends Message {
    @Override
    public int getType() {
        return 4105;
    }
}
