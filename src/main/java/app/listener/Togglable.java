/*
 * Memberless interface that implementers satisfy without writing any method.
 */
package app.listener;

public interface Togglable {

}
