/*
 * Applies scheduled changes to a game entity identified by a slot number and to the entities tied
 * to it, working entirely through the shared static fields of GameState and Registry. Each entry
 * point saves GameState.scratchA, currentId and handlerA, points scratchA at the slot, acts, and
 * then restores the three so the caller's context is left intact. Work spreads in two ways: over a
 * numbered Registry group, whose lock counter is raised during the walk, and over the slot's
 * PairList in GameState.slotG, whose live keys receive the same sprite change as the slot itself.
 * Other entry points create new entities through CommandDispatch or Registry.registerSprite and
 * place them relative to the slot or within random ranges drawn from JitterTimer.
 */
package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;

/**
 * All entry points are static and fetch the registry from Game.instance on every call, so that
 * instance must exist before any of them runs.
 */
public final class ScheduleUpdater {
  private static ScheduleUpdater instance = null;
  private SpriteManager renderer;

  /**
   * Takes one of two branches, chosen by the flag in GameState.timeThresholds[6]. When it equals
   * 2_880 the flag is cleared to 0, so a second call in a row takes the other branch unless
   * something sets the flag again; this branch also sets timeThresholds[13] to 2_880 and ends by
   * calling placeMarker. The other branch inserts an item chosen by persistentVars[114], applies
   * alpha and layer to the slot and its followers, and runs triggerCheckTen over group 84.
   */
  public static final void applyDailyEvents(int slot) {
    SpriteManager registry = GameCanvas.instance.renderer;
    // These are saved here and written back at the end, so the caller's scratchA, currentId and
    // handlerA survive the loops below, which overwrite currentId for each entity they visit.
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.timeThresholds[6] == 2_880L) {
      // Clearing the flag first makes this branch run once each time the flag is raised to 2_880.
      GameState.timeThresholds[6] = 0;
      IntList list = SpriteManager.groups[19];
      // The lock count is raised so the group is marked in use while resetOverlays runs for each
      // member. It is lowered afterwards and clamped at 0, so an unbalanced decrement cannot leave
      // it negative.
      SpriteManager.groupLocks[19]++;
      for (int i2 = 0; i2 < list.size; i2++) {
        // Entries holding -1 are empty places in the group's array and are skipped; only the first
        // list.size entries are read.
        if (list.data[i2] != -1) {
          GameState.currentId = list.data[i2];
          resetOverlays(GameState.currentId);
        }
      }
      SpriteManager.groupLocks[19]--;
      if (SpriteManager.groupLocks[19] < 0) {
        SpriteManager.groupLocks[19] = 0;
      }
      GameState.timeThresholds[13] = 2_880;
      // The same cell value is applied first to the slot's own sprite and then, in the loop below,
      // to every live key in the slot's PairList from slotG.
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.setCell(GameState.persistenceHandler, (int) FixedMath.scaleCos(0L, 0L),
          -(int) FixedMath.scaleSin(0L, 0L));
      // currentId is saved around the follower loop because each live key is written into it
      // before its sprite is fetched; without the restore, the last key would remain in currentId.
      int savedId = GameState.currentId;
      PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
      // lock and unlock bracket the walk over the PairList. Entries that are not live are skipped,
      // so they get no cell update.
      pairs.lock();
      for (int i3 = 0; i3 < pairs.size(); i3++) {
        if (pairs.isLive(i3)) {
          GameState.currentId = pairs.keyAt(i3);
          GameState.persistenceHandler = registry.spriteOf(GameState.currentId);
          GameApi.setCell(GameState.persistenceHandler, (int) FixedMath.scaleCos(0L, 0L),
              -(int) FixedMath.scaleSin(0L, 0L));
        }
      }
      pairs.unlock();
      GameState.currentId = savedId;
      int savedSlot = GameState.scratchA;
      // The marker height is the slot's getHeightAt plus the randomBetween value, cast to int. For
      // example, a height of 5_760 and a random value of 1_000 gives 6_760.
      long time = JitterTimer.randomBetween(registry, GameState.scratchA);
      placeMarker(savedSlot,
          (int) (JitterTimer.getHeightAt(registry, GameState.scratchA) + time));
    } else {
      // persistentVars[114] equal to 2_880 selects item 10 and any other value selects item 9;
      // applyWeeklyEvents and applyMonthlyEvents make the same choice.
      if (GameState.persistentVars[114] == 2_880L) {
        GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
        GameApi.insertItem(registry, GameState.persistenceHandler, 10, true);
      } else {
        GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
        GameApi.insertItem(registry, GameState.persistenceHandler, 9, true);
      }
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      // The slot and each live follower in slotG receive the same alpha of -734_400 and layer of
      // 432_000.
      GameApi.setAlpha(GameState.persistenceHandler, -734_400);
      GameApi.setLayer(GameState.persistenceHandler, 432_000);
      int savedId = GameState.currentId;
      PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
      pairs.lock();
      for (int i3 = 0; i3 < pairs.size(); i3++) {
        if (pairs.isLive(i3)) {
          GameState.currentId = pairs.keyAt(i3);
          GameState.persistenceHandler = registry.spriteOf(GameState.currentId);
          GameApi.setAlpha(GameState.persistenceHandler, -734_400);
          GameApi.setLayer(GameState.persistenceHandler, 432_000);
        }
      }
      pairs.unlock();
      GameState.currentId = savedId;
      // Group 84 is walked under the same lock, clamp and -1 skipping rules as group 19 above,
      // calling triggerCheckTen for each member.
      IntList list = SpriteManager.groups[84];
      SpriteManager.groupLocks[84]++;
      for (int i3 = 0; i3 < list.size; i3++) {
        if (list.data[i3] != -1) {
          GameState.currentId = list.data[i3];
          triggerCheckTen(GameState.currentId);
        }
      }
      SpriteManager.groupLocks[84]--;
      if (SpriteManager.groupLocks[84] < 0) {
        SpriteManager.groupLocks[84] = 0;
      }
    }
    // This restore also undoes the currentId left by the group loops, which do not restore it
    // themselves.
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Copies one entry of persistentVars into GameState.slotF under the slot when time exactly
   * matches one of the multiples of 2_880 tested below; any other time leaves slotF unchanged. The
   * table of source indices depends on persistentVars[38]. When it is 2_880, times 2_880 through
   * 69_120 map in order to indices 12 through 35, so time 8_640, the third step, copies
   * persistentVars[14]. Otherwise only times up to 34_560 are handled, using indices 136 to 147.
   */
  public static final void applyEventSlot(int slot, long time) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[38] == 2_880L) {
      // Splitting at 34_560 only narrows which comparisons run. Every test is an exact match, so
      // at most one put happens per call.
      if (time <= 34_560L) {
        if (time == 2_880L) {
          // The boxed value replaces whatever slotF already held for the slot.
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[12]));
        }
        if (time == 5_760L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[13]));
        }
        if (time == 8_640L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[14]));
        }
        if (time == 11_520L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[15]));
        }
        if (time == 14_400L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[16]));
        }
        if (time == 17_280L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[17]));
        }
        if (time == 20_160L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[18]));
        }
        if (time == 23_040L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[19]));
        }
        if (time == 25_920L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[20]));
        }
        if (time == 28_800L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[21]));
        }
        if (time == 31_680L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[22]));
        }
        if (time == 34_560L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[23]));
        }
      } else {
        // Times above 34_560 continue the same sequence: 37_440, the thirteenth step, reads index
        // 24, and 69_120, the twenty-fourth step, reads index 35. A time that is not a step, or
        // that is above 69_120, writes nothing.
        if (time == 37_440L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[24]));
        }
        if (time == 40_320L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[25]));
        }
        if (time == 43_200L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[26]));
        }
        if (time == 46_080L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[27]));
        }
        if (time == 48_960L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[28]));
        }
        if (time == 51_840L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[29]));
        }
        if (time == 54_720L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[30]));
        }
        if (time == 57_600L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[31]));
        }
        if (time == 60_480L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[32]));
        }
        if (time == 63_360L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[33]));
        }
        if (time == 66_240L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[34]));
        }
        if (time == 69_120L) {
          GameState.slotF.put(GameState.scratchA,
              new Integer(GameState.persistentVars[35]));
        }
      }
    } else if (time <= 34_560L) {
      // In this table the first two steps are crossed: 2_880 reads index 137 and 5_760 reads index
      // 136. From 8_640 on, the index rises by one per step, ending with 34_560 reading index 147.
      if (time == 2_880L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[137]));
      }
      if (time == 5_760L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[136]));
      }
      if (time == 8_640L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[138]));
      }
      if (time == 11_520L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[139]));
      }
      if (time == 14_400L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[140]));
      }
      if (time == 17_280L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[141]));
      }
      if (time == 20_160L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[142]));
      }
      if (time == 23_040L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[143]));
      }
      if (time == 25_920L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[144]));
      }
      if (time == 28_800L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[145]));
      }
      if (time == 31_680L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[146]));
      }
      if (time == 34_560L) {
        GameState.slotF.put(GameState.scratchA,
            new Integer(GameState.persistentVars[147]));
      }
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Draws a value into slotN for the slot and creates one of five entity kinds depending on it.
   * Values 0 and 8_640 register a new Sprite built from tileSets 97 or 100, while 2_880, 5_760 and
   * 11_520 dispatch codes 94, 91 and 93 through CommandDispatch; any other value creates nothing.
   * Each new entity gets dispatchEvent and is placed with its x at minus its own width, so its
   * right edge sits at 0. Its y is drawn between time and extra, and it is then passed to
   * randomizeOffset.
   */
  public static final void applyRangedEvents(int slot, long time, long extra) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The stored value is setJitterRandomRange over 0 to 11_520 plus getJitterTicks(0), cast to
    // int. The branches below read it back from slotN rather than from a local.
    GameState.slotN.put(GameState.scratchA,
        new Integer((int) ((long) JitterTimer.setJitterRandomRange(0, 0L, 11_520L)
            + JitterTimer.getJitterTicks(0))));
    // The boxed value is compared exactly, so a draw of, for example, 3_000 matches no branch and
    // only the slotN entry changes.
    if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
      int newId = registry.registerSprite(Sprite
          .create(GameState.tileSets[97], 90, 6, 172, 44,
              JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry),
          Integer.MAX_VALUE, null,
          false));
      // While the new sprite is set up, savedId holds the slot that created it, and scratchA and
      // currentId hold the new id, so dispatchEvent and the position code act on the new entity.
      // All three are put back after randomizeOffset.
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.savedId;
      int savedId = GameState.currentId;
      GameState.savedId = GameState.scratchA;
      GameState.scratchA = newId;
      GameState.currentId = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      // Example: a new sprite of width 8_000 is placed at x = -8_000. Its y is the jitter draw
      // over time to extra plus getJitterTicks(0), cast to int.
      GameApi.setPosition(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.savedId = savedSelection;
      GameState.currentId = savedId;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2_880L) {
      // The dispatch branches save and restore only scratchA and savedId; currentId is not pointed
      // at the new id in these branches.
      CommandDispatch dispatcher = CommandDispatch.instance;
      // Apart from the code, 94 here, the arguments are the same in all three dispatch branches:
      // the registry's period and cycle ticks, Integer.MAX_VALUE, false, 6 and true.
      int newId = CommandDispatch.dispatch(94,
          JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.savedId;
      GameState.savedId = GameState.scratchA;
      GameState.scratchA = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.setPosition(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.savedId = savedSelection;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 5_760L) {
      CommandDispatch dispatcher = CommandDispatch.instance;
      int newId = CommandDispatch.dispatch(91,
          JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.savedId;
      GameState.savedId = GameState.scratchA;
      GameState.scratchA = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.setPosition(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.savedId = savedSelection;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 8_640L) {
      // Same steps as the value-0 branch, but the sprite is built from tileSets[100] with
      // different numeric arguments.
      int newId = registry.registerSprite(Sprite
          .create(GameState.tileSets[100], 97, 6, 119, 30,
              JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry),
          Integer.MAX_VALUE, null,
          false));
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.savedId;
      int savedId = GameState.currentId;
      GameState.savedId = GameState.scratchA;
      GameState.scratchA = newId;
      GameState.currentId = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.setPosition(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.savedId = savedSelection;
      GameState.currentId = savedId;
    } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 11_520L) {
      CommandDispatch dispatcher = CommandDispatch.instance;
      int newId = CommandDispatch.dispatch(93,
          JitterTimer.getPeriodTicks(registry),
          JitterTimer.getCycleTicks(registry), 2147483647, false, 6, true);
      int savedScratch = GameState.scratchA;
      int savedSelection = GameState.savedId;
      GameState.savedId = GameState.scratchA;
      GameState.scratchA = newId;
      CommandDispatch.dispatchEvent(newId);
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.setPosition(GameState.persistenceHandler,
          (int) (0L - JitterTimer.getWidthAt(registry, GameState.scratchA)),
          (int) ((long) JitterTimer.setJitterRandomRange(0, time, extra)
              + JitterTimer.getJitterTicks(0)));
      randomizeOffset(GameState.scratchA);
      GameState.scratchA = savedScratch;
      GameState.savedId = savedSelection;
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Inserts the item chosen by persistentVars[114] and runs triggerCheckTen over group 84. It then
   * gives the slot and every live key in its slotG list the same velocity, followed by the same
   * cell. It matches applyMonthlyEvents step for step except for the sign of the cell's first
   * coordinate, which is positive here and negative there.
   */
  public static final void applyWeeklyEvents(int slot) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[114] == 2_880L) {
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 10, true);
    } else {
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 9, true);
    }
    IntList list = SpriteManager.groups[84];
    SpriteManager.groupLocks[84]++;
    for (int i2 = 0; i2 < list.size; i2++) {
      if (list.data[i2] != -1) {
        GameState.currentId = list.data[i2];
        triggerCheckTen(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[84]--;
    if (SpriteManager.groupLocks[84] < 0) {
      SpriteManager.groupLocks[84] = 0;
    }
    GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
    // The velocity components come from scaleCos and scaleSin of the same two constants, with the
    // second one negated. The identical pair is recomputed for every follower.
    GameApi.setVelocity(GameState.persistenceHandler,
        (int) FixedMath.scaleCos(432_000L, 777_600L),
        -(int) FixedMath.scaleSin(432_000L, 777_600L));
    int savedId = GameState.currentId;
    PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs.lock();
    for (int i3 = 0; i3 < pairs.size(); i3++) {
      if (pairs.isLive(i3)) {
        GameState.currentId = pairs.keyAt(i3);
        GameState.persistenceHandler = registry.spriteOf(GameState.currentId);
        GameApi.setVelocity(GameState.persistenceHandler,
            (int) FixedMath.scaleCos(432_000L, 777_600L),
            -(int) FixedMath.scaleSin(432_000L, 777_600L));
      }
    }
    pairs.unlock();
    GameState.currentId = savedId;
    GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
    // Both cell coordinates follow one pattern: 734_400 times roundToUnit of a sine or cosine of
    // Scale.roundToUnits(28_800) scaled by 2_880, then divided by 2_880. Only the second
    // coordinate is negated, and the trailing + 0 changes nothing.
    GameApi.setCell(GameState.persistenceHandler,
        (int) (734_400L
                * FixedMath.roundToUnit(
                    FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0,
        (int) (0L - 734_400L
                * FixedMath.roundToUnit(
                    FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0);
    // The same slotG list is locked and walked a second time, because the velocity pass has
    // already unlocked it. Followers therefore receive velocity and cell in two separate passes.
    int savedId2 = GameState.currentId;
    PairList pairs2 = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs2.lock();
    for (int i4 = 0; i4 < pairs2.size(); i4++) {
      if (pairs2.isLive(i4)) {
        GameState.currentId = pairs2.keyAt(i4);
        GameState.persistenceHandler = registry.spriteOf(GameState.currentId);
        GameApi.setCell(GameState.persistenceHandler,
            (int) (734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0,
            (int) (0L - 734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0);
      }
    }
    pairs2.unlock();
    GameState.currentId = savedId2;
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Sets the slot's slotN entry to 2_880 only when time is exactly 2_880. Any other time changes
   * nothing beyond saving and restoring the shared context.
   */
  public static final void markEventSlot(int slot, long time) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (2_880L == time) {
      GameState.slotN.put(GameState.scratchA, new Integer(2_880));
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Creates an entity with CommandDispatch code 137 and positions it against the slot's sprite;
   * during setup savedId holds the slot and scratchA holds the new id. The new entity is centered
   * horizontally on time, clamped to the slot's span from getXAt to getXAt plus getWidthAt. It
   * then copies the slot's count and bottom into its own cell and is looked up in the slot's list
   * in GameState.caches.
   */
  public static final void scheduleTimedEvent(int slot, long time, long extra) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch dispatcher = CommandDispatch.instance;
    int newId = CommandDispatch.dispatch(137,
        JitterTimer.getPeriodTicks(registry),
        JitterTimer.getCycleTicks(registry),
        2147483647, false, 30, true);
    int savedScratch = GameState.scratchA;
    int savedSelection = GameState.savedId;
    GameState.savedId = GameState.scratchA;
    GameState.scratchA = newId;
    CommandDispatch.dispatchEvent(newId);
    // Right-side clamp: a time past the slot's right edge is replaced by that edge. 2_880 * width
    // / 5_760 is half the new entity's width, so subtracting it centers the new entity on the
    // chosen x. Example: with slot x 100, slot width 50 and new width 20, time 200 gives x 140 and
    // time 120 gives x 110.
    if (time > (long) JitterTimer.getXAt(registry, GameState.savedId)
        + JitterTimer.getWidthAt(registry, GameState.savedId)) {
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      // y is extra minus the new entity's height plus 20_160, so y plus height always equals extra
      // plus 20_160 in both branches.
      GameApi.setPosition(GameState.persistenceHandler,
          (int) (JitterTimer.getXAt(registry, GameState.savedId)
              + JitterTimer.getWidthAt(registry, GameState.savedId)
              - 2_880L
                  * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5_760L),
          (int) (extra
              - JitterTimer.getHeightAt(registry, GameState.scratchA)
              + 20_160L));
    } else {
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      // Left-side clamp: max keeps time from going below the slot's x. In the example above, time
      // 80 gives max(100, 80) - 10 = 90.
      GameApi.setPosition(GameState.persistenceHandler,
          (int) (FixedMath.max(JitterTimer.getXAt(registry, GameState.savedId), time)
              - 2_880L
                  * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5_760L),
          (int) (extra
              - JitterTimer.getHeightAt(registry, GameState.scratchA)
              + 20_160L));
    }
    GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
    // getCountAt and getBottomAt are read from the slot in savedId, not from the new entity, so
    // the new entity takes these values from the slot that created it.
    GameApi.setCell(GameState.persistenceHandler,
        JitterTimer.getCountAt(registry, GameState.savedId) + 0,
        JitterTimer.getBottomAt(registry, GameState.savedId) + 0);
    // This needs an entry in caches for the slot; if the entry is missing, pairs is null and
    // reading pairs.depth throws NullPointerException.
    PairList pairs =
        (PairList) GameState.caches.get(GameState.savedId);
    // A list still in use is copied before it is changed
    if (pairs.depth > 0) {
      GameState.caches.put(GameState.savedId, pairs.clone());
      pairs = (PairList) GameState.caches.get(GameState.savedId);
    }
    // findIndex runs on the list currently stored in caches. After the copy above, that list is a
    // separate object from any list whose depth was above zero.
    pairs.findIndex(GameState.scratchA);
    // scratchA is first set back to the slot and then to the caller's value, so the caller sees no
    // change.
    GameState.scratchA = savedScratch;
    GameState.savedId = savedSelection;
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * Follows the same steps as applyWeeklyEvents, but negates both cell coordinates, so the slot
   * and its followers end at the x opposite to the one that method sets.
   */
  public static final void applyMonthlyEvents(int slot) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[114] == 2_880L) {
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 10, true);
    } else {
      GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
      GameApi.insertItem(registry, GameState.persistenceHandler, 9, true);
    }
    IntList list = SpriteManager.groups[84];
    SpriteManager.groupLocks[84]++;
    for (int i2 = 0; i2 < list.size; i2++) {
      if (list.data[i2] != -1) {
        GameState.currentId = list.data[i2];
        triggerCheckTen(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[84]--;
    if (SpriteManager.groupLocks[84] < 0) {
      SpriteManager.groupLocks[84] = 0;
    }
    GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
    GameApi.setVelocity(GameState.persistenceHandler,
        (int) FixedMath.scaleCos(432_000L, 777_600L),
        -(int) FixedMath.scaleSin(432_000L, 777_600L));
    int savedId = GameState.currentId;
    PairList pairs = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs.lock();
    for (int i3 = 0; i3 < pairs.size(); i3++) {
      if (pairs.isLive(i3)) {
        GameState.currentId = pairs.keyAt(i3);
        GameState.persistenceHandler = registry.spriteOf(GameState.currentId);
        GameApi.setVelocity(GameState.persistenceHandler,
            (int) FixedMath.scaleCos(432_000L, 777_600L),
            -(int) FixedMath.scaleSin(432_000L, 777_600L));
      }
    }
    pairs.unlock();
    GameState.currentId = savedId;
    GameState.persistenceHandler = registry.spriteOf(GameState.scratchA);
    // Both coordinates are negated here; in applyWeeklyEvents only the second one is.
    GameApi.setCell(GameState.persistenceHandler,
        (int) (0L - 734_400L
                * FixedMath.roundToUnit(
                    FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0,
        (int) (0L - 734_400L
                * FixedMath.roundToUnit(
                    FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
            / 2_880L) + 0);
    int savedId2 = GameState.currentId;
    PairList pairs2 = (PairList) GameState.slotG.get(GameState.scratchA);
    pairs2.lock();
    for (int i4 = 0; i4 < pairs2.size(); i4++) {
      if (pairs2.isLive(i4)) {
        GameState.currentId = pairs2.keyAt(i4);
        GameState.persistenceHandler = registry.spriteOf(GameState.currentId);
        GameApi.setCell(GameState.persistenceHandler,
            (int) (0L - 734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.sin((long) Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0,
            (int) (0L - 734_400L
                    * FixedMath.roundToUnit(
                        FixedMath.cos(Scale.roundToUnits(28_800L)) * 2_880L)
                / 2_880L) + 0);
      }
    }
    pairs2.unlock();
    GameState.currentId = savedId2;
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }

  /**
   * When time is exactly 2_880, resets the slot's slotN entry to 0 and sets the color of every
   * member of group 48 to 0. The walk uses the same lock, clamp and -1 skipping as the other group
   * walks. Any other time does nothing.
   */
  public static final void clearEventSlot(int slot, long time) {
    SpriteManager registry = GameCanvas.instance.renderer;
    int previousScratch = GameState.scratchA;
    int previousId = GameState.currentId;
    IntList previousHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (2_880L == time) {
      GameState.slotN.put(GameState.scratchA, new Integer(0));
      IntList list = SpriteManager.groups[48];
      SpriteManager.groupLocks[48]++;
      for (int i2 = 0; i2 < list.size; i2++) {
        if (list.data[i2] != -1) {
          // Each member overwrites currentId here; the restore at the end of the method undoes
          // this.
          GameState.currentId = list.data[i2];
          GameState.persistenceHandler = registry.spriteOf(GameState.currentId);
          GameApi.setColor(GameState.persistenceHandler, 0);
        }
      }
      SpriteManager.groupLocks[48]--;
      if (SpriteManager.groupLocks[48] < 0) {
        SpriteManager.groupLocks[48] = 0;
      }
    }
    GameState.scratchA = previousScratch;
    GameState.currentId = previousId;
    GameState.handlerA = previousHandler;
  }
}
