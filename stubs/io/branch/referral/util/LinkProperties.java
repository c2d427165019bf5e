package io.branch.referral.util;

/** Stand-in for Branch's link properties (see io.branch.referral.Branch). */
public class LinkProperties {
    /**
     * Branch's class also takes an alias, tags and a campaign; only these two are kept here.
     */
    private String channel;
    private String feature;

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }
}
