/*
 * Stores a key with a settable value as a Map.Entry. PriorityCache.entrySet uses it to expose
 * unwrapped values.
 */
package platforms.Android.tools;

import java.util.Map;

class SimpleEntry
   implements Map.Entry
{
   private Object key;
   private Object value;

   public SimpleEntry(Object key,Object value)
   {
      this.key = key;
      this.value = value;
   }

   @Override
   public boolean equals(Object obj)
   {
      boolean ref = true;

      if((obj instanceof Map.Entry))
      {
         // Keys match when both are null or equals agrees, and the same rule is applied to values
         // on the next line.
         boolean left = this.key == null && ((Map.Entry)obj).getKey() == null ? true : this.key != null ? this.key.equals(((Map.Entry)obj).getKey()) : ((Map.Entry)obj).getKey().equals(this.key);
         boolean right = this.value == null && ((Map.Entry)obj).getValue() == null ? true : this.value != null ? this.value.equals(((Map.Entry)obj).getValue()) : ((Map.Entry)obj).getValue().equals(this.value);

         if(!left || !right)
         {
            ref = false;
         }
      }
      else {
         ref = false;
      }

      return ref;
   }

   @Override
   public Object getKey()
   {
      return this.key;
   }

   @Override
   public Object getValue()
   {
      return this.value;
   }

   @Override
   public int hashCode()
   {
      // Hashes only the key, so entries that are equal still hash alike while entries with
      // different values may share a hash.
      int ref = this.key == null ? 0 : this.key.hashCode();
      return ref;
   }

   @Override
   public Object setValue(Object value)
   {
      Object old = this.value;
      this.value = value;
      return old;
   }
}
