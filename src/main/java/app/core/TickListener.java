/*
 * Contract for receiving elapsed ticks; TiledScroller satisfies it through MotionController's
 * onTick.
 */
package app.core;

public interface TickListener {
  void onTick(long deltaTicks);
}
