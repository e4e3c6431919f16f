/*
 * Declares an empty package-private class with no members or behaviour.
 */
package platforms.Android;

class EmptyHolder2 {
}
