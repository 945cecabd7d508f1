/*
 * Holds a version string that the constructor fills with a fixed literal.
 */
package app.model;

import c.k.n;

public class VersionModel {

    public final n<String> version = new n<>();

    public VersionModel() {

        version.r("0.0.2");
    }
}
