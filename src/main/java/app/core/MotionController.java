/*
 * Drives an object's position in one of two ways: from per-axis rates and accelerations set
 * directly, or along a waypoint path. Movement is reported to subclasses through moveTo, and
 * waypoint positions through onSlew. Every step passes through seekPath. Without a path, it calls
 * advance with the tick count. With a path, it resets the anchor to the segment's starting
 * waypoint, restores the rates saved by loadSegment, and advances by all steps elapsed in the
 * segment, moving on through loadSegment once that segment's length is used up. start must load a
 * path before path motion begins, and setRate, setRateX and setRateY all discard any path.
 */
package app.core;

import app.schedule.GameLoop;
import app.schedule.SpriteManager;

public abstract class
  MotionController {
  /**
   * state decides what loadSegment does at the end of the path. 1 continues from the last waypoint
   * back to the first. 2 restarts at the second record. 3 walks forward and then switches to 4,
   * which walks the records backwards.
   */
  private int
   state,
   anchorX,
   anchorY,
   phase,
   spanA,
   spanB;
  private boolean
   relative;
  private int
   rateX,
   rateY;
  /**
   * fracX and fracY carry leftover ticks between constant-rate steps; fracRateX and fracRateY hold
   * the ticks of an accelerated step.
   */
  private long
   fracX,
   fracY,
   fracRateX,
   fracRateY;
  private int 
   scaleX,
   scaleY,
   segIndex;
  /**
   * Sub-unit remainders of accelerated movement, in millionths of a unit. One whole unit is moved
   * once a remainder exceeds half a unit.
   */
  private int
   corrX = 0,
   corrY = 0;
  protected int
   driftX = 0,
   driftY = 0;
  // waypoints, five ints each: x, y, rate x, rate y, action
  private int[]
   path = null;
  /**
   * nextAction holds the most recent waypoint action other than -1. speedFactorX scales the path's
   * rate fields by millionths and grows by the acceleration over each finished segment.
   */
  private int
   nextAction = -1,
   speedFactorX = 0;
  /**
   * The saved rates and scales are restored before every path step, so each step recomputes
   * displacement from the segment start. segLength and elapsedSteps count steps within the current
   * segment, while elapsed carries rounding remainders from one segment to the next.
   */
  private int 
   savedRateX = 0,
   savedRateY = 0,
   speedFactorY = 0,
   savedScaleX = 0,
   savedScaleY = 0,
   segLength = -1,
   elapsed = 0,
   elapsedSteps = 0;

  public MotionController(boolean relative) {
    reset(relative);
  }

  /**
   * Calculate the time required to travel a given distance using the specified velocity with time scaling.
   * This is calculated by solving a quadratic equation (d = vt + 0.5at^2)
   *
   * @param distance The total distance to travel
   * @param velocity The initial velocity
   * @param accel The acceleration
   * @return The time, or -1 if the distance cannot be traveled with the given velocity and acceleration
   */
  private final long computeTime(long distance, long velocity, long accel) {
    // Results are scaled by 2880 * 1000. Without acceleration, distance 10 at velocity 1000 gives
    // 2880 * 10 * 1000 / 1000 = 28800, which updateSegment turns into 10 steps.
    if (distance == 0L) {
      return 0L;
    }
    if (accel == 0L) {
      if (velocity == 0L) {
        return -1L;
      }
      return 2880L * distance * 1000L / velocity;
    }
    // Discriminant of 0.5at^2 + vt - d = 0. A negative value means the distance is never reached,
    // and zero gives the single root -v/a.
    long disc = velocity * velocity + 2L * accel * distance;
    if (disc <= 0L) {
      if (disc == 0L) {
        long t = 2880L * -velocity * 1000L / accel;
        return t < 0L ? -1L : t;
      }
      return -1L;
    }
    long root = FixedMath.sqrt(disc);
    long t1 = 2880L * (-velocity + root) * 1000L / accel;
    long t2 = 2880L * (-velocity - root) * 1000L / accel;
    // Returns t1 when it is non-negative and t2 is neither positive nor smaller; otherwise returns
    // t2 if it is non-negative, or -1.
    if ((t2 >= t1 || t2 <= 0L) && t1 >= 0L) {
      return t1;
    }
    else {
      return t2 < 0L ? -1L : t2;
    }
  }

  /**
   * Load data for segment starting at index and perform a slew to the initial dx, dy values of that segment.
   * Sets up timing for a segment based on the delta positions and current speed.
   */
  private final void loadSegment(int index) {
    // Reports the segment's starting waypoint: the following record when walking backwards,
    // otherwise the preceding one.
    if (state == 4) {
      onSlew(path[index + 5], path[index + 6]);
    }
    else {
      onSlew(path[index - 5], path[index - 4]);
    }
    // Running past the last record is resolved by state. Any other state, or state 3 with fewer
    // than two records, ends the path.
    if (index >= path.length) {
      if (state == 1) {
        // The last record's action becomes pending, and the next segment runs from the last
        // waypoint back to index 0.
        nextAction = path[path.length - 5 + 4];
        segIndex = 0;
        index = 0;
      }
      else if (state == 2) {
        index = 5;
        segIndex = index;
        nextAction = 0;
        onSlew(path[0], path[1]);
      }
      else if (state == 3 && path.length >= 10) {
        state = 4;
        index = path.length - 5 - 5;
        segIndex = index;
        nextAction = path[path.length - 5 + 4];
      }
      else {
        stop();
        return;
      }
    }
    else if (index == -5) {
      // Walking backwards past the first record switches state 4 back to 3 and resumes forward at
      // the second record.
      if (state == 4) {
        state = 3;
        index = 5;
        segIndex = index;
        nextAction = 0;
      }
    }
    updateSegment(index);
    // seekPath restores these values before every step, because advance overwrites the rates while
    // accelerating.
    savedRateX = getRateX();
    savedRateY = getRateY();
    savedScaleX = scaleX;
    savedScaleY = scaleY;
  }

  /**
   * Update work factors and elapsed time for current segment for the segment starting at index.
   */
  private final void updateSegment(int index) {
    // When walking backwards, the rate fields come from the record after index and are negated.
    // For example, a rate field of 2000 with speedFactorX 500000 gives 2000 * 500000 / 1000000 =
    // 1000, or -1000 in reverse.
    if (state == 4) {
      rateX = (int)((long)path[index + 7] * speedFactorX / 1000000L) * -1;
      rateY = (int)((long)path[index + 8] * speedFactorX / 1000000L) * -1;
      scaleX = (int)((long)path[index + 7] * speedFactorY / 1000000L * -1L);
      scaleY = (int)((long)path[index + 8] * speedFactorY / 1000000L * -1L);
    }
    else {
      rateX = (int)((long)path[index + 2] * speedFactorX / 1000000L);
      rateY = (int)((long)path[index + 3] * speedFactorX / 1000000L);
      scaleX = (int)((long)path[index + 2] * speedFactorY / 1000000L);
      scaleY = (int)((long)path[index + 3] * speedFactorY / 1000000L);
    }
    // The segment lasts as long as the slower axis needs to get from the anchor to the waypoint.
    long max = Math.max(computeTime(path[index] - anchorX, getRateX(), getScaleX()), computeTime(path[index + 1] - anchorY, getRateY(), getScaleY()));
    // Whole steps go into segLength, while the part from Scale.remainderUnit accumulates in
    // elapsed. Once elapsed exceeds 1440, one step is added and 2880 is taken back, so rounding
    // error does not build up across segments.
    elapsed += Scale.remainderUnit(max);
    segLength = (int)(max / 2880L);
    if (elapsed > 1440) {
      elapsed -= 2880;
      segLength++;
    }
    if (segLength < 0) {
      stop();
    }
  }

  /**
   * Move the object by advancing time and applying acceleration for given ticks.
   */
  private final void advance(long ticks) {
    long moveX = 0L;
    long moveY = 0L;
    int deltaRate;
    long accelTerm;
    // With acceleration, the new rate is the rate plus ticks times scale / 1000. Displacement is
    // (rate * t * 1000 + scale * t^2 / 2) / 1000000 whole units, and the remainder is kept in
    // corrY.
    if (getScaleY() != 0) {
      fracRateY += ticks;
      accelTerm = fracRateY * scaleY;
      deltaRate = getRateY() + (int)accelTerm / 1000;
      accelTerm = getRateY() * fracRateY * 1000L + getScaleY() * fracRateY * fracRateY / 2L;
      corrY += (int)(accelTerm % 1000000L);
      moveY = accelTerm / 1000000L;
      if (Math.abs(corrY) > 500000) {
        int corr = corrY > 0 ? 1 : -1;
        moveY += (long)corr;
        corrY -= corr * 1000000;
      }
      rateY = deltaRate;
      fracRateY = 0L;
    }
    else if (getRateY() != 0) {
      fracY += ticks;
      int step = (int)(fracY * getRateY());
      moveY = step / 1000;
      fracY = step % 1000 / getRateY();
    }
    else {
      fracY = 0L;
    }
    if (getScaleX() != 0) {
      fracRateX += ticks;
      accelTerm = fracRateX * scaleX;
      deltaRate = getRateX() + (int)accelTerm / 1000;
      accelTerm = getRateX() * fracRateX * 1000L + getScaleX() * fracRateX * fracRateX / 2L;
      corrX += (int)(accelTerm % 1000000L);
      moveX = accelTerm / 1000000L;
      if (Math.abs(corrX) > 500000) {
        int corr = corrX > 0 ? 1 : -1;
        moveX += (long)corr;
        corrX -= corr * 1000000;
      }
      rateX = deltaRate;
      fracRateX = 0L;
    }
    else if (getRateX() != 0) {
      fracX += ticks;
      int step = (int)(fracX * getRateX());
      moveX = step / 1000;
      fracX = step % 1000 / getRateX();
    }
    else {
      fracX = 0L;
    }
    if (moveX != 0L || moveY != 0L) {
      moveTo((int)moveX, (int)moveY);
    }
  }

  /**
   * In path mode, the displacement passed to moveTo is measured from the segment's starting
   * waypoint, not from the previous step.
   */
  private final void seekPath(long ticks) {
    if (path != null) {
      elapsedSteps += ticks;
      if (state == 4) {
        anchorX = path[segIndex + 5];
        anchorY = path[segIndex + 6];
      } else {
        // Segment 0 starts at the last waypoint; it is reached when state 1 wraps the path around.
        if (segIndex == 0) {
          anchorX = path[path.length - 5];
          anchorY = path[path.length - 4];
        } else {
          anchorX = path[segIndex - 5];
          anchorY = path[segIndex - 4];
        }
      }
      rateX = savedRateX;
      rateY = savedRateY;
      scaleX = savedScaleX;
      scaleY = savedScaleY;

      if (elapsedSteps < segLength) {
        fracX = 0L;
        fracY = 0L;
        advance(elapsedSteps);
      }
      else if (elapsedSteps >= segLength) {
        // A finished segment raises speedFactorX by its acceleration over the segment's steps and
        // carries the leftover steps forward. step(0) then applies them, recursing again if they
        // also exceed the next segment.
        speedFactorX += segLength * speedFactorY / 1000;
        elapsedSteps -= segLength;
        int action = path[segIndex + 4];
        if (action != -1) {
          nextAction = action;
        }
        if (state == 4) {
          segIndex -= 5;
        }
        else {
          segIndex += 5;
        }
        loadSegment(segIndex);
        step(0L);
      }
    }
    else {
      advance(ticks);
    }
  }

  protected void setPhase(int phase) {
    this.phase = phase;
  }

  public abstract void moveTo(int x, int y);

  public final void onTick(long deltaTicks) {
    step(deltaTicks);
  }

  public final void start(int[] seq, int offsetX, int offsetY, int state, boolean flag) {
    // Copies seq element by element, so later changes to the caller's array do not affect the
    // path. offsetX and offsetY become the speed and acceleration factors for the rate fields.
    path = new int[seq.length];
    int it = 0;
    while (it < seq.length) {
      path[it] = seq[it];
      it++;
    }
    segIndex = 5;
    nextAction = 0;
    speedFactorX = offsetX;
    speedFactorY = offsetY;
    this.state = state;
    elapsedSteps = 0;
    elapsed = 0;
    if (path.length > 1) {
      // With flag set, the whole path is translated so its first waypoint sits on the current
      // anchor. For example, anchor 100 and path[0] 40 add 60 to every x.
      if (flag) {
        int dx = getAnchorX() - path[0];
        int dy = getAnchorY() - path[1];
        for (it = 0; it < path.length; it += 5) {
          path[it] += dx;
          path[it + 1] += dy;
        }
      }
      loadSegment(segIndex);
    }
    else {
      // A path of one int or fewer has no segment, so stop clears it.
      stop();
    }
  }

  public abstract void onSlew(int slopeB, int off);

  public final void step(long ticks) {
    seekPath(ticks);
  }

  public void reset(boolean relative) {
    // set up initial state (no motion).
    
    anchorX = 0;
    anchorY = 0;
    phase = 0;
    rateX = 0;
    rateY = 0;
    fracX = 0L;
    fracY = 0L;
    spanB = 0;
    spanA = 0;
    setRelative(relative);
    driftX = 0;
    driftY = 0;
    fracRateX = 0L;
    fracRateY = 0L;
    corrX = 0;
    corrY = 0;
    scaleX = 0;
    scaleY = 0;
    path = null;
    segIndex = -1;
    nextAction = -1;
    speedFactorX = 0;
    savedRateX = 0;
    savedRateY = 0;
    speedFactorY = 0;
    savedScaleX = 0;
    savedScaleY = 0;
    state = 0;
    segLength = -1;
    elapsed = 0;
    elapsedSteps = 0;
  }

  protected final void setRelative(boolean relative) {
    this.relative = relative;
  }

  public final void setRateX(int rateX) {
    path = null;
    segIndex = -1;
    nextAction = -1;
    this.rateX = rateX;
  }

  public final void setRateY(int rateY) {
    path = null;
    segIndex = -1;
    nextAction = -1;
    this.rateY = rateY;
  }

  protected final void setSpan(int spanA, int spanB) {
    this.spanA = spanA;
    this.spanB = spanB;
  }

  public final void nudge(int delta) {
    // With a path loaded, delta raises the speed factor and the current segment is retimed.
    // Otherwise a single moving axis gains delta in its direction of travel: rateY -200 with delta
    // 50 becomes -250. If both rates are zero, nothing changes.
    if (path != null) {
      speedFactorX += delta;
      updateSegment(segIndex);
      savedRateX = getRateX();
      savedRateY = getRateY();
      savedScaleX = scaleX;
      savedScaleY = scaleY;
    }
    else if (getRateX() == 0) {
      if (getRateY() != 0) {
        rateY += getRateY() > 0 ? (long)delta : (long)(-(long)delta);
      }
    }
    else if (getRateY() == 0) {
      if (getRateX() != 0) {
        rateX += getRateX() > 0 ? (long)delta : (long)(-(long)delta);
      }
    }
    else {
      // When both axes are moving, both rates are scaled by (magnitude + delta) / magnitude, which
      // keeps the direction. For example, rates 300 and 400 with magnitude 500 and delta 100
      // become 360 and 480.
      long sum = FixedMath.sqrt((long)getRateX() * (long)getRateX() + (long)getRateY() * (long)getRateY());
      long deltaRate = delta + sum;
      rateX = (int)((long)rateX * deltaRate / sum);
      rateY = (int)(deltaRate * (long)rateY / sum);
    }
  }
  
  // velocity setter method
  public final void setRate(int rateX, int rateY) {
    path = null;
    segIndex = -1;
    nextAction = -1;
    this.rateX = rateX;
    this.rateY = rateY;
  }
  // anchor methods
  protected final void setAnchorX(int x) {
    // In relative mode the stored anchor excludes SpriteManager.computeScrollX, and getAnchorX
    // adds it back.
    if (!relative) {
      anchorX = x;
    }
    else {
      anchorX = x - SpriteManager.computeScrollX();
    }
  }

  public final void setScale(int scaleX, int scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  protected final void setAnchorY(int y) {
    if (!relative) {
      anchorY = y;
    }
    else {
      anchorY = y - SpriteManager.computeScrollY();
    }
  }

  public final void setScaleX(int _scaleX) {
    scaleX = _scaleX;
  }

  public final void setScaleY(int _scaleY) {
    scaleY = _scaleY;
  }

  public final int getRateX() {
    return rateX;
  }

  public final int getRateY() {
    return rateY;
  }

  public final void stop() {
    // Acts only when a path is loaded; rates set directly through setRate keep running.
    if (path != null) {
      rateX = 0;
      rateY = 0;
      scaleX = 0;
      scaleY = 0;
      path = null;
      segIndex = -1;
      nextAction = -1;
      elapsed = 0;
    }
  }

  public void computeDrift() {
    long anchorX = getAnchorX();
    int scaleXVal = GameLoop.viewWidth;
    // Reduces the anchor to a phase below 2880 using the view width and 691200. Phases above 1440
    // are folded to 2880 minus the phase, the rest are negated, and the result is scaled back by
    // the inverse factor. The Y axis is handled the same way with 1152000.
    driftX = (int)(anchorX * scaleXVal * 2880L / 691200 % 2880L);
    if (driftX > 1440) {
      driftX = 2880 - driftX;
    }
    else {
      driftX = -driftX;
    }
    driftX = driftX * 691200 / scaleXVal / 2880;
    long anchorY = getAnchorY();
    // drift conversion for Y axis.
    int scaleYVal = GameLoop.viewHeight;
    driftY = (int)(anchorY * scaleYVal * 2880L / 1152000 % 2880L);
    if (driftY > 1440) {
      driftY = 2880 - driftY;
    }
    else {
      driftY = -driftY;
    }
    driftY = driftY * 1152000 / scaleYVal / 2880;
  }

  public final int getAnchorX() {
    if (!relative) {
      return anchorX;
    }
    else{
      return anchorX + SpriteManager.computeScrollX();
    }
  }

  public final int getAnchorY() {
    if (!relative) {
      return anchorY;
    }
    else{
      return anchorY + SpriteManager.computeScrollY();
    }
  }

  public final int getPhase() {
    return phase;
  }

  public final int getScreenX() {
    // Without relative mode the screen position is the anchor minus SpriteManager.scrollX; in
    // relative mode the anchor is returned as stored.
    if (!relative) {
      return anchorX - SpriteManager.scrollX;
    }
    else {
      return anchorX;
    }
  }

  public final int getScreenY() {
    if (!relative) {
      return anchorY - SpriteManager.scrollY;
    }
    else {
      return anchorY;
    }
  }

  public final int getSpanA() {
    return spanA;
  }

  public final int getSpanB() {
    return spanB;
  }

  public final int getScaleX() {
    return scaleX;
  }

  public final int getScaleY() {
    return scaleY;
  }
}
