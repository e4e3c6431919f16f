/*
 * Checked exception with a message, thrown by getProgress for unknown keys.
 */
package norrolio.gameconsole.services;

public class KeyNotFoundException extends Exception
{
    public KeyNotFoundException(final String details) {
        super(details);
    }
}
