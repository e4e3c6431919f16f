/*
 * Implements UriCallback by querying uri/path/key for the one named column and keeping the result
 * whose long at cursor index 1 is at least the running minimum. The minimum array and the holder
 * are shared across calls. Over several URIs the holder therefore ends with the value that has the
 * highest long, and a later URI wins a tie. A URI that gives no cursor, no row or a smaller long
 * is added to missing.
 */
package platforms.Android.tools;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import norrolio.gameconsole.services.CursorValueReader;

class ContentQueryCallback
   implements UriCallback
{
   final CrossAppPrefs prefs;
   final String path;
   final Object key;
   final String column;
   final long[] minimum;
   final ObjectHolder holder;
   final CursorValueReader reader;
   final ArrayList missing;

   ContentQueryCallback(CrossAppPrefs prefs,String path,Object key,
      String column,long[] minimum,ObjectHolder holder,
      CursorValueReader reader,ArrayList missing)
   {
      super();
      this.prefs = prefs;
      this.path = path;
      this.key = key;
      this.column = column;
      this.minimum = minimum;
      this.holder = holder;
      this.reader = reader;
      this.missing = missing;
   }

   @Override
   public void onUri(Uri uri) {
      Cursor cursor = null;

      try {
         cursor = this.prefs.context.getContentResolver()
            .query(Uri.withAppendedPath(Uri.withAppendedPath(uri,this.path),
               String.valueOf(this.key)),new String[] {this.column},null,null,
               null);
         if(cursor != null) {
            if(cursor.moveToFirst()) {
               // Example: minimum[0] is 5 and this row gives 7, so minimum becomes 7 and the
               // holder takes column 0. A later URI giving 6 is added to missing.
               if(cursor.getLong(1) >= this.minimum[0]) {
                  this.minimum[0] = cursor.getLong(1);
                  this.holder.setValue(this.reader.readValue(cursor,0));
               }
               else {
                  this.missing.add(uri);
               }
            }
            else {
               this.missing.add(uri);
            }
         }
         else {
            this.missing.add(uri);
         }

         if(cursor == null) {
            return;
         }
      }
      catch(IllegalArgumentException e) {
         if(cursor == null) {
            return;
         }
      }
      catch(Throwable t) {
         if(cursor != null) {
            cursor.close();
         }

         throw t;
      }

      cursor.close();
   }
}
