/*
 * Has no members; its private constructor prevents any instance from being created.
 */
package app.diagnostics.config;

public final class DiagnosticsBuildConfigHelper {

    private DiagnosticsBuildConfigHelper() {

    }
}
