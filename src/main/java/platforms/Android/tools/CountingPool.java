/*
 * Counts the shapes added and removed, never refuses an add, and reports full once the count
 * reaches 50. Removing a shape also disposes it when one is given.
 */
package platforms.Android.tools;

class CountingPool implements Pool<Integer, Shape>
{
  private int count = 0;

  public void reset()
  {
    count = 0;
  }

  public void remove(Object id, Shape f)
  {
    count--;
    if (f != null)
      f.dispose();
  }

  public boolean canAdd(Integer id, Shape f)
  {
    return true;
  }

  public void add(Integer id, Shape f)
  {
    count++;
  }

  public boolean isFull()
  {
    return count >= 50;
  }
}
