package platforms.Android.tools;

import android.database.Cursor;

import norrolio.gameconsole.services.CursorReader;

/**
 * Reads a column as int; the result is boxed to match the CursorReader return.
 */
class IntegerCursorReader
   implements CursorReader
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
