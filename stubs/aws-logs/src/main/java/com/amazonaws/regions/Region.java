// Stand-in for the AWS SDK for Android's Region: a region a client is set to.
package com.amazonaws.regions;

/**
 * Wraps one Regions constant, and each getRegion call builds a new wrapper, so two instances are
 * equal when they wrap the same constant and print as its name. The public class instead looks
 * regions up from its loaded region metadata and also carries service endpoints.
 */
public final class Region {

    private final Regions region;

    private Region(Regions region) {
        this.region = region;
    }

    public static Region getRegion(Regions region) {
        return new Region(region);
    }

    public static Region getRegion(String regionName) {
        return new Region(Regions.fromName(regionName));
    }

    public String getName() {
        return region.getName();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Region && ((Region) other).region == region;
    }

    @Override
    public int hashCode() {
        return region.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
