/*
 * Interface with one method that reports whether a toolbar is currently hidden.
 */
package obvetra.application.babytime.babytimescrollview;

public interface ToolbarStateCallbacks {
    boolean isToolbarHidden();
}
