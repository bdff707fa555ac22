/*
 * An empty public class that declares no fields, methods or constructors.
 */
package app.model;

public class Marker {
}
