// Stand-in for the Reyun TrackingIO SDK: init parameters.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
