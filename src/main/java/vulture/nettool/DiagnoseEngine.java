/*
 * Contract for a diagnosis backend: initialize, then start with parameters, and stop.
 */
package vulture.nettool;

public interface DiagnoseEngine {
    void start(DiagnoseParams params);
    void stop();
    void initialize();
}
