/*
 * An empty abstract class, holding no fields and declaring no methods to implement.
 */
package app.core;

public abstract class AbstractResponseBase {
}
