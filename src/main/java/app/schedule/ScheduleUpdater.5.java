/*
 * Updates per-slot schedule state and the sprites and elements tied to it, reading and writing the
 * shared static fields of GameState and the game's Registry. Every public method uses the same
 * frame: it saves scratchA, currentId and handlerA, points scratchA at the given slot, does its
 * work, then restores those three before returning, so callers see them unchanged.
 * persistenceHandler is not restored and keeps the last handler fetched. The value
 * persistentVars[38] selects a mode, 2880, 5760 or another, which decides the limits, flags and
 * tables that apply. updateTransitState sets slotM to 2880 or 0 and may call applyOffsetsForSlot,
 * and markHalfDay and linkConjunctions act only on slots whose slotM is 2880.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;

/**
 * Holds only static methods; each takes a slot id and keeps no state of its own beyond the
 * GameState and Registry fields it changes.
 */
public final class ScheduleUpdater {

  /**
   * Adds a sprite for the given slot and positions it from the game's spans and the sprite's size.
   */
  public static final void drawLocation(int slot) {
    // The sprite's position depends on its own size, so the sprite must be added and activated
    // before its handler gets cells. For that block, scratchA, lastSlot and currentId point at the
    // new sprite, and they are restored afterwards, inner values first.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // addSprite returns the new sprite's id, which every later step in this method uses; scratchA
    // still holds the slot at this point.
    int spriteId = rgn.addSprite(Sprite.create(GameState.spriteRows[76], 112, 6, 180, 34, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), Integer.MAX_VALUE, GameState.dataIntRows[7], false));
    int innerScratch = GameState.scratchA;
    int innerLast = GameState.lastSlot;
    int innerId = GameState.currentId;
    // lastSlot keeps the slot while scratchA and currentId switch to the sprite, so the width and
    // height reads below measure the sprite, not the slot.
    GameState.lastSlot = GameState.scratchA;
    GameState.scratchA = spriteId;
    GameState.currentId = spriteId;
    rgn.entry(GameState.currentId).setData(GameState.dataIntTables[28]);
    CommandDispatch.activate(spriteId);
    // The handler fetched here receives the cells computed next. Example: short span 576000, long
    // span 1036800, sprite 57600 wide and 28800 high gives x = 288000 - 28800 + 57600 = 316800 and
    // y = 1036800 - 28800 - 14400 + 28800 = 1022400. The math runs in long and is cast to int, and
    // each half is floored, so a width of 5 adds 2.
    GameState.persistenceHandler = rgn.handlerFor(GameState.scratchA);
    // 2880 / 5760 halves a size: half the short span minus half the sprite width
    GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(rgn, GameState.scratchA) / 5760L + 57600L), (int)((long)JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(rgn, GameState.scratchA) - 2880L * JitterTimer.getHeightAt(rgn, GameState.scratchA) / 5760L + 28800L));
    // The sprite-block values are put back first, then the method's saved ones, so the second
    // scratchA write decides the value callers see.
    GameState.scratchA = innerScratch;
    GameState.lastSlot = innerLast;
    GameState.currentId = innerId;
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Runs both refresh handlers over every live member of group 11.
   */
  public static final void refreshGroup(int slot) {
    // Two separate passes run over group 11, so every live member gets refreshBackground before
    // any member gets layoutBoard; each pass sets currentId to the member before the call.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    IntList members = SpriteManager.groups[11];
    // The group's lock count stays raised only while the loop runs, and entries holding -1 are
    // skipped. members.size is read on every iteration, not once before the loop.
    SpriteManager.groupLocks[11]++;
    for (int i = 0; i < members.size; i++) {
      if (members.data[i] != -1) {
        GameState.currentId = members.data[i];
        refreshBackground(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[11]--;
    // The clamp keeps the lock count at zero or above after the decrement.
    if (SpriteManager.groupLocks[11] < 0) {
      SpriteManager.groupLocks[11] = 0;
    }
    // The group is fetched again from Registry.groups instead of reusing members, so the second
    // pass reads whatever list the array holds after the first pass.
    IntList boardMembers = SpriteManager.groups[11];
    SpriteManager.groupLocks[11]++;
    for (int i = 0; i < boardMembers.size; i++) {
      if (boardMembers.data[i] != -1) {
        GameState.currentId = boardMembers.data[i];
        layoutBoard(GameState.currentId);
      }
    }
    SpriteManager.groupLocks[11]--;
    if (SpriteManager.groupLocks[11] < 0) {
      SpriteManager.groupLocks[11] = 0;
    }
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Spawns an element centered on the given slot and records the slot in the element's list.
   */
  public static final void applyPeriodEvents(int slot) {
    // Spawns a child through Layout.spawn(88, ...), centers it on the slot, then passes the slot
    // id to findIndex on the child's slotM list. While this runs, lastSlot holds the slot and
    // scratchA holds the child.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    CommandDispatch current = CommandDispatch.instance;
    int childId = CommandDispatch.spawn(88, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), 2147483647, false, true);
    int innerScratch = GameState.scratchA;
    int innerLast = GameState.lastSlot;
    GameState.lastSlot = GameState.scratchA;
    GameState.scratchA = childId;
    CommandDispatch.activate(childId);
    GameState.persistenceHandler = rgn.handlerFor(GameState.scratchA);
    // The child's x is the slot's x plus half the slot's width minus half the child's width, and y
    // is worked out the same way with heights. Example: a slot at x 100000 that is 57600 wide and
    // a child 28800 wide gives 100000 + 28800 - 14400 = 114400, so the centers line up.
    GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(rgn, GameState.lastSlot) + 2880L * JitterTimer.getWidthAt(rgn, GameState.lastSlot) / 5760L - 2880L * JitterTimer.getWidthAt(rgn, GameState.scratchA) / 5760L), (int)((long)JitterTimer.getYAt(rgn, GameState.lastSlot) + 2880L * JitterTimer.getHeightAt(rgn, GameState.lastSlot) / 5760L - 2880L * JitterTimer.getHeightAt(rgn, GameState.scratchA) / 5760L));
    // The list is looked up under the child's id, the current scratchA, and is cast to PairList.
    PairList list = (PairList)GameState.slotM.get(GameState.scratchA);
    // copy a shared list before changing it
    if (list.depth > 0) {
      GameState.slotM.put(GameState.scratchA, list.clone());
      list = (PairList)GameState.slotM.get(GameState.scratchA);
    }

    // The return value of findIndex is not kept.
    list.findIndex(GameState.lastSlot);
    // The inner values are restored before the outer ones; currentId is never changed in this
    // method, so only its saved copy is written back.
    GameState.scratchA = innerScratch;
    GameState.lastSlot = innerLast;
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Compares the slot's value with the mode's limit and either sets it up or attaches item 38 or 39.
   */
  public static final void updateTransitState(int slot) {
    // The slot's slotN is compared with persistentVars[0] in mode 2880 and with
    // persistentVars[115] otherwise. At or below the limit the slot is set up; above it, item 38
    // or 39 is attached and slotM is reset to 0.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[38] == 2880L) {
      // Example: slotN 5760 with persistentVars[0] at 8640 takes this branch, while slotN 11520
      // would attach item 38. The int is widened to long before the comparison.
      if ((long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue() <= GameState.persistentVars[0]) {
        // slotM 2880 marks the slot as set up, and markHalfDay and linkConjunctions test for it.
        GameState.slotM.put(GameState.scratchA, new Integer(2880));
        // Both text fields get the same rounded timeThresholds[0]. applyRiseTime sets that value
        // from a slot's slotN, so the text shown depends on which slot last went through
        // applyRiseTime.
        rgn.entry(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
        rgn.entry(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
        // applyOffsetsForSlot runs after slotM and the texts are written, and it branches on the
        // slot's slotN, not on slotM.
        applyOffsetsForSlot(GameState.scratchA);
      } else {
        // persistenceHandler still holds this slot's handler after the method returns.
        GameState.persistenceHandler = rgn.handlerFor(GameState.scratchA);
        GameApi.attachItem(rgn, GameState.persistenceHandler, 38);
        GameState.slotM.put(GameState.scratchA, new Integer(0));
      }
    } else if ((long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue() <= GameState.persistentVars[115]) {
      GameState.slotM.put(GameState.scratchA, new Integer(2880));
      rgn.entry(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
      rgn.entry(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long)GameState.timeThresholds[0])));
      applyOffsetsForSlot(GameState.scratchA);
    } else {
      GameState.persistenceHandler = rgn.handlerFor(GameState.scratchA);
      GameApi.attachItem(rgn, GameState.persistenceHandler, 39);
      GameState.slotM.put(GameState.scratchA, new Integer(0));
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Picks the stored values that belong to the slot's step (multiples of 2880) and applies them.
   */
  public static final void applyOffsetsForSlot(int slot) {
    // Reads the slot's slotN as a step in units of 2880. For a matched step it calls placeEntries
    // and scheduleCountdown with that step's persistentVars entries, and the mode decides which
    // ranges and tables exist.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // Mode 2880 splits slotN into three ranges: below 72000 (six steps up to 17280), from 72000
    // below 106560, and from 106560 up to 138240.
    if (GameState.persistentVars[38] == 2880L) {
      // In this range the steps form an else-if chain, and each countdown is scheduled before
      // placeEntries and only when its value is positive. A value that matches no step, such as 0
      // or 20160, reaches Fallback.fail.
      if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() < 72000L) {
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
          // Example: slotN 2880 with persistentVars[135] at 0 skips the countdown and only calls
          // placeEntries with persistentVars[12].
          if (GameState.persistentVars[135] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[135]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[12]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 5760L) {
          if (GameState.persistentVars[2] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[2]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[13]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 8640L) {
          if (GameState.persistentVars[3] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[3]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[14]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 11520L) {
          if (GameState.persistentVars[4] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[4]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[15]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 14400L) {
          if (GameState.persistentVars[5] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[5]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[16]);
        } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L) {
          if (GameState.persistentVars[6] > 0L) {
            scheduleCountdown(GameState.scratchA, GameState.persistentVars[6]);
          }

          placeEntries(GameState.scratchA, GameState.persistentVars[17]);
        } else {
          // This is the only path in the method that calls Fallback.fail; the other ranges ignore
          // values they do not match.
          Fallback.fail();
        }
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() < 106560L) {
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 72000L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[36]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[77]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 74880L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[54]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[78]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 77760L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[55]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[79]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 80640L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[56]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[80]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 83520L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[57]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[81]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 86400L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[58]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[82]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 89280L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[59]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[83]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 92160L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[60]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[84]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 95040L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[61]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[85]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 97920L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[62]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[86]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 100800L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[63]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[87]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 103680L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[64]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[88]);
        }
      } else {
        // Values above 138240, or between the listed steps, match none of these checks and change
        // nothing. Example: slotN 112320 uses persistentVars[67] and persistentVars[91].
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 106560L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[65]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[89]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 109440L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[66]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[90]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 112320L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[67]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[91]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 115200L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[68]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[92]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 118080L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[69]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[93]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 120960L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[70]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[94]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 123840L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[71]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[95]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 126720L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[72]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[96]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 129600L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[73]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[97]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 132480L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[74]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[98]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 135360L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[75]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[99]);
        }

        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 138240L) {
          placeEntries(GameState.scratchA, GameState.persistentVars[76]);
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[100]);
        }
      }
    } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() < 37440L) {
      if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
        // In this range the guard reads the same variable that is later passed to placeEntries,
        // while the countdown value comes from persistentVars[123] through [134], one per step.
        if (GameState.persistentVars[137] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[123]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[137]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 5760L) {
        if (GameState.persistentVars[136] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[124]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[136]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 8640L) {
        if (GameState.persistentVars[138] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[125]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[138]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 11520L) {
        if (GameState.persistentVars[139] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[126]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[139]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 14400L) {
        if (GameState.persistentVars[140] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[127]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[140]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L) {
        if (GameState.persistentVars[141] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[128]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[141]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 20160L) {
        if (GameState.persistentVars[142] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[129]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[142]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 23040L) {
        if (GameState.persistentVars[143] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[130]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[143]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 25920L) {
        if (GameState.persistentVars[144] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[131]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[144]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 28800L) {
        if (GameState.persistentVars[145] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[132]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[145]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 31680L) {
        if (GameState.persistentVars[146] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[133]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[146]);
      } else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 34560L) {
        if (GameState.persistentVars[147] > 0L) {
          scheduleCountdown(GameState.scratchA, GameState.persistentVars[134]);
        }

        placeEntries(GameState.scratchA, GameState.persistentVars[147]);
      }
    }

    // The restore runs on every path that returns normally, including ranges that matched nothing.
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Attaches item 37 when the slot's value is 2880.
   */
  public static final void markHalfDay(int slot) {
    // Only slots whose slotM is 2880, the value updateTransitState writes when a slot is within
    // its limit, get item 37; a slot with slotM 0 is left alone.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
      // The handler is fetched only on this path, so persistenceHandler is unchanged when no item
      // is attached.
      GameState.persistenceHandler = rgn.handlerFor(GameState.scratchA);
      GameApi.attachItem(rgn, GameState.persistenceHandler, 37);
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * Stores the slot's value and passes it to every live member of group 12.
   */
  public static final void applyRiseTime(int slot) {
    // Writes the slot's slotN into timeThresholds[0] before the loops, so the group-12 members,
    // and later the text written by updateTransitState, read that value.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    // The chain of casts keeps the int value unchanged, because the step through long only widens
    // it and then narrows it back.
    GameState.timeThresholds[0] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
    // Mode 2880 passes the stored threshold to setDelayedStart. Any other mode passes the same
    // slotN value to restartCountdown, reading it again from slotN for each member.
    if (GameState.persistentVars[38] == 2880L) {
      IntList members = SpriteManager.groups[12];
      // As in refreshGroup, the lock count is raised only for the loop, -1 entries are skipped and
      // the count is clamped at zero afterwards.
      SpriteManager.groupLocks[12]++;
      for (int i = 0; i < members.size; i++) {
        if (members.data[i] != -1) {
          GameState.currentId = members.data[i];
          setDelayedStart(GameState.currentId, GameState.timeThresholds[0]);
        }
      }

      SpriteManager.groupLocks[12]--;
      if (SpriteManager.groupLocks[12] < 0) {
        SpriteManager.groupLocks[12] = 0;
      }
    } else {
      IntList members = SpriteManager.groups[12];
      SpriteManager.groupLocks[12]++;
      for (int i = 0; i < members.size; i++) {
        if (members.data[i] != -1) {
          GameState.currentId = members.data[i];
          restartCountdown(GameState.currentId, (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue());
        }
      }

      SpriteManager.groupLocks[12]--;
      if (SpriteManager.groupLocks[12] < 0) {
        SpriteManager.groupLocks[12] = 0;
      }
    }

    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }

  /**
   * When the slot's values match an enabled combination, marks the slot, spawns an element at its
   * position and records the element in the slot's list.
   */
  public static final void linkConjunctions(int slot) {
    // Requires slotM 2880 and a slotN paired with an enabled flag. Mode 2880 accepts 17280, 34560,
    // 51840 or 69120 with persistentVars[106] through [109] at 2880, mode 5760 accepts only 17280
    // or 34560 with persistentVars[116] or [117], and any other mode does nothing.
    SpriteManager rgn = GameCanvas.instance.renderer;
    int savedScratch = GameState.scratchA;
    int savedId = GameState.currentId;
    IntList savedHandler = GameState.handlerA;
    GameState.scratchA = slot;
    if (GameState.persistentVars[38] == 2880L) {
      // && binds before ||, so each slotN value is paired with its own flag and the whole choice
      // is gated by slotM. Example: slotM 2880, slotN 34560 and persistentVars[107] at 2880 pass
      // even when persistentVars[106] is 0.
      if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L && (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L && GameState.persistentVars[106] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 34560L && GameState.persistentVars[107] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 51840L && GameState.persistentVars[108] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 69120L && GameState.persistentVars[109] == 2880L)) {
        // slotK 2880 marks the slot as linked, and it is written before the spawn.
        GameState.slotK.put(GameState.scratchA, new Integer(2880));
        CommandDispatch current = CommandDispatch.instance;
        // Layout.spawn(208, ...) returns the new child's id; this overload takes an extra argument
        // 2 that the call in applyPeriodEvents does not.
        int childId = CommandDispatch.spawn(208, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), 2147483647, false, 2, true);
        int innerScratch = GameState.scratchA;
        int innerLast = GameState.lastSlot;
        GameState.lastSlot = GameState.scratchA;
        GameState.scratchA = childId;
        CommandDispatch.activate(childId);
        GameState.persistenceHandler = rgn.handlerFor(GameState.scratchA);
        // The child's x and y are set equal to the slot's, without the half-size offsets that
        // applyPeriodEvents applies.
        GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(rgn, GameState.lastSlot), JitterTimer.getYAt(rgn, GameState.lastSlot));
        // The list comes from slotI under the slot's id, and the child's id is passed to
        // findIndex. This is the reverse of applyPeriodEvents, where the slot id goes to the
        // child's slotM list.
        PairList list = (PairList)GameState.slotI.get(GameState.lastSlot);
        // A list with depth above zero is replaced by its clone before findIndex, so this slot
        // gets its own copy in slotI.
        if (list.depth > 0) {
          GameState.slotI.put(GameState.lastSlot, list.clone());
          list = (PairList)GameState.slotI.get(GameState.lastSlot);
        }

        list.findIndex(GameState.scratchA);
        GameState.scratchA = innerScratch;
        GameState.lastSlot = innerLast;
      }
    } else if (GameState.persistentVars[38] == 5760L && ((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L && (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 17280L && GameState.persistentVars[116] == 2880L || ((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 34560L && GameState.persistentVars[117] == 2880L)) {
      GameState.slotK.put(GameState.scratchA, new Integer(2880));
      CommandDispatch current = CommandDispatch.instance;
      int childId = CommandDispatch.spawn(208, JitterTimer.getPeriodTicks(rgn), JitterTimer.getCycleTicks(rgn), 2147483647, false, 2, true);
      int innerScratch = GameState.scratchA;
      int innerLast = GameState.lastSlot;
      GameState.lastSlot = GameState.scratchA;
      GameState.scratchA = childId;
      CommandDispatch.activate(childId);
      GameState.persistenceHandler = rgn.handlerFor(GameState.scratchA);
      GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(rgn, GameState.lastSlot), JitterTimer.getYAt(rgn, GameState.lastSlot));
      PairList list = (PairList)GameState.slotI.get(GameState.lastSlot);
      if (list.depth > 0) {
        GameState.slotI.put(GameState.lastSlot, list.clone());
        list = (PairList)GameState.slotI.get(GameState.lastSlot);
      }

      list.findIndex(GameState.scratchA);
      GameState.scratchA = innerScratch;
      GameState.lastSlot = innerLast;
    }

    // The restore runs whether or not a child was spawned; when one was, persistenceHandler keeps
    // the child's handler.
    GameState.scratchA = savedScratch;
    GameState.currentId = savedId;
    GameState.handlerA = savedHandler;
  }
}
