package platforms.Android.tools;

import android.database.Cursor;

import norrolio.gameconsole.services.CursorValueReader;

/**
 * Reads a column as int; the result is boxed to match the CursorValueReader return.
 */
class IntegerCursorReader
   implements CursorValueReader
{
   final CrossAppPrefs prefs;

   IntegerCursorReader(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   @Override
   public Integer readValue(Cursor cursor,int column)
   {
      return cursor.getInt(column);
   }
}
