/*
 * Implements CursorValueReader for text. readValue returns cursor.getString at the given column
 * index.
 */
package platforms.Android.tools;

import android.database.Cursor;

import norrolio.gameconsole.services.CursorValueReader;

class StringCursorReader
   implements CursorValueReader
{
   final CrossAppPrefs prefs;

   StringCursorReader(CrossAppPrefs prefs)
   {
      super();
      this.prefs = prefs;
   }

   @Override
   public String readValue(Cursor cursor,int column)
   {
      return cursor.getString(column);
   }
}
