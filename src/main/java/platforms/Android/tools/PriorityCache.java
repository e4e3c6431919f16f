/*
 * Implements Map over a HashMap whose values are kept in Timestamped wrappers and mirrored into a
 * Pool backend. put adds to both. Once the pool reports full, evictIfNeeded removes entries in
 * TimestampComparator order, and get refreshes an entry's timestamp so that order tracks use.
 * containsValue, entrySet and values unwrap the stored Timestamped values, and entrySet and values
 * build new collections each call.
 */
package platforms.Android.tools;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public class PriorityCache implements Map
{
  private HashMap entries;
  private Pool backend;
  private Comparator evictionOrder;
  
  public PriorityCache(Pool backend)
  {
    this.entries = new HashMap();
    this.evictionOrder = new TimestampComparator(this);
    assert backend != null;
    this.backend = backend;
  }
  
  public void evictIfNeeded()
  {
    // Returns early when the map is empty or the pool has room. Only entries for which
    // backend.canAdd returns true are queued as eviction candidates.
    if(entries.size() == 0 || !backend.isFull()) return;
    PriorityQueue rm = new PriorityQueue(entries.size(),evictionOrder);
    for(Map.Entry entry:(Set<Map.Entry>)entries.entrySet())
    {
      if(backend.canAdd(entry.getKey(),((Timestamped)entry.getValue()).value))
      {
        rm.add(entry);
      }
    }
    
    // Each poll takes the head under evictionOrder and removes it from both the pool and the map,
    // keeping the two in step. The loop stops once the pool is no longer full or the candidates
    // run out.
    while(backend.isFull() && !rm.isEmpty())
    {
      Entry removing = (Entry)rm.poll();
      backend.remove(removing.getKey(),((Timestamped)removing.getValue()).value);
      entries.remove(removing.getKey());
    }
  }
  
  @Override
  public void clear()
  {
    // Resets the pool, then still removes each entry's value from it one by one before emptying
    // the map.
    backend.reset();
    for(Map.Entry entry:(Set<Map.Entry>)entries.entrySet())
    {
      backend.remove(entry.getKey(),((Timestamped)entry.getValue()).value);
    }
    entries.clear();
  }
  
  @Override
  public boolean containsKey(Object key)
  {
    return entries.containsKey(key);
  }
  
  @Override
  public boolean containsValue(Object value)
  {
    for(Timestamped v:(Collection<Timestamped>)entries.values())
    {
      if(v.value.equals(value)) return true;
    }
    return false;
  }
  
  @Override
  public Set entrySet()
  {
    Set set = new HashSet(entries.size());
    for(Map.Entry entry:(Set<Map.Entry>)entries.entrySet())
    {
      set.add(new SimpleEntry(entry.getKey(),
         ((Timestamped)entry.getValue()).value));
    }
    return set;
  }
  
  @Override
  public Object get(Object key)
  {
    Object value = null;
    Timestamped timestamped = (Timestamped)entries.get(key);
    if(timestamped != null)
    {
      // A read refreshes the timestamp that TimestampComparator orders eviction by.
      timestamped.updateTime();
      value = timestamped.value;
    }
    return value;
  }
  
  @Override
  public boolean isEmpty()
  {
    return entries.isEmpty();
  }
  
  @Override
  public Set keySet()
  {
    // Returns the inner map's own key set rather than a copy.
    return entries.keySet();
  }
  
  @Override
  public Object put(Object key, Object value)
  {
    // The previous wrapper, if any, supplies the return value. The new value is added to the pool
    // even when the key already existed.
    Timestamped timestamped = (Timestamped)entries.put(key,
       new Timestamped(value));
    backend.add(key,value);
    if(backend.isFull()) evictIfNeeded();
    return timestamped != null ? timestamped.value : null;
  }
  
  @Override
  public void putAll(Map elements)
  {
    for(Map.Entry entry:(Set<Map.Entry>)elements.entrySet())
    {
      put(entry.getKey(),entry.getValue());
    }
  }
  
  @Override
  public Object remove(Object key)
  {
    Timestamped timestamped = (Timestamped)entries.remove(key);
    // A missing key makes timestamped null, so there is nothing to remove from the pool.
    if(timestamped == null) return null;
    backend.remove(key,timestamped.value);
    return timestamped.value;
  }
  
  @Override
  public int size()
  {
    return entries.size();
  }
  
  @Override
  public Collection values()
  {
    List list = new LinkedList();
    for(Timestamped timestamped:(Collection<Timestamped>)entries.values())
    {
      list.add(timestamped.value);
    }
    return list;
  }
}
