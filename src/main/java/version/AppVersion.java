package version;

import versioning.Version;

/**
 * The version comparison of the 2.2.9 first-launch screen: the same dotted, part-by-part numeric
 * comparison as versioning.Version.
 */
public final class AppVersion extends Version {
    /**
     * Adds nothing to Version: parsing and ordering are the inherited ones.
     */
    public AppVersion(String name) {
        super(name);
    }
}
