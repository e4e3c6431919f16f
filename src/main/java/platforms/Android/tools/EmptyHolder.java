/*
 * Declares an empty package-private class with no members of its own.
 */
package platforms.Android.tools;

class EmptyHolder
{
}
