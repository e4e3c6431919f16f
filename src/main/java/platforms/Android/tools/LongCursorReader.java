package platforms.Android.tools;

import android.database.Cursor;

import norrolio.gameconsole.services.CursorValueReader;

/**
 * Reads a column as long, boxed to Long for the CursorValueReader return.
 */
class LongCursorReader
   implements CursorValueReader
{
   final CrossAppPrefs prefs;

   LongCursorReader(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   @Override
   public Long readValue(Cursor cursor,int column)
   {
      return cursor.getLong(column);
   }
}
