/*
 * Grades a slot's counters, keeps the best grade for each level value, resets a level's state and
 * spawns positioned sprites, all through static GameState maps and arrays keyed by a slot number.
 * updateRecords seeds slotN, lets advanceCounters fold it into slotM, grades the result and stores
 * the best grade in persistentVars. resetLevel and resetLevelState rebuild a level by walking
 * registry groups and spawning sprites at computed positions. The check methods count progress and
 * spawn a one-off item the first time a named threshold is met. Every public method saves
 * scratchA, savedIndex and handlerA on entry and puts them back on exit, so calls can nest and the
 * caller's context survives.
 */
package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;

import platforms.Android.SolonGame;

/**
 * Holds only static methods, each of which makes GameState.scratchA the current slot while it
 * runs, so code reading scratchA sees the slot passed in rather than the caller's.
 */
public final class ScheduleUpdater
{
  /**
   * Grades the given slot and records the grade as a best value, in a fixed order: seed slotN,
   * fold it into slotM, grade slotM into timeThresholds[9], feed that grade to applyEventSlot and
   * accumulateDelta, then compare it with the stored best. The slot must already have entries in
   * slotM and slotF, because the casts unbox them and a missing entry throws NullPointerException.
   */
  public static final void updateRecords(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    // Shared globals are saved on entry and restored on exit
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // Any value left in slotN for this slot is overwritten, so the conversion below always starts
    // from timeThresholds[3] rather than from an earlier remainder.
    GameState.slotN.put(GameState.scratchA, new Integer(GameState.timeThresholds[3]));

    // Must run before grading, since the grade reads slotM after this call has added 172800 for
    // each started step of 2880 in slotN, plus timeThresholds[2].
    advanceCounters(GameState.scratchA);

    // Rating (8640, 5760 or 2880) from slotM against thresholds 10 and 11
    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() <= GameState.timeThresholds[10])
      GameState.timeThresholds[9] = 8640;
    else if ((((Integer) GameState.slotM.get(GameState.scratchA)).intValue() > GameState.timeThresholds[10]) && (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() <= GameState.timeThresholds[11]))
      GameState.timeThresholds[9] = 5760;
    else
      GameState.timeThresholds[9] = 2880;

    // timeThresholds[9] now holds the grade; with thresholds 10 and 11 at 300000 and 400000, a
    // slotM of 350000 gives 5760, and a slotM equal to 300000 still gives 8640 because each test
    // includes its upper bound.
    applyEventSlot(GameState.scratchA, GameState.timeThresholds[0]);
    // slotF is read here for this slot, so it must hold an entry before updateRecords is called.
    accumulateDelta(GameState.scratchA, GameState.timeThresholds[9], ((Integer) GameState.slotF.get(GameState.scratchA)).intValue());

    // Keep the best rating per level
    if (GameState.persistentVars[38] == 2880)
    {
      // persistentVars[38] equal to 2880 selects the first table, keyed by timeThresholds[0]; any
      // other value selects the second table further down. 69120 is 24 steps of 2880 and 106560 is
      // 37, which splits the first table into three ranges.
      if (GameState.timeThresholds[0] <= 69120)
      {
        // Only 2880 and 5760 have their own slots here, persistentVars 12 and 13; every other
        // value up to 69120, including zero or negative ones, goes to Fallback.updateLevelBest,
        // which takes no arguments.
        if (GameState.timeThresholds[0] == 2880)
        {
          // The strict greater-than keeps the stored value on a tie; with 5760 stored, a grade of
          // 8640 replaces it and a grade of 2880 leaves it.
          if (GameState.timeThresholds[9] > GameState.persistentVars[12])
            GameState.persistentVars[12] = GameState.timeThresholds[9];
        }
        else if (GameState.timeThresholds[0] == 5760)
        {
          if (GameState.timeThresholds[9] > GameState.persistentVars[13])
            GameState.persistentVars[13] = GameState.timeThresholds[9];
        }
        else
          Fallback.updateLevelBest();
      }
      else if (GameState.timeThresholds[0] < 106560)
      {
        // Each step of 2880 from 72000 to 103680 has its own slot: 72000 goes to
        // persistentVars[36], then 74880 through 103680 go to 54 through 64 in order.
        // FixedMath.max keeps the larger value just as the strict tests above do. Values here that
        // are not multiples of 2880 match no test and record nothing.
        if (GameState.timeThresholds[0] == 72000)
          GameState.persistentVars[36] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[36]);
        if (GameState.timeThresholds[0] == 74880)
          GameState.persistentVars[54] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[54]);
        if (GameState.timeThresholds[0] == 77760)
          GameState.persistentVars[55] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[55]);
        if (GameState.timeThresholds[0] == 80640)
          GameState.persistentVars[56] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[56]);
        if (GameState.timeThresholds[0] == 83520)
          GameState.persistentVars[57] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[57]);
        if (GameState.timeThresholds[0] == 86400)
          GameState.persistentVars[58] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[58]);
        if (GameState.timeThresholds[0] == 89280)
          GameState.persistentVars[59] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[59]);
        if (GameState.timeThresholds[0] == 92160)
          GameState.persistentVars[60] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[60]);
        if (GameState.timeThresholds[0] == 95040)
          GameState.persistentVars[61] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[61]);
        if (GameState.timeThresholds[0] == 97920)
          GameState.persistentVars[62] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[62]);
        if (GameState.timeThresholds[0] == 100800)
          GameState.persistentVars[63] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[63]);
        if (GameState.timeThresholds[0] == 103680)
          GameState.persistentVars[64] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[64]);
      }
      else
      {
        // Steps from 106560 to 138240 map to persistentVars 65 through 76; for example 112320 is
        // the third step and updates persistentVars[67]. Values above 138240 land in this branch
        // but match nothing, so no best is stored for them.
        if (GameState.timeThresholds[0] == 106560)
          GameState.persistentVars[65] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[65]);
        if (GameState.timeThresholds[0] == 109440)
          GameState.persistentVars[66] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[66]);
        if (GameState.timeThresholds[0] == 112320)
          GameState.persistentVars[67] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[67]);
        if (GameState.timeThresholds[0] == 115200)
          GameState.persistentVars[68] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[68]);
        if (GameState.timeThresholds[0] == 118080)
          GameState.persistentVars[69] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[69]);
        if (GameState.timeThresholds[0] == 120960)
          GameState.persistentVars[70] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[70]);
        if (GameState.timeThresholds[0] == 123840)
          GameState.persistentVars[71] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[71]);
        if (GameState.timeThresholds[0] == 126720)
          GameState.persistentVars[72] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[72]);
        if (GameState.timeThresholds[0] == 129600)
          GameState.persistentVars[73] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[73]);
        if (GameState.timeThresholds[0] == 132480)
          GameState.persistentVars[74] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[74]);
        if (GameState.timeThresholds[0] == 135360)
          GameState.persistentVars[75] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[75]);
        if (GameState.timeThresholds[0] == 138240)
          GameState.persistentVars[76] = (int)FixedMath.max(GameState.timeThresholds[9], GameState.persistentVars[76]);
      }
    }
    else
    {
      // The second table covers only values up to 34560, twelve steps of 2880; anything larger
      // records nothing.
      if (GameState.timeThresholds[0] <= 34560)
      {
        // The first two slots run in reverse: 2880 uses persistentVars[137] and 5760 uses 136,
        // while 8640 through 34560 run upward from 138 to 147.
        if (GameState.timeThresholds[0] == 2880)
          if (GameState.timeThresholds[9] > GameState.persistentVars[137])
            GameState.persistentVars[137] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 5760)
          if (GameState.timeThresholds[9] > GameState.persistentVars[136])
            GameState.persistentVars[136] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 8640)
          if (GameState.timeThresholds[9] > GameState.persistentVars[138])
            GameState.persistentVars[138] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 11520)
          if (GameState.timeThresholds[9] > GameState.persistentVars[139])
            GameState.persistentVars[139] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 14400)
          if (GameState.timeThresholds[9] > GameState.persistentVars[140])
            GameState.persistentVars[140] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 17280)
          if (GameState.timeThresholds[9] > GameState.persistentVars[141])
            GameState.persistentVars[141] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 20160)
          if (GameState.timeThresholds[9] > GameState.persistentVars[142])
            GameState.persistentVars[142] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 23040)
          if (GameState.timeThresholds[9] > GameState.persistentVars[143])
            GameState.persistentVars[143] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 25920)
          if (GameState.timeThresholds[9] > GameState.persistentVars[144])
            GameState.persistentVars[144] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 28800)
          if (GameState.timeThresholds[9] > GameState.persistentVars[145])
            GameState.persistentVars[145] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 31680)
          if (GameState.timeThresholds[9] > GameState.persistentVars[146])
            GameState.persistentVars[146] = GameState.timeThresholds[9];
        if (GameState.timeThresholds[0] == 34560)
          if (GameState.timeThresholds[9] > GameState.persistentVars[147])
            GameState.persistentVars[147] = GameState.timeThresholds[9];
      }
    }
    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Moves slotN into slotM by recursion. While slotN is above zero, it adds 172800 to slotM,
   * subtracts 2880 from slotN and calls itself; the call that finds slotN at or below zero adds
   * timeThresholds[2] once. With slotN 8640 and slotM 0, three steps leave slotN 0 and slotM
   * 518400 before timeThresholds[2] is added. A slotN of 4000 takes two steps and ends at -1760.
   * Recursion depth grows with slotN/2880.
   */
  public static final void advanceCounters(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;

    // Each 2880 of slotN turns into 172800 of slotM; threshold 2 is added at the end
    if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() > 0)
    {
      // slotM and slotN must both hold an entry for the slot, because the casts unbox them and a
      // missing one throws NullPointerException.
      GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 172800));
      GameState.slotN.put(GameState.scratchA, new Integer(((Integer) GameState.slotN.get(GameState.scratchA)).intValue() - 2880));
      // Each nested call saves and restores the same globals again, so unwinding leaves scratchA
      // as it was before the outermost call.
      advanceCounters(GameState.scratchA);
    }
    else
    {
      // Reached exactly once per outermost call. When slotN starts at zero or below, slotM grows
      // only by timeThresholds[2].
      GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + GameState.timeThresholds[2]));
    }
    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Shows a message ending in /Failed and lays the level out again, in this order: message,
   * showAdsAtGravity, hidden overlays, reset of every member of group 31, two thresholds set, mode
   * switch, messages for group 84, snapshot, the two sprite pairs, and reselection of every item
   * in group 69.
   */
  public static final void resetLevel(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The text joins a fixed prefix, the result of FixedMath.sin on timeThresholds[0] and a fixed
    // suffix, with the number formatted by string concatenation.
    GameApi.showMessage(("/custom/Level  " + FixedMath.sin(GameState.timeThresholds[0]) + "/Failed"));
    SolonGame.instance.showAdsAtGravity(49);
    hideOverlays(GameState.scratchA);
    // This walk appears three times in this method. The group's lock counter is raised before the
    // loop and lowered after it, entries equal to -1 are skipped, savedIndex carries the current
    // member to the callee, and the counter is clamped at zero so it never ends negative.
    IntList group = SpriteManager.groups[31];
    SpriteManager.groupLocks[31]++;

    for (int i = 0; i < group.size; i++)
      if (group.data[i] != -1)
      {
        GameState.savedIndex = group.data[i];
        setMaxSlot(GameState.savedIndex);
      }
    // The decrement must stay paired with the increment above, or the counter for group 31 stays
    // raised after this call.
    SpriteManager.groupLocks[31]--;
    if (SpriteManager.groupLocks[31] < 0)
      SpriteManager.groupLocks[31] = 0;

    // These are the same two assignments resetLevelState makes; unlike that method, this one does
    // not reseed slotN.
    GameState.timeThresholds[1] = 0;
    GameState.timeThresholds[4] = 2880;
    // The mode changes before the group 84 messages and the snapshot, so every later step follows
    // the switch.
    GameApi.setMode(1);
    IntList messageGroup = SpriteManager.groups[84];
    SpriteManager.groupLocks[84]++;

    for (int i = 0; i < messageGroup.size; i++)
      if (messageGroup.data[i] != -1)
      {
        GameState.savedIndex = messageGroup.data[i];
        showMessage(GameState.savedIndex);
      }
    SpriteManager.groupLocks[84]--;

    if (SpriteManager.groupLocks[84] < 0)
      SpriteManager.groupLocks[84] = 0;

    // createSnapshot gets the current slot and zero; the two placement calls that follow spawn
    // sprites 115 and 116, then 111 and 34.
    createSnapshot(GameState.scratchA, 0L);
    placeTwoSprites(GameState.scratchA);
    placeSprites(GameState.scratchA);
    IntList itemGroup = SpriteManager.groups[69];
    SpriteManager.groupLocks[69]++;

    for (int i = 0; i < itemGroup.size; i++)
      if (itemGroup.data[i] != -1)
      {
        GameState.savedIndex = itemGroup.data[i];
        // Each member of group 69 is selected with the flag true, using the registry fetched at
        // the top of the method.
        GameApi.selectItem(registry, GameState.savedIndex, true);
      }

    SpriteManager.groupLocks[69]--;

    if (SpriteManager.groupLocks[69] < 0)
      SpriteManager.groupLocks[69] = 0;

    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Spawns sprites 115 and 116 and centres each horizontally, then shifts each vertically. Both
   * follow one pattern: spawn at the point from getPeriodTicks and getCycleTicks, make the new
   * sprite current, measure it, move it, and restore the context before the next spawn.
   */
  public static final void placeTwoSprites(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch dispatcher = CommandDispatch.instance;
    // loadSprite receives the same start point for both sprites; only setCells below sets their
    // final positions.
    int spriteId = dispatcher.loadSprite(115, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, true);
    int outerSlot = GameState.scratchA;
    int outerCell = GameState.savedCell;
    // While the new sprite is current, savedCell holds the caller's slot and scratchA holds the
    // sprite id, so getWidthAt and getHeightAt measure the new sprite, not the caller.
    GameState.savedCell = GameState.scratchA;
    GameState.scratchA = spriteId;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Multiplying by 2880 and dividing by 5760 halves each term in long arithmetic, so x = period
    // + viewSpan/2 - width/2. With viewSpan 200000 and width 40000, x is period + 80000. The
    // constants in y net to -14400, giving y = cycle + longSpan/2 - height - 14400.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getViewSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - JitterTimer.getHeightAt(registry, GameState.scratchA) - 57600L + 43200L));

    // Restores the caller's slot and cell, so the second spawn starts from the same context as the
    // first.
    GameState.scratchA = outerSlot;
    GameState.savedCell = outerCell;
    CommandDispatch dispatcher2 = CommandDispatch.instance;
    int spriteId2 = dispatcher2.loadSprite(116, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, true);
    int outerSlot2 = GameState.scratchA;
    int outerCell2 = GameState.savedCell;
    GameState.savedCell = GameState.scratchA;
    GameState.scratchA = spriteId2;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Sprite 116 is centred the same way, but its y subtracts only half its height and adds 57600.
    // For equal heights, its y is therefore larger than sprite 115's by half the height plus
    // 72000.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getViewSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L + 28800L + 28800L));

    GameState.scratchA = outerSlot2;
    GameState.savedCell = outerCell2;
    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Spawns sprites 111 and 34 through dispatch and places them either side of the horizontal
   * centre at the same height. Only sprite 34 gets an event dispatched and its slotM and slotL
   * set.
   */
  public static final void placeSprites(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch dispatcher = CommandDispatch.instance;
    int spriteId = dispatcher.dispatch(111, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
    int outerSlot = GameState.scratchA;
    int outerCell = GameState.savedCell;
    GameState.savedCell = GameState.scratchA;
    GameState.scratchA = spriteId;
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // x = period + viewSpan/2 - width/2 - width, one full width left of the centred spot. In y,
    // height * 4320 / 2880 scales the height by 1.5 in integer arithmetic, so a height of 1000
    // adds 1500 before the final 28800.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getViewSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA)), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L + JitterTimer.getHeightAt(registry, GameState.scratchA) * 4320L / 2880L + 28800L));

    GameState.scratchA = outerSlot;
    GameState.savedCell = outerCell;
    CommandDispatch dispatcher2 = CommandDispatch.instance;
    int spriteId2 = dispatcher2.dispatch(34, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
    int outerSlot2 = GameState.scratchA;
    int outerCell2 = GameState.savedCell;
    GameState.savedCell = GameState.scratchA;
    GameState.scratchA = spriteId2;
    // dispatchEvent runs before the sprite is measured and moved, and only for sprite 34.
    dispatcher2.dispatchEvent(spriteId2);
    GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
    // Mirrors sprite 111 with the width added instead of subtracted, so each sprite sits one of
    // its own widths from its centred position.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getViewSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L + JitterTimer.getWidthAt(registry, GameState.scratchA)), (int)(JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L + JitterTimer.getHeightAt(registry, GameState.scratchA) * 4320L / 2880L + 28800L));

    // scratchA still holds spriteId2 here, so these entries are keyed by sprite 34, not by the
    // slot passed in.
    GameState.slotM.put(GameState.scratchA, new Integer(2880));
    GameState.slotL.put(GameState.scratchA, new Integer(2880));
    GameState.scratchA = outerSlot2;
    GameState.savedCell = outerCell2;
    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Reinitialises a slot's level state without resetLevel's message, ads or sprite placement. It
   * refreshes the groups, resets group 31, sets the same two thresholds, reseeds and folds slotN,
   * updates the interval maxima and dispatches event 191.
   */
  public static final void resetLevelState(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    refreshAllGroups(GameState.scratchA);
    IntList group = SpriteManager.groups[31];
    SpriteManager.groupLocks[31]++;

    for (int i = 0; i < group.size; i++)
      if (group.data[i] != -1)
      {
        GameState.savedIndex = group.data[i];
        setMaxSlot(GameState.savedIndex);
      }

    SpriteManager.groupLocks[31]--;

    if (SpriteManager.groupLocks[31] < 0)
      SpriteManager.groupLocks[31] = 0;

    GameState.timeThresholds[1] = 0;
    GameState.timeThresholds[4] = 2880;
    // This is the same seeding as updateRecords; slotM must already hold an entry for this slot,
    // since advanceCounters adds to it.
    GameState.slotN.put(GameState.scratchA, new Integer(GameState.timeThresholds[3]));

    advanceCounters(GameState.scratchA);
    // Runs after advanceCounters, so it sees slotM with the folded value.
    updateIntervalMaxima(GameState.scratchA);

    CommandDispatch dispatcher = CommandDispatch.instance;
    // dispatch gets the same start point and Integer.MAX_VALUE as the spawn calls, with 2 as its
    // sixth argument, and the returned id goes straight to dispatchEvent.
    int eventId = dispatcher.dispatch(191, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 2, true);
    dispatcher.dispatchEvent(eventId);

    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Adds 2880 to persistentVars[120] on every call. Once the counter reaches 28800 and checkName
   * returns false for "real_love", it sends that name and spawns event 285 with item 24 attached;
   * from zero, the tenth call crosses the threshold. Afterwards checkFalling runs whenever
   * timeThresholds[20] is 2880, whether or not anything was spawned.
   */
  public static final void checkRealLove(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The counter is not capped and keeps growing past 28800; a spawn also requires checkName to
    // return false.
    GameState.persistentVars[120] = GameState.persistentVars[120] + 2880;

    if (GameState.persistentVars[120] >= 28800 && !GameApi.checkName("real_love"))
    {
      GameApi.sendText("real_love");
      CommandDispatch dispatcher = CommandDispatch.instance;
      int spriteId = dispatcher.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 20, true);
      int outerSlot = GameState.scratchA;
      int outerCell = GameState.savedCell;
      GameState.savedCell = GameState.scratchA;
      GameState.scratchA = spriteId;
      dispatcher.dispatchEvent(spriteId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      // The spawned sprite receives item 24; checkFalling and checkGirlPower use the same spawn
      // with items 25 and 26.
      GameApi.attachItem(registry, GameState.persistenceHandler, 24);
      int spawnedSlot = GameState.scratchA;
      // The old slotN entry is unboxed before it is replaced, so the spawned sprite must already
      // have one, or this throws NullPointerException.
      int previousValue = (Integer) GameState.slotN.get(GameState.scratchA);
      GameState.slotN.put(GameState.scratchA, new Integer(2880));

      // refreshInstance runs only when slotN actually changed; if it already held 2880, the
      // refresh is skipped.
      if (previousValue != (long)2880)
        GameCanvas.instance.processCommand(1, spawnedSlot);

      // slotM is set to 2880 and slotL to 0 for the spawned sprite, the same values the other two
      // check methods use.
      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      GameState.slotL.put(GameState.scratchA, new Integer(0));
      GameState.scratchA = outerSlot;
      GameState.savedCell = outerCell;
    }

    // scratchA is back to the caller's slot here, so checkFalling receives that slot.
    if (GameState.timeThresholds[20] == 2880)
      checkFalling(GameState.scratchA);
    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Spawns event 285 with item 25 and slotN 5760 when checkName returns false for "falling";
   * unlike the other two checks, it keeps no counter and has no threshold.
   */
  public static final void checkFalling(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;

    if (!GameApi.checkName("falling"))
    {
      GameApi.sendText("falling");
      CommandDispatch dispatcher = CommandDispatch.instance;
      int spriteId = dispatcher.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 20, true);
      int outerSlot = GameState.scratchA;
      int outerCell = GameState.savedCell;
      GameState.savedCell = GameState.scratchA;
      GameState.scratchA = spriteId;
      dispatcher.dispatchEvent(spriteId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.attachItem(registry, GameState.persistenceHandler, 25);
      int spawnedSlot = GameState.scratchA;
      int previousValue = (Integer) GameState.slotN.get(GameState.scratchA);
      // Apart from the item number, the slotN value is the only set-up value that differs between
      // the three checks: 2880 for real_love, 5760 here and 8640 for girlPower.
      GameState.slotN.put(GameState.scratchA, new Integer(5760));

      if (previousValue != 5760)
        GameCanvas.instance.processCommand(1, spawnedSlot);

      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      GameState.slotL.put(GameState.scratchA, new Integer(0));
      GameState.scratchA = outerSlot;
      GameState.savedCell = outerCell;
    }

    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * Works like checkRealLove with counter persistentVars[121], name "girlPower", item 26 and slotN
   * 8640, but without the follow-up call to checkFalling.
   */
  public static final void checkGirlPower(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // Counts in steps of 2880 like persistentVars[120], so ten calls from zero reach 28800.
    GameState.persistentVars[121] = GameState.persistentVars[121] + 2880;

    if (GameState.persistentVars[121] >= 28800 && !GameApi.checkName("girlPower"))
    {
      GameApi.sendText("girlPower");
      CommandDispatch dispatcher = CommandDispatch.instance;
      int spriteId = dispatcher.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), 2147483647, false, 20, true);
      int outerSlot = GameState.scratchA;
      int outerCell = GameState.savedCell;
      GameState.savedCell = GameState.scratchA;
      GameState.scratchA = spriteId;
      dispatcher.dispatchEvent(spriteId);
      GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
      GameApi.attachItem(registry, GameState.persistenceHandler, 26);
      int spawnedSlot = GameState.scratchA;
      int previousValue = (Integer) GameState.slotN.get(GameState.scratchA);
      GameState.slotN.put(GameState.scratchA, new Integer(8640));

      if (previousValue != 8640)
        GameCanvas.instance.processCommand(1, spawnedSlot);

      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      GameState.slotL.put(GameState.scratchA, new Integer(0));
      GameState.scratchA = outerSlot;
      GameState.savedCell = outerCell;
    }

    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }

  /**
   * When the slot's slotV entry equals 2880, it passes the slot's x and bottom coordinates to
   * updateIfEqualBonus for every member of group 24; otherwise it does nothing. slotV must hold an
   * entry for the slot, or the unboxing throws.
   */
  public static final void applyBonus(int slot)
  {
    SpriteManager registry = GameCanvas.instance.renderer;
    int prevSlot = GameState.scratchA;
    int prevIndex = GameState.savedIndex;
    IntList prevHandler = GameState.handlerA;

    GameState.scratchA = slot;

    if (((Integer) GameState.slotV.get(GameState.scratchA)).intValue() == (long)2880)
    {
      IntList group = SpriteManager.groups[24];
      SpriteManager.groupLocks[24]++;

      for (int i = 0; i < group.size; i++)
      {
        if (group.data[i] == -1)
          continue;
        GameState.savedIndex = group.data[i];
        // scratchA stays the slot passed in while savedIndex carries the member, so every member
        // gets the same slot's coordinates, read again on each pass.
        updateIfEqualBonus(GameState.savedIndex, JitterTimer.getXAt(registry, GameState.scratchA), JitterTimer.getBottomAt(registry, GameState.scratchA));
      }

      SpriteManager.groupLocks[24]--;

      if (SpriteManager.groupLocks[24] < 0)
        SpriteManager.groupLocks[24] = 0;
    }

    GameState.scratchA = prevSlot;
    GameState.savedIndex = prevIndex;
    GameState.handlerA = prevHandler;
  }
  private SpriteManager renderer;
}
