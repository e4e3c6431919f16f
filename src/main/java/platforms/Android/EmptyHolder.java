/*
 * Declares a package-private class with no fields or methods.
 */
package platforms.Android;

class EmptyHolder {
}
