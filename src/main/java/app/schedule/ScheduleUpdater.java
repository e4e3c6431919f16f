/*
 * Static script handlers that spawn and place sprites, switch sprite groups on and off, and write
 * per-entity values into the SPI slot maps. Each handler points SPI.scratchA at its id and works
 * against the registry reached through Game.instance.renderer. Because the three registers are put
 * back on exit, handlers can call each other, as resetOverlays and redrawAll call advanceDay and
 * drawGrid, without disturbing the caller. When a spawning step positions its new sprite, the new
 * id is briefly the scratch target and the spawning id is the secondaryId. resetOverlays sets
 * timeThresholds[4] to 2880 and hideOverlays clears it, and redrawAll acts only while it is 2880.
 */
package app.schedule;

import android.view.Gravity;

import app.core.Entity;
import app.core.Events;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.SPI;
import platforms.Android.SolonGame;

// Every handler saves the shared script registers in SPI, runs its body and restores them.
public final class ScheduleUpdater {
  /**
   * Only the constructor writes this field; the static handlers reach the registry through
   * Game.instance.renderer instead.
   */
  private Registry renderer;
  private Game host;

  /**
   * Set by the first construction, and nothing in this class clears it, so every later
   * construction throws.
   */
  private static ScheduleUpdater instance = null;
  public ScheduleUpdater(Game host, Registry renderer) {
    this.renderer = renderer;
    this.host = host;
    // The check comes before the assignment, so a rejected second object never replaces the stored
    // instance.
    if (instance != null)
      throw new RuntimeException("Only one instance is allowed");
    instance = this;
  }

  /**
   * Has Layout create an object of kind 30 at the world's current x,y, then has Events.handle
   * place that new sprite at (14400, 14400).
   */
  public final static void drawHorizonLine(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;

    Layout layout = Layout.instance;
    // The returned id is the new object, which the following steps address through the registers.
    int created = Layout.dispatch(30,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    // The new object becomes scratchA and the caller id becomes secondaryId, so dispatchEvent and
    // the sprite lookup run against the new object. Both registers are put back right after
    // placement.
    int innerScratch = SPI.scratchA;
    int innerSecondary = SPI.secondaryId;
    SPI.secondaryId = SPI.scratchA;
    SPI.scratchA = created;
    Layout.dispatchEvent(created);
    // The sprite handle is kept in SPI.persistenceHandler, and the Events calls receive it from
    // there.
    SPI.persistenceHandler = world.getSprite(SPI.scratchA);
    Events.handle(SPI.persistenceHandler, 14400, 14400);

    SPI.scratchA = innerScratch;
    SPI.secondaryId = innerSecondary;

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }


  /**
   * Keeps the largest value seen in slotI for id. A stored 5000 becomes 7000 when the value is
   * 7000 and stays 5000 when the value is 3000. The comparison uses long, but the store casts to
   * int, so a value beyond the int range wraps when saved.
   */
  public final static void raiseLimit(int id, long value) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;

    if (value > ((Integer) SPI.slotI.get(SPI.scratchA)).intValue())
      SPI.slotI.put(
        SPI.scratchA,
        Integer.valueOf((int) (value)));

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Same spawn path as drawHorizonLine, with kind 31. The x offset is half the short span plus the
   * new sprite's width plus 5760. With a short span of 100000 and a width of 20000 that gives
   * 50000 + 20000 + 5760 = 75760, and y is fixed at 14400.
   */
  public final static void drawMeridian(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;

    Layout layout = Layout.instance;
    int created = Layout.dispatch(31,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    int innerScratch = SPI.scratchA;
    int innerSecondary = SPI.secondaryId;
    SPI.secondaryId = SPI.scratchA;
    SPI.scratchA = created;
    Layout.dispatchEvent(created);
    SPI.persistenceHandler = world.getSprite(SPI.scratchA);
    // The width is read for SPI.scratchA after it has been switched to the created id, so it is
    // the new sprite's width, not the caller's.
    Events.handle(SPI.persistenceHandler,
                  (int) (2880L
                  * JitterTimer.getShortSpan(Game.instance) / 5760L
                  + JitterTimer.getWidthAt(world, SPI.scratchA)
                  + 5760L),
                  14400);

    SPI.scratchA = innerScratch;
    SPI.secondaryId = innerSecondary;

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Acts only when slotI for id is 0 or equals value. It then calls updateAngles once for each
   * live key of the PairList stored in slotF, and each key is made currentId first, so the callee
   * sees it in the register as well as in its argument.
   */
  public final static void drawIfMatch(int id, long value) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;

    if (((Integer) SPI.slotI.get(SPI.scratchA)).intValue() == 0L
          || ((Integer) SPI.slotI.get(SPI.scratchA)).intValue() == value) {

      // Holds currentId for the span of the walk, so the key loaded last does not outlive the
      // loop.
      int outerCurrent = SPI.currentId;
      PairList pairs = (PairList) SPI.slotF.get(SPI.scratchA);
      pairs.lock();
      // size() is checked again on every pass, so the loop bound follows any change the list goes
      // through while updateAngles runs.
      for (int index = 0; index < pairs.size(); index++) {
        if (!pairs.isLive(index))
          continue;
        SPI.currentId = pairs.keyAt(index);

        updateAngles(SPI.currentId);
      }
      pairs.unlock();
      SPI.currentId = outerCurrent;
    }

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Kind 32. The x offset is half the short span minus half the new sprite's width minus 28800.
   * With a short span of 100000 and a width of 20000 that gives 50000 - 10000 - 28800 = 11200.
   * Each half is a separate integer division, so odd values round toward zero on their own.
   */
  public final static void drawEquator(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;

    Layout layout = Layout.instance;
    int created = Layout.dispatch(32,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    int innerScratch = SPI.scratchA;
    int innerSecondary = SPI.secondaryId;
    SPI.secondaryId = SPI.scratchA;
    SPI.scratchA = created;
    Layout.dispatchEvent(created);
    SPI.persistenceHandler = world.getSprite(SPI.scratchA);
    Events.handle(SPI.persistenceHandler,
                  (int) (JitterTimer.getShortSpan(Game.instance)
                     * 2880L
                     / 5760L
                     - JitterTimer.getWidthAt(world, SPI.scratchA)
                     * 2880L
                     / 5760L
                     - 28800L),
                  14400);

    SPI.scratchA = innerScratch;
    SPI.secondaryId = innerSecondary;

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * When slotZ for id equals value, adds a sprite built from images[0] at the caller's x,y. It
   * gives the sprite a depth 2880 above the caller's secondary value, copies the caller's slotZ
   * into it, and then selects the caller.
   */
  public final static void addMarker(int id, long value) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;
    if (((Integer) SPI.slotZ.get(SPI.scratchA)).intValue() == value) {

      // This path builds the sprite itself through Entity.create instead of Layout.dispatch, and
      // it also moves currentId, so the new sprite is both scratch and current during setup.
      int created = world.addSprite(Entity.create(
          SPI.images[0], 291,
          2, 196, 46,
          JitterTimer.getXAt(world),
          JitterTimer.getYAt(world),
          Integer.MAX_VALUE,
          null, false));
      int innerScratch = SPI.scratchA;
      int innerSecondary = SPI.secondaryId;
      int innerCurrent = SPI.currentId;
      SPI.secondaryId = SPI.scratchA;
      SPI.scratchA = created;
      SPI.currentId = created;
      Layout.dispatchEvent(created);
      SPI.persistenceHandler = world.getSprite(SPI.scratchA);
      // The x,y are read for secondaryId, which at this point holds the caller id, so the marker
      // lands on the caller.
      Events.handle(SPI.persistenceHandler,
                    JitterTimer.getXAt(world, SPI.secondaryId),
                    JitterTimer.getYAt(world, SPI.secondaryId));
      Events.setDepth(world, SPI.persistenceHandler,
                    (int) (JitterTimer.getSecondaryAt(world,
                           SPI.secondaryId) + 2880L),
                    true);
      // The guard has already made the caller's slotZ equal to value, so the marker ends up
      // carrying that same value.
      SPI.slotZ.put(SPI.scratchA,
                    Integer.valueOf(((Integer) SPI.slotZ.get(SPI.secondaryId)).intValue()));

      SPI.scratchA = innerScratch;
      SPI.secondaryId = innerSecondary;
      SPI.currentId = innerCurrent;
      // This runs after the inner restore, so scratchA is id again and the selection applies to
      // the calling entity, not the marker.
      Events.selectItem(world, SPI.scratchA, true);
    }

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Calls setMaxSlot on every member of group 31 and sets thresholds [1] and [4] to the opposite
   * of what hideOverlays sets. It runs advanceDay and drawGrid for id. When slotK for id is 0 it
   * sets up a viewport for each member of group 100, and it always shows ads.
   */
  public final static void resetOverlays(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;
    // Groups are walked with their lock count raised; -1 entries are skipped.
    IntList group = Registry.groups[31];
    Registry.groupLocks[31]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      SPI.currentId = group.data[index];
      setMaxSlot(SPI.currentId);
    }
    Registry.groupLocks[31]--;
    // Clamped after the decrement so the lock count of group 31 never stays below zero.
    if (Registry.groupLocks[31] < 0)
      Registry.groupLocks[31] = 0;
    // With [4] at 2880, a later redrawAll passes its gate. hideOverlays sets these two back to
    // 2880 and 0.
    SPI.timeThresholds[1] = 0;
    SPI.timeThresholds[4] = 2880;

    // drawGrid adds new sprites on every call; nothing here removes the ones from an earlier call.
    advanceDay(SPI.scratchA, 0L);
    drawGrid(SPI.scratchA);
    // The same slotK == 0 gate that showNotice uses.
    if (((Integer) SPI.slotK.get(
          SPI.scratchA)).intValue() == 0L) {

      group = Registry.groups[100];
      Registry.groupLocks[100]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        SPI.currentId = group.data[index];
        SPI.persistenceHandler = world.getSprite(SPI.currentId);
        // The viewport offset is each member's position relative to the world origin, and its size
        // is the member's size. A member at (50000, 30000) with the world at (10000, 0) gets an
        // offset of (40000, 30000).
        Events.setViewport(world,
                           SPI.persistenceHandler,
                           true,
                           JitterTimer.getXAt(world, SPI.currentId)
                           - JitterTimer.getXAt(world),
                           JitterTimer.getYAt(world, SPI.currentId)
                           - JitterTimer.getYAt(world),
                           JitterTimer.getWidthAt(world, SPI.currentId),
                           JitterTimer.getHeightAt(world, SPI.currentId));
      }
      Registry.groupLocks[100]--;
      if (Registry.groupLocks[100] < 0)
        Registry.groupLocks[100] = 0;
    }

    // The ads are placed at the top, centred horizontally, by combining the two Gravity flags with
    // a bitwise OR.
    SolonGame.instance.showAdsAtGravity(Gravity.TOP
                                        | Gravity.CENTER_HORIZONTAL);

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Maps value through a fixed table into slotM for id and then halves the stored entry. A value
   * of 8640 stores 74880, which ends as 37440. The values in the table are distinct, so at most
   * one branch fires. For any other value the entry already in slotM is halved anyway, so repeated
   * unmatched calls keep shrinking it.
   */
  public final static void mapScale(int id, long value) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;
    if (value == 2880L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(17280));
    }
    if (value == 5760L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(28800));
    }
    if (value == 8640L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(74880));
    }
    if (value == 11520L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(132480));
    }
    if (value == 14400L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(213120));
    }
    if (value == 17280L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(316800));
    }
    if (value == 20160L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(432000));
    }
    if (value == 23040L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(558720));
    }
    if (value == 25920L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(679680));
    }
    if (value == 28800L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(800640));
    }
    if (value == 31680L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(910080));
    }
    if (value == 34560L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(1002240));
    }
    if (value == 37440L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(1065600));
    }
    if (value == 40320L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(1105920));
    }
    if (value == 43200L) {
      SPI.slotM.put(SPI.scratchA, Integer.valueOf(1117440));
    }
    // Halves the entry by multiplying by 2880 and dividing by 5760 in long arithmetic, so the
    // product cannot overflow before the division. An odd entry rounds down.
    SPI.slotM.put(SPI.scratchA,
                  Integer.valueOf((int) (((Integer) SPI.slotM.get(
                                             SPI.scratchA)).intValue()
                                         * 2880L
                                         / 5760L)));

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Acts only while timeThresholds[4] is 2880. It selects every member of groups 89, 101, 102, 100
   * and 150 and then runs advanceDay and drawGrid for id, as resetOverlays does.
   */
  public final static void redrawAll(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;
    // hideOverlays sets [4] to 0, so after it runs this handler does nothing until resetOverlays
    // runs again.
    if (SPI.timeThresholds[4] == 2880) {

      IntList group = Registry.groups[89];
      Registry.groupLocks[89]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        SPI.currentId = group.data[index];
        Events.selectItem(world, SPI.currentId, true);
      }
      Registry.groupLocks[89]--;
      if (Registry.groupLocks[89] < 0)
        Registry.groupLocks[89] = 0;
      group = Registry.groups[101];
      Registry.groupLocks[101]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        SPI.currentId = group.data[index];
        Events.selectItem(world, SPI.currentId, true);
      }
      Registry.groupLocks[101]--;
      if (Registry.groupLocks[101] < 0)
        Registry.groupLocks[101] = 0;
      group = Registry.groups[102];
      Registry.groupLocks[102]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        SPI.currentId = group.data[index];
        Events.selectItem(world, SPI.currentId, true);
      }
      Registry.groupLocks[102]--;
      if (Registry.groupLocks[102] < 0)
        Registry.groupLocks[102] = 0;

      group = Registry.groups[100];
      Registry.groupLocks[100]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        SPI.currentId = group.data[index];
        Events.selectItem(world, SPI.currentId, true);
      }
      Registry.groupLocks[100]--;
      if (Registry.groupLocks[100] < 0)
        Registry.groupLocks[100] = 0;

      group = Registry.groups[150];
      Registry.groupLocks[150]++;
      for (int index = 0; index < group.size; index++) {
        if (group.data[index] == -1)
          continue;
        SPI.currentId = group.data[index];
        Events.selectItem(world, SPI.currentId, true);
      }
      Registry.groupLocks[150]--;
      if (Registry.groupLocks[150] < 0)
        Registry.groupLocks[150] = 0;

      advanceDay(SPI.scratchA, 0L);
      drawGrid(SPI.scratchA);
    }

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Adds three text sprites (images 128, 129 and 131 with texts 48, 49 and 51) and one Layout
   * object of kind 89. Each is centred horizontally as worldX + shortSpan/2 - width/2 and stacked
   * vertically by its own formula. The kind-89 object also gets 2880 in slotN.
   */
  public final static void drawGrid(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;

    int created = world.addSprite(Entity.create(
        SPI.images[128], 102,
        6, 110, 35,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE,
        SPI.fonts[1], false));
    int innerScratch = SPI.scratchA;
    int innerSecondary = SPI.secondaryId;
    int innerCurrent = SPI.currentId;
    SPI.secondaryId = SPI.scratchA;
    SPI.scratchA = created;
    SPI.currentId = created;

    // The text is set before placement. Width and height are then read for scratchA, which holds
    // this sprite.
    world.getSpriteModel(SPI.currentId).setValue(SPI.texts[48]);
    SPI.persistenceHandler = world.getSprite(SPI.scratchA);
    // With worldY 0, a long span of 200000 and a height of 10000, y = 100000 - 5000 - 15000 -
    // 43200 + 28800 = 65600.
    Events.handle(SPI.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(Game.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, SPI.scratchA) / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(Game.instance) / 5760L
                  - 2880L
                  * JitterTimer.getHeightAt(world, SPI.scratchA) / 5760L
                  - JitterTimer.getHeightAt(world, SPI.scratchA)
                  * 4320L
                  / 2880L
                  - 43200L
                  + 28800L));

    SPI.scratchA = innerScratch;
    SPI.secondaryId = innerSecondary;
    SPI.currentId = innerCurrent;
    created = world.addSprite(Entity.create(
        SPI.images[129], 101,
        6, 110, 35,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE,
        SPI.fonts[1], false));
    innerScratch = SPI.scratchA;
    innerSecondary = SPI.secondaryId;
    innerCurrent = SPI.currentId;
    SPI.secondaryId = SPI.scratchA;
    SPI.scratchA = created;
    SPI.currentId = created;

    world.getSpriteModel(SPI.currentId).setValue(SPI.texts[49]);
    SPI.persistenceHandler = world.getSprite(SPI.scratchA);
    // y is worldY + longSpan/2 - height + 14400. With the same numbers that gives 100000 - 10000 +
    // 14400 = 104400.
    Events.handle(SPI.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(Game.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, SPI.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(Game.instance) / 5760L
                  - JitterTimer.getHeightAt(world, SPI.scratchA)
                  - 14400L
                  + 28800L));

    SPI.scratchA = innerScratch;
    SPI.secondaryId = innerSecondary;
    SPI.currentId = innerCurrent;
    Layout layout = Layout.instance;
    // Unlike the text sprites, this Layout path leaves currentId alone and calls no dispatchEvent
    // before placement.
    created = Layout.dispatch(89,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE, false, 6, true);

    innerScratch = SPI.scratchA;
    innerSecondary = SPI.secondaryId;
    SPI.secondaryId = SPI.scratchA;
    SPI.scratchA = created;

    SPI.persistenceHandler = world.getSprite(SPI.scratchA);
    // The minus and plus half-height terms are the same expression, so they cancel exactly and y =
    // worldY + longSpan/2 + 43200. With a long span of 200000 that gives 143200.
    Events.handle(SPI.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(Game.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, SPI.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(Game.instance) / 5760L
                  - 2880L
                  * JitterTimer.getHeightAt(world, SPI.scratchA)
                  / 5760L
                  + 2880L
                  * JitterTimer.getHeightAt(world, SPI.scratchA)
                  / 5760L
                  + 14400L
                  + 28800L));

    // Written while scratchA still holds the kind-89 object, so the value goes to that object and
    // not to id.
    SPI.slotN.put(SPI.scratchA, Integer.valueOf(2880));

    SPI.scratchA = innerScratch;
    SPI.secondaryId = innerSecondary;
    created = world.addSprite(Entity.create(
        SPI.images[131], 150,
        6, 110, 35,
        JitterTimer.getXAt(world),
        JitterTimer.getYAt(world),
        Integer.MAX_VALUE,
        SPI.fonts[1], false));
    innerScratch = SPI.scratchA;
    innerSecondary = SPI.secondaryId;
    innerCurrent = SPI.currentId;
    SPI.secondaryId = SPI.scratchA;
    SPI.scratchA = created;
    SPI.currentId = created;

    world.getSpriteModel(SPI.currentId).setValue(SPI.texts[51]);
    SPI.persistenceHandler = world.getSprite(SPI.scratchA);
    // y is worldY + longSpan/2 - height/2 + height*3/2 + 72000. With a long span of 200000 and a
    // height of 10000 that gives 100000 - 5000 + 15000 + 72000 = 182000.
    Events.handle(SPI.persistenceHandler,
                  (int) (JitterTimer.getXAt(world)
                  + 2880L
                  * JitterTimer.getShortSpan(Game.instance) / 5760L
                  - 2880L
                  * JitterTimer.getWidthAt(world, SPI.scratchA)
                  / 5760L),
                  (int) (JitterTimer.getYAt(world)
                  + 2880L
                  * JitterTimer.getLongSpan(Game.instance) / 5760L
                  - 2880L
                  * JitterTimer.getHeightAt(world, SPI.scratchA)
                  / 5760L
                  + JitterTimer.getHeightAt(world, SPI.scratchA)
                  * 4320L
                  / 2880L
                  + 57600L
                  - 14400L
                  + 28800L));

    SPI.scratchA = innerScratch;
    SPI.secondaryId = innerSecondary;
    SPI.currentId = innerCurrent;

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * Calls resetSlotAndNotify on each member of group 31, selects every member of groups 89, 101,
   * 102 and 150, and hides ads. Unlike redrawAll, it does not walk group 100.
   */
  public final static void hideOverlays(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;
    // The thresholds change before the group walks, so anything reached from resetSlotAndNotify
    // already sees [4] at 0, and redrawAll called from there would skip its body.
    SPI.timeThresholds[1] = 2880;
    SPI.timeThresholds[4] = 0;
    IntList group = Registry.groups[31];
    Registry.groupLocks[31]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      SPI.currentId = group.data[index];
      resetSlotAndNotify(SPI.currentId);
    }
    Registry.groupLocks[31]--;
    if (Registry.groupLocks[31] < 0)
      Registry.groupLocks[31] = 0;
    group = Registry.groups[89];
    Registry.groupLocks[89]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      SPI.currentId = group.data[index];
      Events.selectItem(world, SPI.currentId, true);
    }
    Registry.groupLocks[89]--;
    if (Registry.groupLocks[89] < 0)
      Registry.groupLocks[89] = 0;

    group = Registry.groups[101];

    Registry.groupLocks[101]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      SPI.currentId = group.data[index];
      Events.selectItem(world, SPI.currentId, true);
    }
    Registry.groupLocks[101]--;
    if (Registry.groupLocks[101] < 0)
      Registry.groupLocks[101] = 0;

    group = Registry.groups[102];
    Registry.groupLocks[102]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      SPI.currentId = group.data[index];
      Events.selectItem(world, SPI.currentId, true);
    }
    Registry.groupLocks[102]--;
    if (Registry.groupLocks[102] < 0)
      Registry.groupLocks[102] = 0;
    group = Registry.groups[150];
    Registry.groupLocks[150]++;
    for (int index = 0; index < group.size; index++) {
      if (group.data[index] == -1)
        continue;
      SPI.currentId = group.data[index];
      Events.selectItem(world, SPI.currentId, true);
    }
    Registry.groupLocks[150]--;
    if (Registry.groupLocks[150] < 0)
      Registry.groupLocks[150] = 0;
    // Hidden only after all the group walks have finished.
    SolonGame.instance.hideAds();

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }

  /**
   * When slotK for id is 0, loads a sprite of kind 170 at the world's x,y and dispatches its event
   * right away. The registers are not re-pointed, so dispatchEvent runs with scratchA still equal
   * to id.
   */
  public final static void showNotice(int id) {
    Registry world = Game.instance.renderer;

    int savedScratch = SPI.scratchA;
    int savedCurrent = SPI.currentId;
    IntList savedHandler = SPI.handlerA;
    SPI.scratchA = id;
    if (((Integer) SPI.slotK.get(SPI.scratchA)).intValue() == 0L) {

      Layout layout = Layout.instance;
      Layout.dispatchEvent(Layout.loadSprite(170,
                                             JitterTimer.getXAt(world),
                                             JitterTimer.getYAt(world),
                                             Integer.MAX_VALUE, false, true));
    }

    SPI.scratchA = savedScratch;
    SPI.currentId = savedCurrent;
    SPI.handlerA = savedHandler;
  }
}
