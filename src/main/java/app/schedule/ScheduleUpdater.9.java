/*
 * Builds and updates the on-screen parts of a schedule entry, where an entry is an int id into the
 * renderer registry and into GameState's slot maps (slotI, slotJ, slotL, slotM, slotN). Every
 * method saves GameState.scratchA, currentSlot and handlerA, points scratchA at its argument, and
 * restores those three before it returns, so the methods can call each other on the same shared
 * globals. A new sprite becomes a child by briefly making the entry parentSlot and the sprite
 * scratchA, placing the sprite from the parent's x, y, width and height, and then restoring both.
 * refreshTimeline leads to setupStartTime and then placeDayBackdrop, and placeSunAndMoon leads to
 * placeAxisLabels and then placeHourMarkers. advanceByDay calls itself until it can hand on to
 * updateByThreshold.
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
import platforms.engine.ResourceManager;

/**
 * Holds no state of its own; every method works through GameState fields and the renderer held by
 * GameCanvas.instance.
 */
public final class ScheduleUpdater
{
  // Sets text fields 3 and 6 of the entry according to its slotJ value
  public static final void addHourIcons(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    // The caller's scratchA, currentSlot and handlerA are kept in locals and written back at the
    // end, so a caller or an outer method of this class finds them unchanged after the call.
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // Only exact multiples of 2880 from 0 to 25920 match, each selecting its own pair of strings;
    // any other slotJ value leaves both fields as they were. For example, slotJ 8640 sets field 6
    // to strings[74] and field 3 to strings[155].
    if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 25920L)
    {
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[149]);
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[63]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 23040L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[64]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[150]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 20160L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[66]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[151]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 17280L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[68]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[152]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 14400L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[70]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[153]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 11520L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[72]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[154]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 8640L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[74]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[155]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 5760L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[76]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[156]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 2880L)
    {
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[78]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[157]);
    }
    else if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 0L)
    {
      // Zero is tested last and uses strings[59] and strings[144], which do not follow the steps
      // of the other branches.
      r.get(GameState.scratchA).setString(6, ResourceManager.strings[59]);
      r.get(GameState.scratchA).setString(3, ResourceManager.strings[144]);
    }

    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Carries whole 172800 steps of slotJ over into slotI, then hands on to updateByThreshold
  public static final void advanceByDay(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // Worked example: slotJ 400000 carries once to 227200, then again to 54400, adds 2880 to slotI
    // twice, and then calls updateByThreshold. A slotJ already below 172800, negative values
    // included, goes straight to updateByThreshold.
    if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() >= 172800L)
    {
      // Each pass moves exactly one step, adding 2880 to slotI and taking 172800 from slotJ, so
      // the two changes always happen together.
      GameState.slotI.put(GameState.scratchA, new Integer(((Integer)GameState.slotI.get(GameState.scratchA)).intValue() + 2880));
      GameState.slotJ.put(GameState.scratchA, new Integer(((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() - 172800));
      // Fields 1 and 4 both show the rounded slotI and are rewritten on every carry, so they end
      // up matching the final slotI.
      r.get(GameState.scratchA).setString(1, Integer.toString(Scale.roundToUnits(((Integer)GameState.slotI.get(GameState.scratchA)).intValue())));
      r.get(GameState.scratchA).setString(4, Integer.toString(Scale.roundToUnits(((Integer)GameState.slotI.get(GameState.scratchA)).intValue())));
      // Recursion depth equals the number of whole 172800 steps in slotJ. Only the deepest level
      // calls updateByThreshold, so it runs once per outer call, and each level restores the
      // globals it saved as it unwinds.
      advanceByDay(GameState.scratchA);
    }
    else
    {
      updateByThreshold(GameState.scratchA);
    }

    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Attaches an item and sets text fields according to the entry's slotN value
  public static final void addSeasonTiles(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // The value is matched against 2880, 5760, 11520 and 8640; every other value, zero included,
    // attaches nothing and sets no text.
    if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L)
    {
      // persistenceHandler is not among the saved globals, so after this method returns it still
      // holds the handle found for this entry.
      GameState.persistenceHandler = r.find(GameState.scratchA);
      GameApi.attachItem(r, GameState.persistenceHandler, 35);
      r.get(GameState.scratchA).setString(9, ResourceManager.strings[168]);
      r.get(GameState.scratchA).setString(8, ResourceManager.strings[169]);
    }
    else
    {
      // slotN is set to 5760 by setupStartTime, so a freshly set-up entry takes this branch: item
      // 44 and text fields 2 to 5.
      if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 5760L)
      {
        GameState.persistenceHandler = r.find(GameState.scratchA);
        GameApi.attachItem(r, GameState.persistenceHandler, 44);
        r.get(GameState.scratchA).setString(2, ResourceManager.strings[160]);
        r.get(GameState.scratchA).setString(3, ResourceManager.strings[161]);
        r.get(GameState.scratchA).setString(4, ResourceManager.strings[162]);
        r.get(GameState.scratchA).setString(5, ResourceManager.strings[163]);
      }
      else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 11520L)
      {
        // 11520 attaches item 45 and changes no text field.
        GameState.persistenceHandler = r.find(GameState.scratchA);
        GameApi.attachItem(r, GameState.persistenceHandler, 45);
      }
      else if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 8640L)
      {
        GameState.persistenceHandler = r.find(GameState.scratchA);
        GameApi.attachItem(r, GameState.persistenceHandler, 46);
        r.get(GameState.scratchA).setString(0, ResourceManager.strings[158]);
        r.get(GameState.scratchA).setString(1, ResourceManager.strings[159]);
        r.get(GameState.scratchA).setString(6, ResourceManager.strings[170]);
        r.get(GameState.scratchA).setString(7, ResourceManager.strings[171]);
      }
    }

    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Loads two sprites as children of the entry, then adds the axis labels and hour markers
  public static final void placeSunAndMoon(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;
    int a;

    GameState.scratchA = entry;

    // The first child comes from loadSprite with resource 128; b is the id it returns and becomes
    // scratchA below so that find and setCells act on the child.
    int b = CommandDispatch.loadSprite(128, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, false, true);
    // a and k keep the entry and the caller's parentSlot so they can be written back once the
    // child has been placed and handed to the parent's list.
    a = GameState.scratchA;
    int k = GameState.parentSlot;
    GameState.parentSlot = GameState.scratchA;
    GameState.scratchA = b;
    GameState.persistenceHandler = r.find(GameState.scratchA);
    // Places the child 14400 right of the parent's x and 374400 below its y.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 14400L), (int)(JitterTimer.getYAt(r, GameState.parentSlot) + 374400L));
    PairList localPairBuffer1 = (PairList)GameState.slotM.get(GameState.parentSlot);

    // the child list is shared while depth > 0, so work on a copy
    if (localPairBuffer1.depth > 0)
    {
      GameState.slotM.put(GameState.parentSlot, localPairBuffer1.clone());
      localPairBuffer1 = (PairList)GameState.slotM.get(GameState.parentSlot);
    }

    // Passes the child id to findIndex on the parent's slotM list, which at this point is a
    // private copy whenever the stored list had depth above zero.
    localPairBuffer1.findIndex(GameState.scratchA);
    GameState.scratchA = a;
    GameState.parentSlot = k;

    // The second child, resource 126, uses the same x offset and sits 103680 lower than the first
    // (478080 against 374400).
    b = CommandDispatch.loadSprite(126, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, false, true);
    a = GameState.scratchA;
    k = GameState.parentSlot;
    GameState.parentSlot = GameState.scratchA;
    GameState.scratchA = b;
    GameState.persistenceHandler = r.find(GameState.scratchA);
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 14400L), (int)(JitterTimer.getYAt(r, GameState.parentSlot) + 478080L));
    PairList localPairBuffer2 = (PairList)GameState.slotM.get(GameState.parentSlot);

    // The list is read again here because the first clone may already have replaced the parent's
    // slotM entry; the copy rule applies once more.
    if (localPairBuffer2.depth > 0)
    {
      GameState.slotM.put(GameState.parentSlot, localPairBuffer2.clone());
      localPairBuffer2 = (PairList)GameState.slotM.get(GameState.parentSlot);
    }

    localPairBuffer2.findIndex(GameState.scratchA);
    GameState.scratchA = a;
    GameState.parentSlot = k;
    // scratchA is the entry again at this point, so both helpers work on the entry and not on a
    // child. Labels are placed before markers.
    placeAxisLabels(GameState.scratchA);
    placeHourMarkers(GameState.scratchA);
    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Adds a row of marker sprites under the entry, spaced by the running offset in slotL
  public static final void placeHourMarkers(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int j = GameState.scratchA;
    int k = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;
    int a;

    GameState.scratchA = entry;
    // slotL is the running x offset for the loop and restarts at 0 on each call. After the loop it
    // holds count times 2880, which is the value that refreshTimeline checks for.
    GameState.slotL.put(GameState.scratchA, new Integer(0));
    int count = Scale.roundToUnits(14400L);

    for (int i = 0; i < count; i++)
    {
      // Each pass adds a new marker sprite from spriteArrays[68] with no data row and attaches it
      // as a child of the entry.
      a = r.add(Sprite.create(GameState.spriteArrays[68], 127, 6, 24, 23, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m = GameState.scratchA;
      int n = GameState.parentSlot;
      int b = GameState.currentSlot;
      GameState.parentSlot = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentSlot = a;
      GameState.persistenceHandler = r.find(GameState.scratchA);
      // x = parentX + 141120 + slotL*(w+2880)/2880 + 14400, with w the marker width. Pass 0 gives
      // parentX + 155520, and pass 1 (slotL 2880) gives parentX + 155520 + w + 2880, so markers
      // are spaced by their width plus 2880. The long literals keep the product in long
      // arithmetic.
      GameApi.setCells(GameState.persistenceHandler,
          (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 141120L + ((Integer)GameState.slotL.get(GameState.parentSlot)).intValue() * (JitterTimer.getWidthAt(r, GameState.scratchA) + 2880L) / 2880L + 14400L),
          (int)(JitterTimer.getYAt(r, GameState.parentSlot) + 604800L)
      );

      PairList localPairBuffer1 = (PairList)GameState.slotM.get(GameState.parentSlot);

      if (localPairBuffer1.depth > 0)
      {
        GameState.slotM.put(GameState.parentSlot, localPairBuffer1.clone());
        localPairBuffer1 = (PairList)GameState.slotM.get(GameState.parentSlot);
      }

      localPairBuffer1.findIndex(GameState.scratchA);
      // scratchA must be back on the entry before the increment below, or the offset would be
      // stored on the marker instead of the entry.
      GameState.scratchA = m;
      GameState.parentSlot = n;
      GameState.currentSlot = b;
      GameState.slotL.put(GameState.scratchA, new Integer(((Integer)GameState.slotL.get(GameState.scratchA)).intValue() + 2880));
    }

    GameState.scratchA = j;
    GameState.currentSlot = k;
    GameState.handlerA = localIntBuffer1;
  }

  // Adds the two label sprites near the bottom edge of the entry
  public static final void placeAxisLabels(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;
    int a;

    GameState.scratchA = entry;
    // The first label uses spriteArrays[66] with dataIntRows[1] and receives dataIntTables[21] as
    // its index before it is placed.
    a = r.add(Sprite.create(GameState.spriteArrays[66], 124, 6, 93, 29, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, GameState.dataIntRows[1], false));
    int k = GameState.scratchA;
    int m = GameState.parentSlot;
    int n = GameState.currentSlot;
    GameState.parentSlot = GameState.scratchA;
    GameState.scratchA = a;
    GameState.currentSlot = a;
    r.get(GameState.currentSlot).setIndex(GameState.dataIntTables[21]);
    GameState.persistenceHandler = r.find(GameState.scratchA);
    // y = parentY + parentH - 43200 - childH, so the label's bottom edge sits 43200 above the
    // parent's bottom edge; x is 360000 right of the parent.
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 360000L), (int)(JitterTimer.getYAt(r, GameState.parentSlot) + JitterTimer.getHeightAt(r, GameState.parentSlot) - 43200L - JitterTimer.getHeightAt(r, GameState.scratchA)));
    PairList localPairBuffer1 = (PairList)GameState.slotM.get(GameState.parentSlot);

    if (localPairBuffer1.depth > 0)
    {
      GameState.slotM.put(GameState.parentSlot, localPairBuffer1.clone());
      localPairBuffer1 = (PairList)GameState.slotM.get(GameState.parentSlot);
    }

    localPairBuffer1.findIndex(GameState.scratchA);
    GameState.scratchA = k;
    GameState.parentSlot = m;
    GameState.currentSlot = n;

    // The second label uses spriteArrays[67] with table 22 and the same bottom alignment, but sits
    // only 63360 right of the parent's x.
    int b = r.add(Sprite.create(GameState.spriteArrays[67], 125, 6, 93, 29, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, GameState.dataIntRows[1], false));
    int k2 = GameState.scratchA;
    int m2 = GameState.parentSlot;
    int n2 = GameState.currentSlot;
    GameState.parentSlot = GameState.scratchA;
    GameState.scratchA = b;
    GameState.currentSlot = b;
    r.get(GameState.currentSlot).setIndex(GameState.dataIntTables[22]);
    GameState.persistenceHandler = r.find(GameState.scratchA);
    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 63360L), (int)(JitterTimer.getYAt(r, GameState.parentSlot) + JitterTimer.getHeightAt(r, GameState.parentSlot) - 43200L - JitterTimer.getHeightAt(r, GameState.scratchA)));
    PairList localPairBuffer2 = (PairList)GameState.slotM.get(GameState.parentSlot);

    if (localPairBuffer2.depth > 0)
    {
      GameState.slotM.put(GameState.parentSlot, localPairBuffer2.clone());
      localPairBuffer2 = (PairList)GameState.slotM.get(GameState.parentSlot);
    }

    localPairBuffer2.findIndex(GameState.scratchA);
    GameState.scratchA = k2;
    GameState.parentSlot = m2;
    GameState.currentSlot = n2;
    // The inner restores already brought scratchA and currentSlot back; these lines return them,
    // with handlerA, to the values saved on entry.
    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // "Yes" on the rating prompt: report it, show the follow-up text and go to the next screen
  public static final void onRatingYes(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // The message and dialog are issued before the screen changes; the No Thanks path sends only
    // its message.
    GameApi.showMessage("/custom/Rating/Yes");
    GameApi.showDialog(ResourceManager.strings[443]);
    // Advances by exactly one screen from the current screen number.
    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // "No thanks" on the rating prompt: report it and go to the next screen
  public static final void onRatingNoThanks(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // Same screen step as the Yes path, but with no dialog text.
    GameApi.showMessage("/custom/Rating/NoThanks");
    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // When slotL of the entry is 2880: resets slotN of every entry in list 24, selects the entry,
  // adds two sprites at its left and right edges and sets up the start time
  public static final void refreshTimeline(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    int a;

    GameState.scratchA = entry;

    // Nothing happens unless slotL is exactly 2880; placeHourMarkers leaves slotL at its loop
    // count times 2880.
    if (((Integer)GameState.slotL.get(GameState.scratchA)).intValue() == 2880L)
    {
      IntList localIntBuffer2 = SpriteManager.lists[24];
      // locks[24] is raised while list 24 is being walked and lowered afterwards.
      SpriteManager.locks[24] += 1;

      for (int k = 0; k < localIntBuffer2.size; k++)
      {
        // Slots that hold -1 are skipped, so their value is never used as an entry id.
        if (localIntBuffer2.data[k] == -1)
          continue;
        GameState.currentSlot = localIntBuffer2.data[k];
        // Every listed entry gets slotN 0, and setupStartTime then gives this entry 5760, so this
        // entry is left with a nonzero slotN after the reset.
        GameState.slotN.put(GameState.currentSlot, new Integer(0));
      }

      SpriteManager.locks[24] -= 1;

      // The clamp keeps the lock count from going below zero even if the decrement overshoots.
      if (SpriteManager.locks[24] < 0)
        SpriteManager.locks[24] = 0;

      GameApi.selectItem(r, GameState.scratchA, true);

      a = r.add(Sprite.create(GameState.spriteArrays[64], 130, 49, 27, 27, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m = GameState.scratchA;
      int n = GameState.parentSlot;
      int b = GameState.currentSlot;
      GameState.parentSlot = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentSlot = a;
      // The new sprite is passed to dispatchEvent before it is found and positioned.
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.find(GameState.scratchA);
      // The first sprite takes the parent's own x and y, so the two top-left corners line up.
      GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(r, GameState.parentSlot), JitterTimer.getYAt(r, GameState.parentSlot));
      GameState.scratchA = m;
      GameState.parentSlot = n;
      GameState.currentSlot = b;

      // The second sprite id reuses m, which already served its purpose as a saved scratchA value.
      m = r.add(Sprite.create(GameState.spriteArrays[65], 175, 25, 27, 27, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int n2 = GameState.scratchA;
      int n3 = GameState.parentSlot;
      int n4 = GameState.currentSlot;
      GameState.parentSlot = GameState.scratchA;
      GameState.scratchA = m;
      GameState.currentSlot = m;
      CommandDispatch.dispatchEvent(m);
      GameState.persistenceHandler = r.find(GameState.scratchA);
      // x = parentX + parentW - childW lines up the right edges; the long cast keeps the sum from
      // overflowing int before the narrowing.
      GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(r, GameState.parentSlot) + JitterTimer.getWidthAt(r, GameState.parentSlot) - JitterTimer.getWidthAt(r, GameState.scratchA)), JitterTimer.getYAt(r, GameState.parentSlot));
      GameState.scratchA = n2;
      GameState.parentSlot = n3;
      GameState.currentSlot = n4;
      // scratchA is the entry again, so setupStartTime works on the entry and not on the second
      // sprite.
      setupStartTime(GameState.scratchA);
    }

    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Picks random start values for the entry, schedules entry type 18 and places the backdrop
  public static final void setupStartTime(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;

    // slotM gets a random draw from setJitterRandom(0, 5760) plus the jitter ticks of stream 0.
    GameState.slotM.put(GameState.scratchA, new Integer((int)((long)JitterTimer.setJitterRandom(0, 5760L) + JitterTimer.getJitterTicks(0))));
    GameState.slotN.put(GameState.scratchA, new Integer(5760));
    GameState.persistenceHandler = r.find(GameState.scratchA);
    // Queues an entry of type 18 for this entry's handle id, with a delay taken from the range
    // 1152000 to 1728000 plus the jitter ticks, passed through roundToUnits.
    GameApi.addEntry(18, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits((long)JitterTimer.setJitterRandomRange(0, 1152000L, 1728000L) + JitterTimer.getJitterTicks(0)), false);
    // placeDayBackdrop draws slotM again and chooses its sprite from that second value.
    placeDayBackdrop(GameState.scratchA);
    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

  // Picks one of three backdrop sprites at random and places it at the bottom of the entry
  public static final void placeDayBackdrop(int entry)
  {
    SpriteManager r = GameCanvas.instance.renderer;
    int i = GameState.scratchA;
    int j = GameState.currentSlot;
    IntList localIntBuffer1 = GameState.handlerA;

    GameState.scratchA = entry;
    GameState.slotM.put(GameState.scratchA, new Integer((int)((long)JitterTimer.setJitterRandom(0, 5760L) + JitterTimer.getJitterTicks(0))));

    // Only the results 0 and 2880 have their own sprites (61 and 62); any other value falls to
    // sprite 63.
    if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 0L)
    {
      int a = r.add(Sprite.create(GameState.spriteArrays[61], 171, 6, 8, 7, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m = GameState.scratchA;
      int n = GameState.parentSlot;
      int b = GameState.currentSlot;
      GameState.parentSlot = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentSlot = a;
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.find(GameState.scratchA);
      // setCell and setPosition get the cosine and the negated sine of the same scaleCos and
      // scaleSin arguments in all three branches; only the order of calls relative to setCells
      // differs in this branch.
      GameApi.setCell(GameState.persistenceHandler, (int)FixedMath.scaleCos(720000L, 777600L), -(int)FixedMath.scaleSin(720000L, 777600L));
      // x = parentX + 2880*parentW/5760 - 28800, which is half the parent width rounded down, less
      // 28800. For example, parentW 100000 gives parentX + 21200. y is the parent's bottom edge.
      GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 2880L * JitterTimer.getWidthAt(r, GameState.parentSlot) / 5760L - 28800L), (int)((long)JitterTimer.getYAt(r, GameState.parentSlot) + JitterTimer.getHeightAt(r, GameState.parentSlot)));
      GameApi.setPosition(GameState.persistenceHandler, (int)FixedMath.scaleCos(288000L, 777600L), -(int)FixedMath.scaleSin(288000L, 777600L));
      GameState.scratchA = m;
      GameState.parentSlot = n;
      GameState.currentSlot = b;
    }
    else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L)
    {
      int a = r.add(Sprite.create(GameState.spriteArrays[62], 174, 6, 8, 7, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m2 = GameState.scratchA;
      int n2 = GameState.parentSlot;
      int b2 = GameState.currentSlot;
      GameState.parentSlot = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentSlot = a;
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.find(GameState.scratchA);
      GameApi.setCell(GameState.persistenceHandler, (int)FixedMath.scaleCos(720000L, 777600L), -(int)FixedMath.scaleSin(720000L, 777600L));
      GameApi.setPosition(GameState.persistenceHandler, (int)FixedMath.scaleCos(288000L, 777600L), -(int)FixedMath.scaleSin(288000L, 777600L));
      // This branch starts from the same half-width point but moves 14400 left, half the shift of
      // the first branch.
      GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 2880L * JitterTimer.getWidthAt(r, GameState.parentSlot) / 5760L - 14400L), (int)((long)JitterTimer.getYAt(r, GameState.parentSlot) + JitterTimer.getHeightAt(r, GameState.parentSlot)));
      GameState.scratchA = m2;
      GameState.parentSlot = n2;
      GameState.currentSlot = b2;
    }
    else
    {
      int a = r.add(Sprite.create(GameState.spriteArrays[63], 134, 3, 8, 7, JitterTimer.getPeriodTicks(r), JitterTimer.getCycleTicks(r), Integer.MAX_VALUE, null, false));
      int m2 = GameState.scratchA;
      int n2 = GameState.parentSlot;
      int b2 = GameState.currentSlot;
      GameState.parentSlot = GameState.scratchA;
      GameState.scratchA = a;
      GameState.currentSlot = a;
      CommandDispatch.dispatchEvent(a);

      GameState.persistenceHandler = r.find(GameState.scratchA);
      GameApi.setCell(GameState.persistenceHandler, (int)FixedMath.scaleCos(720000L, 777600L), -(int)FixedMath.scaleSin(720000L, 777600L));
      GameApi.setPosition(GameState.persistenceHandler, (int)FixedMath.scaleCos(288000L, 777600L), -(int)FixedMath.scaleSin(288000L, 777600L));
      // The fallback sprite sits exactly at the half-width point with no sideways shift.
      GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(r, GameState.parentSlot) + 2880L * JitterTimer.getWidthAt(r, GameState.parentSlot) / 5760L), (int)((long)JitterTimer.getYAt(r, GameState.parentSlot) + JitterTimer.getHeightAt(r, GameState.parentSlot)));
      GameState.scratchA = m2;
      GameState.parentSlot = n2;
      GameState.currentSlot = b2;
    }
    GameState.scratchA = i;
    GameState.currentSlot = j;
    GameState.handlerA = localIntBuffer1;
  }

}
