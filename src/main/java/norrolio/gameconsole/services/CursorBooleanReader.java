/*
 * Reads a cursor column as an int and maps it to a Boolean: 0 gives false, and any other value,
 * such as 1 or -1, gives true.
 */
package norrolio.gameconsole.services;

import android.database.Cursor;

class CursorBooleanReader implements CursorValueReader {

    final CloudDataStore gameService;

    CursorBooleanReader(final CloudDataStore gameService) {
        this.gameService = gameService;
    }

    @Override
    public Boolean readValue(final Cursor cursor, final int columnIndex) {
        return (cursor.getInt(columnIndex) != 0);
    }
}
