/*
 * Holds no members; the private constructor prevents any instance being created.
 */
package app.build.config;

public final class BuildConfigHelper {

    private BuildConfigHelper() {

    }
}
