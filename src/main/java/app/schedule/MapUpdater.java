/*
 * Turns raw touch input into per-frame gesture phases and hands each phase to tile sprites and
 * entity groups. onTouch writes events into a five-slot ring of reused Point3 entries (x, y and a
 * type in z), merging moves into the newest unread entry. update, called each frame with the
 * elapsed time, polls at most one entry, clamps it to the view and adds scroll to get absolute
 * coordinates, then derives phase 1 when a gesture starts, 2 while it moves and 4 when it ends.
 * For a non-zero phase, scanTiles first lets the topmost visible sprite whose layout flags ask for
 * that phase run its per-tag handlers through dispatchTile, and then updateEntities applies
 * group-wide rules. Both read and write global state shared with the handlers they call:
 * GameState.scratchA, currentId, persistenceHandler, the GameState slot maps and the SpriteManager
 * group locks. While a scene is active, update ends the current gesture once and drops further
 * touches until the queue drains.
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
import app.core.UiSprite;

import java.util.Vector;

/**
 * Owned by one HudManager; onTouch feeds input, update consumes it once per frame, and reset
 * discards all queued input and the retained tile.
 */
class MapUpdater {
   /**
    * Turned into period = (zoom + 1) * 2880, which equals 2880 only when zoom is 0; almost every
    * rule below requires period == 2880, so with any other zoom most entity and tile rules do
    * nothing.
    */
   private final int zoom;
   /**
    * Accumulates frame deltas while the current entry is a move; update keeps only the remainder
    * modulo 20 each time it reaches 20, which throttles the cursor snapshot. It has one element,
    * so clearTimers and advanceTimers touch index 0 only.
    */
   private long[] timers;
   /**
    * True from the frame a start entry is processed until an end entry is processed; a repeated
    * start while true yields phase 0, and an end only yields phase 4 when this is true.
    */
   private boolean wasMoving;
   /**
    * Last entry returned by pollEntry. It stays set after the queue empties, so a gesture whose
    * last entry is a move keeps producing phase 2 on every later frame.
    */
   private Point3 currentEntry;
   /**
    * Ring buffer of five entries; onTouch only counts four of them as usable when deciding whether
    * a split gesture still fits.
    */
   private Point3[] entries;
   /**
    * Coordinates of the most recent type 1 entry, whether it was pushed or produced by overwriting
    * the newest entry.
    */
   private Point3 anchor;
   /**
    * Sprite kept from a phase 1 scan (flag 8) so later phases can call it again; lastTileId guards
    * against the sprite being reused for something else.
    */
   Sprite lastTile;
   private boolean paused;
   /**
    * Incremented for each pushed type 1 entry and decremented for each polled type 4 entry;
    * onTouch ignores input while it is above 1 and the newest entry has type 4.
    */
   private int typeCount;
   /**
    * Slot most recently written by pushEntry, null before the first push and after reset. Whenever
    * queuedCount is above 0 it has not been polled yet, because reads go oldest first.
    */
   private Point3 pendingEntry;
   /**
    * Both ring indices start at -1 so that the first advance, (−1 + 1) % 5, lands on slot 0.
    */
   private int writeIndex;
   private int readIndex;
   /**
    * Number of written but unpolled entries; pollEntry returns null when it is 0.
    */
   private int queuedCount;
   /**
    * Sprite whose visibility checkVisible is testing; the cached test bits in stateFlags and
    * resultFlags apply only to this sprite and are cleared by setZone.
    */
   UiSprite zone;
   private int lastX;
   private int lastY;
   private long lastTime;
   /**
    * Entry position in screen space after scaling and clamping to [0, 691200] by [0, 1152000].
    */
   private int viewX;
   private int viewY;
   /**
    * viewX and viewY plus the current scroll, recomputed every frame in updateView even without a
    * new entry.
    */
   private int absX;
   private int absY;
   /**
    * Bit 1 records that the rectangle test has run for the current zone, with its outcome in bit 1
    * of resultFlags, so the same sprite is not tested twice in one scan.
    */
   private int stateFlags;
   private int resultFlags;
   /**
    * Copy of lastTile.id taken when it was stored; a later mismatch means the sprite object now
    * stands for another tile, so it is not dispatched again.
    */
   int lastTileId;
   /**
    * View position [x, y] saved at the last throttle tick of phase 2; the phase 2 rules run only
    * when the current view position differs from it. clearTimers sets cursors[0] to -1.
    */
   private int[] cursors;
   final HudManager world;
   private boolean flagP;

   /**
    * Starts with an empty queue, both ring indices at -1 and no retained tile; nothing is queued
    * until onTouch runs.
    */
   public MapUpdater(HudManager world, int zoom) {
      this.world = world;
      this.stateFlags = 0;
      this.resultFlags = 0;
      this.wasMoving = false;
      this.flagP = false;
      this.writeIndex = -1;
      this.readIndex = -1;
      this.queuedCount = 0;
      this.typeCount = 0;
      this.lastTime = 0L;
      this.entries = new Point3[5];
      this.anchor = new Point3();
      this.timers = new long[1];
      this.cursors = new int[2];
      this.zoom = zoom;

      // Allocates every ring slot up front; pushEntry only overwrites a slot through set and never
      // allocates.
      for(int index = 0; index < this.entries.length; ++index) {
         this.entries[index] = new Point3();
      }

   }

   /**
    * Converts both coordinate differences from dp to px before squaring, so the result is in
    * square pixels; for pixel offsets of 200 and 150 it returns 40000 + 22500 = 62500, which
    * exceeds the 57600 that onTouch compares it with.
    */
   private int distanceSquared(int x, int y, Point3 entry) {
      int dx = Scale.dpToPx(Math.abs(entry.x - x));
      int dy = Scale.dpToPx(Math.abs(entry.y - y));
      return dx * dx + dy * dy;
   }

   /**
    * Reads packed layout flags for the sprite's first tag only: tag 7 reads layoutData[0], tag 9
    * reads layoutData[2], and a tag below 7 or past the table gives 0, which scanTiles treats as
    * wanting no phase.
    */
   private int tileRadius(Sprite sprite) {
      int index = sprite.tileIndices[0] - 7;
      return index < HudManager.layoutData.length && index >= 0 ? HudManager.layoutData[index] : 0;
   }

   /**
    * Runs every group-wide rule for one phase using the frame's coordinates. Each block walks one
    * SpriteManager group, sets GameState.scratchA to each live id and calls out to
    * ScheduleUpdater, GameApi or ButtonHandlers, so the blocks depend on the order they appear in
    * and on state left by scanTiles earlier in the same frame.
    */
   private void updateEntities(int phase) {
      int x = this.viewX;
      int y = this.viewY;
      int absX = this.absX;
      int absY = this.absY;
      // Equals 2880 only when zoom is 0; for zoom 1 it is 5760 and every period == 2880 test below
      // fails.
      int period = (this.zoom + 1) * 2880;
      if (phase == 1) {
         // Raising the group's lock count while iterating and lowering it afterwards is the
         // pattern every group walk here follows; the count is clamped at 0 after the decrement so
         // an unbalanced release elsewhere cannot leave it negative.
         IntList list = SpriteManager.groups[24];
         ++SpriteManager.groupLocks[24];

         for(int idx = 0; idx < list.size; ++idx) {
            // Slots holding -1 and ids present in SpriteManager.idPool are skipped; the rest
            // become the global scratchA that the called helpers read.
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880) {
                  // Both absolute coordinates must be past the stage period or cycle plus the
                  // canvas span, minus 86400, for slotR2 to become 2880; otherwise it is reset to
                  // 0.
                  if ((long)absX > JitterTimer.getPeriodTicks(this.world.stage) + JitterTimer.getShortSpan(GameCanvas.instance) - 86400L && (long)absY > JitterTimer.getCycleTicks(this.world.stage) + JitterTimer.getLongSpan(GameCanvas.instance) - 86400L) {
                     GameState.slotR2.put(GameState.scratchA, new Integer(2880));
                  } else {
                     GameState.slotR2.put(GameState.scratchA, new Integer(0));
                  }

                  // slotZ2 is set to 2880 on every start for these entities and cleared back to 0
                  // on every release by the phase 4 block below.
                  GameState.slotZ2.put(GameState.scratchA, new Integer(2880));
                  // slotR2 was written just above, so advanceDay only runs when the corner test
                  // failed, absY lies beyond the cycle ticks plus the entity's slotI, and
                  // timeThresholds[4] is 0.
                  if ((long)absY > (long)JitterTimer.getCycleTicks(this.world.stage) + (long)(Integer)GameState.slotI.get(GameState.scratchA) && GameState.timeThresholds[4] == 0L && (long)(Integer)GameState.slotR2.get(GameState.scratchA) == 0L) {
                     ScheduleUpdater.advanceDay(GameState.scratchA);
                  }
               }
            }
         }

         --SpriteManager.groupLocks[24];
         if (SpriteManager.groupLocks[24] < 0) {
            SpriteManager.groupLocks[24] = 0;
         }
      }

      // On release each group 24 entity's slotA grows by 144000; for example 0 becomes 144000
      // after the first release and 288000 after the second.
      if (phase == 4) {
         IntList list = SpriteManager.groups[24];
         ++SpriteManager.groupLocks[24];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880) {
                  GameState.slotA.put(GameState.scratchA, new Integer((Integer)GameState.slotA.get(GameState.scratchA) + 144000));
                  // The layer change only applies while slotN is 0 and slotA differs from the
                  // stage's bottom value for this entity.
                  if ((long)(Integer)GameState.slotN.get(GameState.scratchA) == 0L) {
                     if ((long)(Integer)GameState.slotA.get(GameState.scratchA) != JitterTimer.getBottomAt(this.world.stage, GameState.scratchA)) {
                        if ((long)(Integer)GameState.slotA.get(GameState.scratchA) != JitterTimer.getBottomAt(this.world.stage, GameState.scratchA)) {
                           // Moves the entity itself and then every live member of its slotG and
                           // slotB pair lists to the same layer.
                           GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                           GameApi.setLayer(GameState.persistenceHandler, 864000);
                           // currentId is global state read by the member calls. It is saved
                           // before and restored after each member loop so the caller's index
                           // survives.
                           int previousIndex = GameState.currentId;
                           // Each pair list is locked while its keys are walked and unlocked
                           // afterwards; slots that are not live are skipped.
                           PairList groupMembers = (PairList)GameState.slotG.get(GameState.scratchA);
                           groupMembers.lock();

                           for(int j = 0; j < groupMembers.size(); ++j) {
                              if (groupMembers.isLive(j)) {
                                 GameState.currentId = groupMembers.keyAt(j);
                                 GameState.persistenceHandler = this.world.stage.getSprite(GameState.currentId);
                                 GameApi.setLayer(GameState.persistenceHandler, 864000);
                              }
                           }

                           groupMembers.unlock();
                           GameState.currentId = previousIndex;
                           // Saves currentId again before the second member walk so it is restored
                           // once more after the slotB loop.
                           previousIndex = GameState.currentId;
                           PairList linkedMembers = (PairList)GameState.slotB.get(GameState.scratchA);
                           linkedMembers.lock();

                           for(int j = 0; j < linkedMembers.size(); ++j) {
                              if (linkedMembers.isLive(j)) {
                                 GameState.currentId = linkedMembers.keyAt(j);
                                 GameState.persistenceHandler = this.world.stage.getSprite(GameState.currentId);
                                 GameApi.setLayer(GameState.persistenceHandler, 864000);
                              }
                           }

                           linkedMembers.unlock();
                           GameState.currentId = previousIndex;
                        } else {
                           GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                           GameApi.setAlpha(GameState.persistenceHandler, (int)((long)(Integer)GameState.slotA.get(GameState.scratchA) + 144000L) + 0);
                           int previousIndex = GameState.currentId;
                           PairList groupMembers = (PairList)GameState.slotG.get(GameState.scratchA);
                           groupMembers.lock();

                           for(int j = 0; j < groupMembers.size(); ++j) {
                              if (groupMembers.isLive(j)) {
                                 GameState.currentId = groupMembers.keyAt(j);
                                 GameState.persistenceHandler = this.world.stage.getSprite(GameState.currentId);
                                 GameApi.setAlpha(GameState.persistenceHandler, (int)((long)(Integer)GameState.slotA.get(GameState.scratchA) + 144000L) + 0);
                              }
                           }

                           groupMembers.unlock();
                           GameState.currentId = previousIndex;
                           previousIndex = GameState.currentId;
                           PairList linkedMembers = (PairList)GameState.slotB.get(GameState.scratchA);
                           linkedMembers.lock();

                           for(int j = 0; j < linkedMembers.size(); ++j) {
                              if (linkedMembers.isLive(j)) {
                                 GameState.currentId = linkedMembers.keyAt(j);
                                 GameState.persistenceHandler = this.world.stage.getSprite(GameState.currentId);
                                 GameApi.setAlpha(GameState.persistenceHandler, (int)((long)(Integer)GameState.slotA.get(GameState.scratchA) + 144000L) + 0);
                              }
                           }

                           linkedMembers.unlock();
                           GameState.currentId = previousIndex;
                        }
                     }
                  }

                  // Cleared for every group 24 entity on release when period is 2880, whether or
                  // not the layer update ran.
                  GameState.slotZ2.put(GameState.scratchA, new Integer(0));
               }
            }
         }

         --SpriteManager.groupLocks[24];
         if (SpriteManager.groupLocks[24] < 0) {
            SpriteManager.groupLocks[24] = 0;
         }

      }

      // On start, group 21 entities pick a branch from their slotN counter, which this block then
      // raises by 2880.
      if (phase == 1) {
         IntList list = SpriteManager.groups[21];
         ++SpriteManager.groupLocks[21];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880) {
                  // Requires absY past the stage cycle ticks plus 158400 and timeThresholds[0]
                  // equal to 2880; otherwise only the counter increment below happens.
                  if ((long)absY > JitterTimer.getCycleTicks(this.world.stage) + 158400L && GameState.timeThresholds[0] == 2880L) {
                     // With slotN 0 and persistentVars[38] equal to 2880, every item in groups 103
                     // and 247 is selected, then timers and bars are set up for the entity.
                     if ((Integer)GameState.slotN.get(GameState.scratchA) == 0) {
                        if (GameState.persistentVars[38] == 2880L) {
                           IntList first = SpriteManager.groups[103];
                           ++SpriteManager.groupLocks[103];

                           for(int j = 0; j < first.size; ++j) {
                              if (first.data[j] != -1) {
                                 GameState.currentId = first.data[j];
                                 GameApi.selectItem(this.world.stage, GameState.currentId, true);
                              }
                           }

                           --SpriteManager.groupLocks[103];
                           if (SpriteManager.groupLocks[103] < 0) {
                              SpriteManager.groupLocks[103] = 0;
                           }

                           IntList second = SpriteManager.groups[247];
                           ++SpriteManager.groupLocks[247];

                           for(int j = 0; j < second.size; ++j) {
                              if (second.data[j] != -1) {
                                 GameState.currentId = second.data[j];
                                 GameApi.selectItem(this.world.stage, GameState.currentId, true);
                              }
                           }

                           --SpriteManager.groupLocks[247];
                           if (SpriteManager.groupLocks[247] < 0) {
                              SpriteManager.groupLocks[247] = 0;
                           }

                           // Runs after both selection loops, with scratchA still holding the
                           // group 21 entity, since the loops only change currentId.
                           ScheduleUpdater.setupTimersAndBars(GameState.scratchA);
                        }
                     } else if ((long)(Integer)GameState.slotN.get(GameState.scratchA) == 2880L && GameState.persistentVars[38] == 2880L) {
                        IntList first = SpriteManager.groups[104];
                        ++SpriteManager.groupLocks[104];

                        for(int j = 0; j < first.size; ++j) {
                           if (first.data[j] != -1) {
                              GameState.currentId = first.data[j];
                              GameApi.selectItem(this.world.stage, GameState.currentId, true);
                           }
                        }

                        --SpriteManager.groupLocks[104];
                        if (SpriteManager.groupLocks[104] < 0) {
                           SpriteManager.groupLocks[104] = 0;
                        }

                        IntList second = SpriteManager.groups[105];
                        ++SpriteManager.groupLocks[105];

                        for(int j = 0; j < second.size; ++j) {
                           if (second.data[j] != -1) {
                              GameState.currentId = second.data[j];
                              GameApi.selectItem(this.world.stage, GameState.currentId, true);
                           }
                        }

                        --SpriteManager.groupLocks[105];
                        if (SpriteManager.groupLocks[105] < 0) {
                           SpriteManager.groupLocks[105] = 0;
                        }

                        IntList third = SpriteManager.groups[248];
                        ++SpriteManager.groupLocks[248];

                        for(int j = 0; j < third.size; ++j) {
                           if (third.data[j] != -1) {
                              GameState.currentId = third.data[j];
                              GameApi.selectItem(this.world.stage, GameState.currentId, true);
                           }
                        }

                        --SpriteManager.groupLocks[248];
                        if (SpriteManager.groupLocks[248] < 0) {
                           SpriteManager.groupLocks[248] = 0;
                        }
                     }
                  }

                  // Raised on every start that passes the period test, even when the position test
                  // fails: the first start sees 0 and takes the first branch, the second sees 2880
                  // and takes the second, and from the third (5760) neither branch runs.
                  GameState.slotN.put(GameState.scratchA, new Integer((Integer)GameState.slotN.get(GameState.scratchA) + 2880));
               }
            }
         }

         --SpriteManager.groupLocks[21];
         if (SpriteManager.groupLocks[21] < 0) {
            SpriteManager.groupLocks[21] = 0;
         }
      }

      // On start, group 11 entities record the press position in slotN (x) and slotI (y) when
      // slotH is 2880 and timeThresholds[7] is 5760; the release block below compares against
      // these.
      if (phase == 1) {
         IntList list = SpriteManager.groups[11];
         ++SpriteManager.groupLocks[11];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotH.get(GameState.scratchA) == 2880 && GameState.timeThresholds[7] == 5760L) {
                  GameState.slotN.put(GameState.scratchA, new Integer(absX));
                  GameState.slotI.put(GameState.scratchA, new Integer(absY));
               }
            }
         }

         --SpriteManager.groupLocks[11];
         if (SpriteManager.groupLocks[11] < 0) {
            SpriteManager.groupLocks[11] = 0;
         }
      }

      if (phase == 4) {
         IntList list = SpriteManager.groups[11];
         ++SpriteManager.groupLocks[11];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotH.get(GameState.scratchA) == 2880 && GameState.timeThresholds[7] == 5760L && (Integer)GameState.slotL.get(GameState.scratchA) == 0) {
                  // Horizontal travel above 86400 counts as a move: pressing at absX 100000 and
                  // releasing at 200000 gives 100000 > 86400, so slotL is set, facing and counter
                  // change, and slotN takes the new x.
                  if (Math.abs((long)absX - (long)(Integer)GameState.slotN.get(GameState.scratchA)) > 86400L) {
                     // Setting slotL to 2880 makes the outer slotL == 0 test fail on later
                     // releases, so this branch runs once per entity until something else clears
                     // slotL.
                     GameState.slotL.put(GameState.scratchA, new Integer(2880));
                     ScheduleUpdater.setFacing(GameState.scratchA, absX);
                     ScheduleUpdater.adjustCounter(GameState.scratchA);
                     GameState.slotN.put(GameState.scratchA, new Integer(absX));
                     GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                     // The entry length is computed in long arithmetic with truncating division in
                     // this order: with a short span of 1728000 and slotK 0, 2880 * 1728000 /
                     // 1728000 = 2880, then 2880 * 2880000 / 2880 = 2880000, before roundToUnits.
                     GameApi.addEntry(12, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(2880L * (JitterTimer.getShortSpan(GameCanvas.instance) - 2880L * (long)(Integer)GameState.slotK.get(GameState.scratchA) / 5760L) / 1728000L * 2880000L / 2880L), true);
                  } else if (Math.abs((long)(Integer)GameState.slotN.get(GameState.scratchA) - (long)absX) < 28800L && Math.abs((long)(Integer)GameState.slotI.get(GameState.scratchA) - (long)absY) < 28800L && (long)absY > 288000L && (long)absY < JitterTimer.getLongSpan(GameCanvas.instance) - 288000L) {
                     IntList targets = SpriteManager.groups[63];
                     ++SpriteManager.groupLocks[63];

                     for(int j = 0; j < targets.size; ++j) {
                        if (targets.data[j] != -1) {
                           GameState.currentId = targets.data[j];
                           ScheduleUpdater.onCounterReached(GameState.currentId, (int)(long)(Integer)GameState.slotM.get(GameState.scratchA));
                        }
                     }

                     --SpriteManager.groupLocks[63];
                     if (SpriteManager.groupLocks[63] < 0) {
                        SpriteManager.groupLocks[63] = 0;
                     }
                  }
               }
            }
         }

         --SpriteManager.groupLocks[11];
         if (SpriteManager.groupLocks[11] < 0) {
            SpriteManager.groupLocks[11] = 0;
         }
      }

      // On start, group 12 entities record the press x in slotG when timeThresholds[7] is 8640 and
      // slotC is 2880.
      if (phase == 1) {
         IntList list = SpriteManager.groups[12];
         ++SpriteManager.groupLocks[12];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && GameState.timeThresholds[7] == 8640L && (Integer)GameState.slotC.get(GameState.scratchA) == 2880) {
                  GameState.slotG.put(GameState.scratchA, new Integer(absX));
               }
            }
         }

         --SpriteManager.groupLocks[12];
         if (SpriteManager.groupLocks[12] < 0) {
            SpriteManager.groupLocks[12] = 0;
         }
      }

      if (phase == 4) {
         IntList list = SpriteManager.groups[12];
         ++SpriteManager.groupLocks[12];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               // Fires at most once per entity while slotE is 0: horizontal travel from the
               // recorded press x above 86400 with slotB under 5760 sets slotE to 2880, sets the
               // side from absX, updates the toggle and adds entry 13.
               if (period == 2880 && GameState.timeThresholds[7] == 8640L && (Integer)GameState.slotC.get(GameState.scratchA) == 2880 && (Integer)GameState.slotE.get(GameState.scratchA) == 0 && Math.abs((long)absX - (long)(Integer)GameState.slotG.get(GameState.scratchA)) > 86400L && (Integer)GameState.slotB.get(GameState.scratchA) < 5760) {
                  GameState.slotE.put(GameState.scratchA, new Integer(2880));
                  ScheduleUpdater.setSide(GameState.scratchA, absX);
                  ScheduleUpdater.updateToggle(GameState.scratchA);
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  // With a short span of 1440000 the length is 2880 * 1440000 / 1440000 = 2880,
                  // then 2880 * 2880000 / 2880 = 2880000, before roundToUnits.
                  GameApi.addEntry(13, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 1440000L * 2880000L / 2880L), true);
               }
            }
         }

         --SpriteManager.groupLocks[12];
         if (SpriteManager.groupLocks[12] < 0) {
            SpriteManager.groupLocks[12] = 0;
         }
      }

      // Repeats the group 12 release rule during a move, but only when the view has changed since
      // the last cursor snapshot; because slotE is set on firing, the same entity does not fire
      // again on release.
      if (phase == 2 && (this.cursors[0] != x || this.cursors[1] != y)) {
         IntList list = SpriteManager.groups[12];
         ++SpriteManager.groupLocks[12];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && GameState.timeThresholds[7] == 8640L && (Integer)GameState.slotC.get(GameState.scratchA) == 2880 && (Integer)GameState.slotE.get(GameState.scratchA) == 0 && Math.abs((long)absX - (long)(Integer)GameState.slotG.get(GameState.scratchA)) > 86400L && (Integer)GameState.slotB.get(GameState.scratchA) < 5760) {
                  GameState.slotE.put(GameState.scratchA, new Integer(2880));
                  ScheduleUpdater.setSide(GameState.scratchA, absX);
                  ScheduleUpdater.updateToggle(GameState.scratchA);
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.addEntry(13, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 1440000L * 2880000L / 2880L), true);
               }
            }
         }

         --SpriteManager.groupLocks[12];
         if (SpriteManager.groupLocks[12] < 0) {
            SpriteManager.groupLocks[12] = 0;
         }
      }

      // Resets any group 80 entity still set to 2880 (set by dispatchTile's tag 80 on start).
      // scanTiles runs before this, so the released-on tile has already been cleared and refreshed
      // there and is skipped here.
      if (phase == 4) {
         IntList list = SpriteManager.groups[80];
         ++SpriteManager.groupLocks[80];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
               }
            }
         }

         --SpriteManager.groupLocks[80];
         if (SpriteManager.groupLocks[80] < 0) {
            SpriteManager.groupLocks[80] = 0;
         }
      }

      // The centre used here is the entity's x plus half its width: x 10000 and width 20000 give
      // 10000 + 2880 * 20000 / 5760 = 20000, and likewise for y with the height.
      if (phase == 1) {
         IntList list = SpriteManager.groups[30];
         ++SpriteManager.groupLocks[30];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               // Starting near the centre (FixedMath.gcd of the two offsets below 115200), with
               // timeThresholds[1] at 2880, timeThresholds[6] at 0 and slotM at 2880, sets slotN,
               // attaches item 37 and runs effect six on every group 84 target.
               if (period == 2880 && FixedMath.gcd(absX - (JitterTimer.getXAt(this.world.stage, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(this.world.stage, GameState.scratchA) / 5760L), absY - (JitterTimer.getYAt(this.world.stage, GameState.scratchA) + 2880L * JitterTimer.getHeightAt(this.world.stage, GameState.scratchA) / 5760L)) < 115200L && GameState.timeThresholds[1] == 2880L && GameState.timeThresholds[6] == 0L && (Integer)GameState.slotM.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(2880));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 37);
                  IntList targets = SpriteManager.groups[84];
                  ++SpriteManager.groupLocks[84];

                  for(int j = 0; j < targets.size; ++j) {
                     if (targets.data[j] != -1) {
                        GameState.currentId = targets.data[j];
                        ScheduleUpdater.triggerEffectSix(GameState.currentId);
                     }
                  }

                  --SpriteManager.groupLocks[84];
                  if (SpriteManager.groupLocks[84] < 0) {
                     SpriteManager.groupLocks[84] = 0;
                  }
               }
            }
         }

         --SpriteManager.groupLocks[30];
         if (SpriteManager.groupLocks[30] < 0) {
            SpriteManager.groupLocks[30] = 0;
         }
      }

      // On release, group 30 entities with slotM 2880 drop a set slotN back to 0 with item 6, then
      // run pending triggers if the release point is again within 115200 of the centre by the same
      // test.
      if (phase == 4) {
         IntList list = SpriteManager.groups[30];
         ++SpriteManager.groupLocks[30];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotM.get(GameState.scratchA) == 2880) {
                  if ((Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                     GameState.slotN.put(GameState.scratchA, new Integer(0));
                     GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                     GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
                  }

                  if (FixedMath.gcd(absX - (JitterTimer.getXAt(this.world.stage, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(this.world.stage, GameState.scratchA) / 5760L), absY - (JitterTimer.getYAt(this.world.stage, GameState.scratchA) + 2880L * JitterTimer.getHeightAt(this.world.stage, GameState.scratchA) / 5760L)) < 115200L) {
                     ScheduleUpdater.processPendingTriggers(GameState.scratchA);
                  }
               }
            }
         }

         --SpriteManager.groupLocks[30];
         if (SpriteManager.groupLocks[30] < 0) {
            SpriteManager.groupLocks[30] = 0;
         }
      }

      // Releases group 88 entities whose slotL and slotH are 2880 and whose first member has slotM
      // 2880; an empty member list (firstKey -1) counts as 0 and never matches.
      if (phase == 4) {
         IntList list = SpriteManager.groups[88];
         ++SpriteManager.groupLocks[88];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotL.get(GameState.scratchA) == 2880 && (((PairList)GameState.slotM.get(GameState.scratchA)).firstKey() == -1 ? 0L : (long)(Integer)GameState.slotM.get(((PairList)GameState.slotM.get(GameState.scratchA)).firstKey())) == 2880L && (Integer)GameState.slotH.get(GameState.scratchA) == 2880) {
                  // slotL is cleared before the member walk, so the entity needs another start
                  // through tag 88 in dispatchTile before this block acts on it again.
                  GameState.slotL.put(GameState.scratchA, new Integer(0));
                  int previousIndex = GameState.currentId;
                  PairList members = (PairList)GameState.slotM.get(GameState.scratchA);
                  members.lock();

                  for(int j = 0; j < members.size(); ++j) {
                     if (members.isLive(j)) {
                        GameState.currentId = members.keyAt(j);
                        GameState.persistenceHandler = this.world.stage.getSprite(GameState.currentId);
                        GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 8);
                     }
                  }

                  members.unlock();
                  GameState.currentId = previousIndex;
               }
            }
         }

         --SpriteManager.groupLocks[88];
         if (SpriteManager.groupLocks[88] < 0) {
            SpriteManager.groupLocks[88] = 0;
         }
      }

      // Group 89 uses slotM as its flag where groups 80, 92, 101 and 102 use slotN; each clears a
      // flag left at 2880 and attaches item 6.
      if (phase == 4) {
         IntList list = SpriteManager.groups[89];
         ++SpriteManager.groupLocks[89];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotM.get(GameState.scratchA) == 2880) {
                  GameState.slotM.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
               }
            }
         }

         --SpriteManager.groupLocks[89];
         if (SpriteManager.groupLocks[89] < 0) {
            SpriteManager.groupLocks[89] = 0;
         }
      }

      if (phase == 4) {
         IntList list = SpriteManager.groups[92];
         ++SpriteManager.groupLocks[92];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
               }
            }
         }

         --SpriteManager.groupLocks[92];
         if (SpriteManager.groupLocks[92] < 0) {
            SpriteManager.groupLocks[92] = 0;
         }
      }

      if (phase == 4) {
         IntList list = SpriteManager.groups[101];
         ++SpriteManager.groupLocks[101];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
               }
            }
         }

         --SpriteManager.groupLocks[101];
         if (SpriteManager.groupLocks[101] < 0) {
            SpriteManager.groupLocks[101] = 0;
         }
      }

      if (phase == 4) {
         IntList list = SpriteManager.groups[102];
         ++SpriteManager.groupLocks[102];

         for(int idx = 0; idx < list.size; ++idx) {
            if (list.data[idx] != -1 && !SpriteManager.idPool.containsKey(list.data[idx])) {
               GameState.scratchA = list.data[idx];
               if (period == 2880 && (Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
               }
            }
         }

         --SpriteManager.groupLocks[102];
         if (SpriteManager.groupLocks[102] < 0) {
            SpriteManager.groupLocks[102] = 0;
         }
      }

      // The cell sweeps run on every release in this fixed order with the same frame coordinates
      // and period; any shared state they touch sees the earlier sweeps' changes.
      if (phase == 4) {
         ButtonHandlers.sweepCellsResetHNH(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetM(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNI(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNG(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNF(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNE(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetND(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNC(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNH(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetL(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNB(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNA(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsType37(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsByNState(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetHigh(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsClearLocks(x, y, absX, absY, period);
      }

      // The only sweep run during a move, and only when the view moved since the last cursor
      // snapshot.
      if (phase == 2 && (this.cursors[0] != x || this.cursors[1] != y)) {
         ButtonHandlers.sweepCellsRangeHit(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNN(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNM(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNL(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetJH(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNK(x, y, absX, absY, period);
      }

      if (phase == 4) {
         ButtonHandlers.sweepCellsResetNJ(x, y, absX, absY, period);
      }

   }

   // Updates the newest queued entry in place, or queues a new one when the queue is empty.
   private void queueEntry(int x, int y, int type, boolean overwriteType) {
      // With entries still queued, pendingEntry is the newest unread one, so a move is merged into
      // it rather than using another slot; with an empty queue the event becomes a new entry.
      if (this.queuedCount > 0) {
         this.pendingEntry.x = x;
         this.pendingEntry.y = y;
         if (overwriteType) {
            this.pendingEntry.z = type;
         }

         // If the merged entry is a start, its new coordinates also become the anchor.
         if (this.pendingEntry.z == 1) {
            this.anchor.x = this.pendingEntry.x;
            this.anchor.y = this.pendingEntry.y;
         }
      } else {
         this.pushEntry(x, y, type);
      }

   }

   /**
    * Switching the tested sprite clears both cached visibility results so checkVisible recomputes
    * them for the new sprite.
    */
   private void setZone(UiSprite zone) {
      this.zone = zone;
      this.resultFlags = 0;
      this.stateFlags = 0;
   }

   /**
    * Runs the handlers for every tag on one sprite for one phase. scratchA is set to the sprite's
    * stage index first, so every handler and slot lookup below applies to that sprite; the
    * ButtonHandlers calls get the frame coordinates and period instead.
    */
   private void dispatchTile(Sprite sprite, int phase) {
      int x = this.viewX;
      int y = this.viewY;
      int absX = this.absX;
      int absY = this.absY;
      int period = (this.zoom + 1) * 2880;
      GameState.scratchA = this.world.stage.indexOfSprite(sprite);

      // Tags are visited from last to first, so with tags {34, 80} the tag 80 handler runs before
      // tag 34; each case is independent and tests the phase itself.
      for(int index = sprite.tileIndices.length - 1; index >= 0; --index) {
         switch(sprite.tileIndices[index]) {
         case 7:
            if (phase == 1) {
               ButtonHandlers.handleSplashNinjaChicken(x, y, absX, absY, period);
            }
            break;
         case 8:
            if (phase == 1) {
               ButtonHandlers.handleSplashBubbleMonkey(x, y, absX, absY, period);
            }
            break;
         case 34:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkP(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBx(x, y, absX, absY, period);
            }
            break;
         case 77:
            if (phase == 1 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               if ((Integer)GameState.slotH.get(GameState.scratchA) == 2880) {
                  // Only the effect is played, and only when slotH is 2880.
                  GameApi.playEffect(12, 77, 0, false);
               }
            }
            break;
         case 80:
            if (phase == 1 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               // Start and release mirror each other: the start sets slotN and attaches item 37,
               // and the release clears slotN, attaches item 6 and refreshes the group. Because
               // the release only acts when slotN is 2880, a release on a tile never started does
               // nothing.
               GameState.slotN.put(GameState.scratchA, new Integer(2880));
               GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
               GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 37);
            }

            if (phase == 4 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               if ((Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
                  ScheduleUpdater.refreshGroup(GameState.scratchA);
               }
            }
            break;
         case 83:
            if (phase == 4 && period == 2880) {
               ScheduleUpdater.applyPeriodEvents(GameState.scratchA);
            }
            break;
         case 88:
            // On start, every live member of the slotM list is marked and slotL is set to 2880,
            // which the release branch and the group 88 rule in updateEntities both require.
            if (phase == 1 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               if ((Integer)GameState.slotH.get(GameState.scratchA) == 2880) {
                  int previousIndex = GameState.currentId;
                  PairList members = (PairList)GameState.slotM.get(GameState.scratchA);
                  members.lock();

                  for(int j = 0; j < members.size(); ++j) {
                     if (members.isLive(j)) {
                        GameState.currentId = members.keyAt(j);
                        ScheduleUpdater.markHalfDay(GameState.currentId);
                     }
                  }

                  members.unlock();
                  GameState.currentId = previousIndex;
                  GameState.slotL.put(GameState.scratchA, new Integer(2880));
               }
            }

            if (phase == 4 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               // Same conditions as the group 88 rule in updateEntities; clearing slotL here first
               // means that rule skips this entity in the same frame.
               if ((Integer)GameState.slotL.get(GameState.scratchA) == 2880 && (((PairList)GameState.slotM.get(GameState.scratchA)).firstKey() == -1 ? 0L : (long)(Integer)GameState.slotM.get(((PairList)GameState.slotM.get(GameState.scratchA)).firstKey())) == 2880L && (Integer)GameState.slotH.get(GameState.scratchA) == 2880) {
                  GameState.slotL.put(GameState.scratchA, new Integer(0));
                  // A first member with slotK 0 (or an empty list) gets rise times applied to all
                  // members; otherwise a new entity is dispatched and routed instead.
                  if ((((PairList)GameState.slotM.get(GameState.scratchA)).firstKey() == -1 ? 0L : (long)(Integer)GameState.slotK.get(((PairList)GameState.slotM.get(GameState.scratchA)).firstKey())) == 0L) {
                     int previousIndex = GameState.currentId;
                     PairList members = (PairList)GameState.slotM.get(GameState.scratchA);
                     members.lock();

                     for(int j = 0; j < members.size(); ++j) {
                        if (members.isLive(j)) {
                           GameState.currentId = members.keyAt(j);
                           ScheduleUpdater.applyRiseTime(GameState.currentId);
                        }
                     }

                     members.unlock();
                     GameState.currentId = previousIndex;
                  } else {
                     CommandDispatch factory = CommandDispatch.instance;
                     // The spawned entity becomes the global current id and the owner becomes
                     // secondaryId while the route is built. Both are restored afterwards so the
                     // surrounding loop keeps its own id.
                     int spawned = CommandDispatch.dispatch(209, JitterTimer.getPeriodTicks(this.world.stage), JitterTimer.getCycleTicks(this.world.stage), Integer.MAX_VALUE, false, 6, true);
                     int previousEntity = GameState.scratchA;
                     int previousSaved = GameState.secondaryId;
                     GameState.secondaryId = GameState.scratchA;
                     GameState.scratchA = spawned;
                     CommandDispatch.dispatchEvent(spawned);
                     // Reads slotM through secondaryId because scratchA now holds the spawned id;
                     // the route uses the first member's slotN, or 0 when the list is empty.
                     ScheduleUpdater.buildRoute(GameState.scratchA, 0L, (int)(((PairList)GameState.slotM.get(GameState.secondaryId)).firstKey() == -1 ? 0L : (long)(Integer)GameState.slotN.get(((PairList)GameState.slotM.get(GameState.secondaryId)).firstKey())));
                     GameState.scratchA = previousEntity;
                     GameState.secondaryId = previousSaved;
                  }

                  // Runs on both paths: every live member gets item 8 attached.
                  int previousIndex = GameState.currentId;
                  PairList members = (PairList)GameState.slotM.get(GameState.scratchA);
                  members.lock();

                  for(int j = 0; j < members.size(); ++j) {
                     if (members.isLive(j)) {
                        GameState.currentId = members.keyAt(j);
                        GameState.persistenceHandler = this.world.stage.getSprite(GameState.currentId);
                        GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 8);
                     }
                  }

                  members.unlock();
                  GameState.currentId = previousIndex;
               }
            }
            break;
         case 89:
            // Tags 89, 92, 101 and 102 follow the tag 80 pattern: the start sets a flag and
            // attaches item 37, and the release clears it, attaches item 6 and calls that tag's
            // own ScheduleUpdater refresh.
            if (phase == 1 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               GameState.slotM.put(GameState.scratchA, new Integer(2880));
               GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
               GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 37);
            }

            if (phase == 4 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               if ((Integer)GameState.slotM.get(GameState.scratchA) == 2880) {
                  GameState.slotM.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
                  ScheduleUpdater.resetLinkedSlots(GameState.scratchA);
               }
            }
            break;
         case 92:
            if (phase == 1 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               GameState.slotN.put(GameState.scratchA, new Integer(2880));
               GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
               GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 37);
            }

            if (phase == 4 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               if ((Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
                  ScheduleUpdater.handleStateTransition(GameState.scratchA);
               }
            }
            break;
         case 101:
            if (phase == 1 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               GameState.slotN.put(GameState.scratchA, new Integer(2880));
               GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
               GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 37);
            }

            if (phase == 4 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               if ((Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
                  ScheduleUpdater.refreshView2(GameState.scratchA);
               }
            }
            break;
         case 102:
            if (phase == 1 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               GameState.slotN.put(GameState.scratchA, new Integer(2880));
               GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
               GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 37);
            }

            if (phase == 4 && period == 2880) {
               int dx = absX - JitterTimer.getXAt(this.world.stage, GameState.scratchA);
               int dy = absY - JitterTimer.getYAt(this.world.stage, GameState.scratchA);
               if ((Integer)GameState.slotN.get(GameState.scratchA) == 2880) {
                  GameState.slotN.put(GameState.scratchA, new Integer(0));
                  GameState.persistenceHandler = this.world.stage.getSprite(GameState.scratchA);
                  GameApi.attachItem(this.world.stage, GameState.persistenceHandler, 6);
                  ScheduleUpdater.refreshAllLists(GameState.scratchA);
               }
            }
            break;
         case 107:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkI(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBu(x, y, absX, absY, period);
            }
            break;
         case 109:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkR(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBv(x, y, absX, absY, period);
            }
            break;
         case 110:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkQ(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBw(x, y, absX, absY, period);
            }
            break;
         case 111:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkO(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBy(x, y, absX, absY, period);
            }
            break;
         case 124:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkN(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBH(x, y, absX, absY, period);
            }
            break;
         case 125:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkM(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBI(x, y, absX, absY, period);
            }
            break;
         case 150:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkL(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBN(x, y, absX, absY, period);
            }
            break;
         case 151:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkK(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetBO(x, y, absX, absY, period);
            }
            break;
         case 161:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkJ(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetLBS(x, y, absX, absY, period);
            }
            break;
         case 165:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkH(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellClearBV(x, y, absX, absY, period);
            }
            break;
         case 189:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkG(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCc(x, y, absX, absY, period);
            }
            break;
         case 190:
            if (phase == 1) {
               ButtonHandlers.handleCellSetPending(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellClearCd(x, y, absX, absY, period);
            }
            break;
         case 192:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkE(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCf(x, y, absX, absY, period);
            }
            break;
         // Tag 193 opens a menu on release and marks the cell on start; the checks are exclusive,
         // so their order in the case does not matter.
         case 193:
            if (phase == 4) {
               ButtonHandlers.openPlayscapeMenu(x, y, absX, absY, period);
            }

            if (phase == 1) {
               ButtonHandlers.handleCellMarkD(x, y, absX, absY, period);
            }
            break;
         case 195:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkC(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCj(x, y, absX, absY, period);
            }
            break;
         case 210:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkB(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCm(x, y, absX, absY, period);
            }
            break;
         case 211:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkA(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellLockReset(x, y, absX, absY, period);
            }
            break;
         case 216:
            if (phase == 4) {
               ButtonHandlers.installWhatsPlayscape(x, y, absX, absY, period);
            }
            break;
         case 217:
            if (phase == 1) {
               ButtonHandlers.handleCellTapNoReset(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellTapMode(x, y, absX, absY, period);
            }
            break;
         case 223:
            if (phase == 4) {
               ButtonHandlers.cancelWhatsPlayscape(x, y, absX, absY, period);
            }
            break;
         case 228:
            if (phase == 4) {
               ButtonHandlers.installPlayscapeDownload(x, y, absX, absY, period);
            }
            break;
         case 230:
            if (phase == 4) {
               ButtonHandlers.cancelPlayscapeDownload(x, y, absX, absY, period);
            }
            break;
         case 231:
            if (phase == 4) {
               ButtonHandlers.openPlayscapeDownload(x, y, absX, absY, period);
            }
            break;
         case 233:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkX(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCx(x, y, absX, absY, period);
            }
            break;
         case 234:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkW(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCy(x, y, absX, absY, period);
            }
            break;
         case 236:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkV(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCA(x, y, absX, absY, period);
            }
            break;
         case 239:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkU(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCC(x, y, absX, absY, period);
            }
            break;
         case 242:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkT(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCF(x, y, absX, absY, period);
            }
            break;
         case 243:
            if (phase == 1) {
               ButtonHandlers.handleCellMarkS(x, y, absX, absY, period);
            }

            if (phase == 4) {
               ButtonHandlers.handleCellResetCG(x, y, absX, absY, period);
            }
            break;
         // Tag 281 acts on start only.
         case 281:
            if (phase == 1) {
               ButtonHandlers.applyHeldCellsToLevel(x, y, absX, absY, period);
            }
         }
      }

   }

   /**
    * Clears the delta accumulator and sets cursors[0] to -1; since viewX is clamped to at least 0,
    * the first move after a start always differs from the snapshot and runs the phase 2 rules.
    */
   private void clearTimers() {
      for(int index = 0; index < this.timers.length; ++index) {
         this.timers[index] = 0L;
         this.cursors[index * 2] = -1;
      }

   }

   /**
    * Offers the phase to back sprites from topmost to bottom. Phase 1 looks for flag 1 (dispatch)
    * and flag 8 (retain as lastTile), phase 4 for flag 4, and each flag is taken by the first
    * qualifying sprite only; phase 2 scans nothing and just calls the retained tile again.
    */
   private void scanTiles(int phase) {
      Vector sprites = this.world.stage.backSprites;
      int index = sprites.size();
      int mask = 0;
      // mask 9 is flags 1 and 8 together; each bit is cleared once a sprite takes it, and the loop
      // stops as soon as the mask reaches 0.
      if (phase == 1) {
         mask = 9;
      } else if (phase == 2) {
         if (this.lastTile != null) {
            // The retained tile is reused only while it has the same id and is not dirty;
            // otherwise it is dropped and later phase 2 frames do nothing here.
            if (this.lastTileId == this.lastTile.id && !this.lastTile.dirty) {
               this.dispatchTile(this.lastTile, 8);
            } else {
               this.lastTile = null;
            }
         }
      } else if (phase == 4) {
         // The retained tile gets its final dispatch before the release scan, and that call clears
         // it.
         this.releaseLastTile();
         mask = 4;
      }

      // Walk sprites from topmost down until every requested flag has been handled.
      for(--index; index >= 0 && mask != 0; --index) {
         Sprite sprite = (Sprite)sprites.elementAt(index);
         UiSprite ui = sprite.renderer;
         // Sprites without a renderer or marked dirty are skipped and consume no flag.
         if (ui != null && !sprite.dirty) {
            int flags = this.tileRadius(sprite);
            // The high 16 bits choose the visibility test per flag and the low 16 bits say which
            // phases the sprite accepts; layout 0x00010009 would accept flags 1 and 8 and use the
            // collision test for flag 1 but the rectangle test for flag 8.
            int visibilityFlags = flags >> 16;
            int wanted = flags & 0xffff & mask;
            if (wanted != 0) {
               // Resets the per-sprite visibility cache before testing this sprite.
               this.setZone(ui);
               if (phase == 1) {
                  if ((wanted & 1) != 0 && this.checkVisible(visibilityFlags & 1)) {
                     this.dispatchTile(sprite, 1);
                     mask &= ~1;
                  }

                  // A sprite that the world already has a slot for is not retained, so the flag
                  // stays open for lower sprites.
                  if ((wanted & 8) != 0 && this.checkVisible(visibilityFlags & 8) && !this.world.hasSlotFor(sprite)) {
                     this.setLastTile(sprite);
                     mask &= ~8;
                  }
               } else if (phase != 2 && (phase == 4 && (wanted & 4) != 0 && this.checkVisible(visibilityFlags & 4))) {
                  this.dispatchTile(sprite, 4);
                  mask &= ~4;
               }
            }
         }
      }

      // Clears the zone so no sprite reference or cached result carries over to the next scan.
      this.setZone((UiSprite)null);
   }

   private void pushEntry(int x, int y, int type) {
      this.lastX = x;
      this.lastY = y;
      // Overwrites slots in ring order: from writeIndex 4 the next write goes to (4 + 1) % 5 = 0.
      this.writeIndex = (this.writeIndex + 1) % this.entries.length;
      this.pendingEntry = this.entries[this.writeIndex];
      this.pendingEntry.set(x, y, type);
      if (type == 1) {
         this.anchor.x = x;
         this.anchor.y = y;
      }

      // A start also raises typeCount.
      ++this.queuedCount;
      if (type == 1) {
         ++this.typeCount;
      }

   }

   /**
    * Adds the frame delta to the accumulator; only called for move entries.
    */
   private void advanceTimers(long delta) {
      for(int index = 0; index < this.timers.length; ++index) {
         this.timers[index] += delta;
      }

   }

   /**
    * A null sprite clears lastTile but leaves lastTileId as it was.
    */
   private void setLastTile(Sprite sprite) {
      this.lastTile = sprite;
      if (sprite != null) {
         this.lastTileId = sprite.id;
      }

   }

   /**
    * Takes at most one queued entry per frame, so a burst of events is spread over several frames.
    */
   private void updateView() {
      Point3 entry = this.pollEntry();
      if (entry != null) {
         // Scaled coordinates are clamped: a scaled x of -5 becomes 0 and 800000 becomes 691200.
         this.viewX = Math.min(691200, Math.max(Scale.scaleX(entry.x), 0));
         this.viewY = Math.min(1152000, Math.max(Scale.scaleY(entry.y), 0));
         this.currentEntry = entry;
      }

      // Recomputed even without a new entry, so scrolling alone moves the absolute point.
      this.absX = this.viewX + SpriteManager.scrollX;
      this.absY = this.viewY + SpriteManager.scrollY;
   }

   /**
    * A flag of 0 selects the rectangle test against the zone bounds, cached for the current zone;
    * any other value selects a collision test between the world layer and the zone.
    */
   private boolean checkVisible(int flag) {
      boolean visible = true;
      if (flag == 0) {
         if ((this.stateFlags & 1) != 0) {
            if ((this.resultFlags & 1) == 0) {
               visible = false;
            }
         } else {
            int left = this.zone.getAnchorX();
            int right = left + this.zone.getSpanA();
            int top = this.zone.getAnchorY();
            int bottom = top + this.zone.getSpanB();
            // The view window spans offsetX on each side of the absolute point: absX 1000 with
            // offsetX 50 gives [950, 1050], which overlaps a zone from 1040 to 1140, so that axis
            // passes.
            int viewLeft = this.viewX + SpriteManager.scrollX - this.world.offsetX;
            int viewTop = this.viewY + SpriteManager.scrollY - this.world.offsetY;
            int viewRight = this.world.offsetX * 2 + viewLeft;
            int viewBottom = this.world.offsetY * 2 + viewTop;
            // Any one of the four separations makes the sprite invisible; touching edges still
            // count as overlapping.
            if (viewRight < left || viewLeft > right || viewTop > bottom || viewBottom < top) {
               visible = false;
            }

            // Records that the test ran and, on success, its result, so later flag-0 checks for
            // this zone reuse it.
            this.stateFlags |= 1;
            if (visible) {
               this.resultFlags |= 1;
            }
         }
      } else if ((this.stateFlags & 4) != 0) {
         if ((this.resultFlags & 4) == 0) {
            visible = false;
         }
      } else {
         this.resultFlags |= 4;
         // Moves the world layer so it is centred on the absolute point before asking the zone
         // whether it collides with it.
         this.world.layer.onSlew(this.absX - this.world.offsetX, this.absY - this.world.offsetY);
         visible = this.zone.collidesWithMaybeView(this.world.layer, true);
         if (visible) {
            this.resultFlags |= 4;
         }
      }

      return visible;
   }

   /**
    * Only a retained tile that still matches its stored id and is not dirty gets the final
    * dispatch; otherwise lastTile is left as it is.
    */
   private void releaseLastTile() {
      if (this.lastTile != null && this.lastTile.id == this.lastTileId && !this.lastTile.dirty) {
         this.dispatchTile(this.lastTile, 16);
         this.lastTile = null;
         this.lastTileId = -1;
      }

   }

   /**
    * Returns the oldest entry, or null when nothing is queued. The returned object stays in the
    * ring and is overwritten after five more writes.
    */
   private synchronized Point3 pollEntry() {
      Point3 result;
      if (this.queuedCount == 0) {
         result = null;
      } else {
         this.readIndex = (this.readIndex + 1) % this.entries.length;
         Point3 entry = this.entries[this.readIndex];
         --this.queuedCount;
         // Polling an end entry lowers typeCount.
         if (entry.z == 4) {
            --this.typeCount;
         }

         result = this.entries[this.readIndex];
      }

      return result;
   }

   /**
    * Drops all queued entries by resetting the ring indices and counters, and releases the
    * retained tile and zone; paused and the view coordinates are left as they are.
    */
   public synchronized void reset() {
      this.wasMoving = false;
      this.currentEntry = null;
      this.pendingEntry = null;
      this.writeIndex = -1;
      this.readIndex = -1;
      this.typeCount = 0;
      this.queuedCount = 0;
      this.pendingEntry = null;
      this.setLastTile((Sprite)null);
      this.setZone((UiSprite)null);
   }

   /**
    * Records one touch action (1, 2 or 4) as queue entries, merging or splitting where needed; it
    * reads pendingEntry, so its decisions depend on the newest written entry rather than on what
    * update has processed.
    */
   public void onTouch(int x, int y, int action) {
      long now = System.currentTimeMillis();
      long elapsed = now - this.lastTime;
      this.lastTime = now;
      // pendingEntry.z is only read when typeCount exceeds 1, which needs a pushed start. Input is
      // also ignored while paused.
      if ((this.typeCount <= 1 || this.pendingEntry.z != 4) && !this.paused) {
         // A start opens a new entry unless the newest entry is itself a start, in which case the
         // position is merged into it; its type stays 1 while entries are queued.
         if (action == 1) {
            if (this.pendingEntry == null) {
               this.pushEntry(x, y, action);
            } else if (this.pendingEntry.z == 4) {
               this.pushEntry(x, y, action);
            } else if (this.pendingEntry.z == 1) {
               this.queueEntry(x, y, 2, false);
            }
         } else if (this.pendingEntry != null) {
            // A move with no entry written yet is ignored, since pendingEntry is null.
            if (action == 2) {
               if (this.pendingEntry.z <= 2) {
                  int freeSlots = 4 - this.queuedCount;
                  // In a one-slot world with at least two free slots, a jump over 57600 square px
                  // (240 px) ends the old gesture at its last point and starts a new one at the
                  // touch point.
                  if (this.world.slots.length == 1 && freeSlots >= 2 && this.distanceSquared(x, y, this.pendingEntry) > 57600) {
                     this.queueEntry(this.pendingEntry.x, this.pendingEntry.y, 4, true);
                     this.pushEntry(x, y, 1);
                  } else if (this.pendingEntry.z == 2) {
                     this.queueEntry(x, y, action, false);
                  } else {
                     this.pushEntry(x, y, 2);
                  }
               } else if (this.pendingEntry.z == 4) {
                  if (this.pendingEntry.z == 2) {
                     this.queueEntry(x, y, action, false);
                  } else {
                     this.pushEntry(x, y, 2);
                  }
               }
            } else if (action == 4 && this.pendingEntry.z <= 4) {
               this.pushEntry(x, y, 4);
            }
         }
      }

   }

   /**
    * Runs once per frame. While no scene is active it polls input, derives the phase from the
    * current entry and runs the tile scan and then the entity rules; otherwise it ends the gesture
    * and pauses input.
    */
   public final void update(long delta) {
      if (this.world.display.getCurrentScene() == null || !this.world.display.getCurrentScene().isActive()) {
         // Pausing lasts until the scene is gone and every queued entry has been polled.
         if (this.paused && this.queuedCount == 0) {
            this.paused = false;
         }

         this.updateView();
         if (this.currentEntry != null) {
            int phase;
            // A start begins a gesture only once: clearTimers resets the throttle, and later
            // frames still holding the start produce phase 0.
            if (this.currentEntry.z == 1) {
               if (!this.wasMoving) {
                  this.wasMoving = true;
                  this.clearTimers();
                  phase = 1;
               } else {
                  phase = 0;
               }
            } else if (this.currentEntry.z == 2) {
               // Time accumulates on every frame the current entry is a move, even outside a
               // gesture, but phase 2 needs wasMoving.
               this.advanceTimers(delta);
               if (this.wasMoving) {
                  phase = 2;
               } else {
                  phase = 0;
               }
            } else {
               phase = 0;
            }

            // An end always clears wasMoving, but only yields phase 4 if a gesture was running, so
            // a second end in a row does nothing.
            if (this.currentEntry.z == 4) {
               if (this.wasMoving) {
                  phase = 4;
               }

               this.wasMoving = false;
            }

            // The tile scan runs before the entity rules, so a tile's own release handler clears
            // its flags before the group rules check them.
            if (phase != 0) {
               this.scanTiles(phase);
               this.updateEntities(phase);
               // With 7 ms frames the accumulator goes 7, 14, 21; at 21 it keeps 1 and the cursor
               // snapshot takes the current view position, so the phase 2 rules in updateEntities
               // fire at most about once per 20 units of delta.
               if (phase == 2 && this.timers[0] >= 20L) {
                  this.timers[0] %= 20L;
                  this.cursors[0] = this.viewX;
                  this.cursors[1] = this.viewY;
               }

               // Runs only on frames with a non-zero phase.
               this.lastX = this.viewX;
               this.lastY = this.viewY;
            }
         }

      } else {
         // While an overlay blocks input, finish the current gesture once and ignore further touches.
         if (!this.paused && this.currentEntry != null) {
            // Ends the gesture at its last point while paused is still false, so onTouch accepts
            // this end; setting paused afterwards blocks further touches.
            this.onTouch(this.currentEntry.x, this.currentEntry.y, 4);
         }

         this.paused = true;
      }
   }
}
