package app;

import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.TiledPattern;

/**
 * Every field here is static, so the most recently constructed Layout sets the game and canvas
 * that all instances share. The fillMonth methods read the registry from Game.instance instead.
 */
public final class CommandDispatch {
  private static PairList currentTrack;

  private static GameCanvas game;
  private static SpriteManager canvas;

  public static CommandDispatch instance = null;

  /**
   * Stores the pair statically and publishes this object as instance. A second construction
   * replaces both.
   */
  public CommandDispatch(GameCanvas game, SpriteManager canvas) {
    this.game = game;
    this.canvas = canvas;

    instance = this;
  }

  /**
   * Builds segment 12 in three stages: load its tiles, place the view, then set up every decoded
   * item in full before any item is dispatched. Splitting the work into two passes lets dispatch
   * in the second loop see slot values written for later items in the first loop.
   */
  public static final void fillMonth12() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 12.
    canvas.load(TiledPattern.loadSegment(12));

    // Origin and zoom are set before any item is touched, so the viewport call in the first pass
    // works against this view.
    GameApi.setOrigin(547, 606);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 2880);
    GameApi.deleteItem(canvas, 544320);

    // The whole item list is decoded before either loop runs. That is why a setup case can refer
    // to an entry by its index in itemArray, even one later in the list. Each referenced index
    // must be smaller than itemArray.length, or the array access throws.
    int[] itemArray = decodeSprites(GameState.levelBlocks[12]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      // scratchA always equals currentItem at this point in both loops. The second pass reads it
      // back when it looks up the handler.
      GameState.scratchA = GameState.currentItem;

      switch (i) {
        case 5:
          // A switch case whose index is at or past itemArray.length is never reached, so a
          // shorter list skips that setup without any error.
          GameState.slotP
              .put(GameState.currentItem, new Integer(2880));
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[53]);
          break;

        case 10:
          // The handler is kept in GameState.persistenceHandler, so the next handlerFor call in
          // either loop overwrites it.
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 95040,
              54720, 95040, 967680);
          break;

        case 12:
          GameState.slotN
              .put(GameState.currentItem, new Integer(2016000));
          break;

        case 13:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          // The argument is the item decoded at index 12, the entry just before this one.
          currentTrack.findIndex(itemArray[12]);
          break;

        case 16:
          GameState.slotN.put(
              GameState.currentItem, new Integer(2592000));
          break;

        case 17:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          // Same clone-then-modify rule as case 13. Here the target is itemArray[16].
          currentTrack.findIndex(itemArray[16]);
          break;

        case 19:
          GameState.slotN.put(GameState.currentItem, new Integer(777600));
          break;

        case 20:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[19]);
          break;

        case 23:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[22]);
          break;

        case 24:
          // slotG and slotF are written together for the same item. In this segment only item 24
          // gets the pair.
          GameState.slotG.put(
              GameState.currentItem, new Integer(576000));
          GameState.slotF.put(
              GameState.currentItem, new Integer(-144000));
          break;

        case 28:
          GameState.slotN.put(
              GameState.currentItem, new Integer(2880));
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          // Items given a slotN value here also get checkKey with mask 0x00000002 through their
          // own handler.
          GameApi.checkKey(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;
      if (i >= 0 && i <= 5) {
        dispatchEvent(GameState.currentItem);
      }

      if (i >= 9 && i <= 38) {
        dispatchEvent(GameState.currentItem);
      }

      switch (i) {
        case 6:
        case 7:
        case 8:
          // Items 6–8 are dispatched first. Then updateItem is applied with 144000 through the
          // handler of the same item, found via scratchA.
          dispatchEvent(GameState.currentItem);

          GameState.persistenceHandler = canvas.handlerFor(GameState.scratchA);
          GameApi.updateItem(
              canvas, GameState.persistenceHandler, 144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Same layout as fillMonth12, with the segment 11 values. The second-pass dispatch range extends
   * to index 39.
   */
  public static final void fillMonth11() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 11.
    canvas.load(TiledPattern.loadSegment(11));

    GameApi.setOrigin(547, 606);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    // The argument evaluates to 1020960 - 1041120 = -20160.
    GameApi.deleteItem(canvas, 1020960 - 1041120);

    int[] itemArray = decodeSprites(GameState.levelBlocks[11]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;

      switch (i) {
        case 5:
          GameState.slotP
              .put(GameState.currentItem, new Integer(2880));
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[53]);
          break;

        case 9:
        // Items 9 and 17 share the same slotN value and key check.
        case 17:
          GameState.slotN.put(
              GameState.currentItem, new Integer(-864000));
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.checkKey(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 12:
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 112320,
              31680, 95040, 264960);
          break;

        case 15:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          // Each track case below clones a shared list before findIndex, as in case 15. The target
          // index differs per case: 9, 17, 22, 25, 33, 35 and 36.
          currentTrack.findIndex(itemArray[14]);
          break;

        case 16:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          // This refers back to item 9, not to the previous entry.
          currentTrack.findIndex(itemArray[9]);
          break;

        case 19:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[17]);
          break;

        case 23:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[22]);
          break;

        case 25:
          GameState.slotN.put(
              GameState.currentItem, new Integer(1440000));
          break;

        case 26:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[25]);
          break;

        case 33:
          GameState.slotN.put(GameState.currentItem, new Integer(1152000));
          break;

        case 34:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[33]);
          break;

        case 37:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          // Item 37 links to itemArray[35] and item 38 links to itemArray[36]. Neither links to
          // the entry directly before it.
          currentTrack.findIndex(itemArray[35]);
          break;

        case 38:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[36]);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;
      if (i >= 0 && i <= 5) {
        dispatchEvent(GameState.currentItem);
      }

      // Items 0–5 and 9–39 are dispatched by range, and 6–8 in the switch. Nothing beyond index 39
      // is dispatched.
      if (i >= 9 && i <= 39) {
        dispatchEvent(GameState.currentItem);
      }

      switch (i) {
        case 6:
        case 7:
        case 8:
          dispatchEvent(GameState.currentItem);

          GameState.persistenceHandler = canvas.handlerFor(GameState.scratchA);
          GameApi.updateItem(
              canvas, GameState.persistenceHandler, 144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Segment 10. Unlike the other segments, the second pass dispatches 0–5 through the switch, so
   * index 2 can get its own update.
   */
  public static final void fillMonth10() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 10.
    canvas.load(TiledPattern.loadSegment(10));

    GameApi.setOrigin(545, 561);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    GameApi.deleteItem(canvas, 455040);

    int[] itemArray = decodeSprites(GameState.levelBlocks[10]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;

      switch (i) {
        case 5:
          GameState.slotP
              .put(GameState.currentItem, new Integer(2880));
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[53]);
          break;

        case 9:
          GameState.slotN.put(
              GameState.currentItem, new Integer(-864000));
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.checkKey(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 12:
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 221760,
              432000, 95040, 426240);
          break;

        case 15:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[14]);
          break;

        case 20:
        // Items 20 and 27 both link their tracks to itemArray[9].
        case 27:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[9]);
          break;

        case 25:
          GameState.slotN.put(GameState.currentItem, new Integer(-1008000));
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.checkKey(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 29:
        // Items 29 and 31 both link to itemArray[30] and set slotG to 230400. For item 29 this is
        // a forward reference, which works because the list was decoded in full beforehand.
        case 31:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[30]);
          // slotG is written after findIndex, so it is set on the item even when the track was
          // just cloned.
          GameState.slotG.put(GameState.currentItem, new Integer(230400));
          break;

        case 34:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[33]);
          GameState.slotG.put(GameState.currentItem, new Integer(230400));
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;
      // In this segment, only indices 9–36 are dispatched by range.
      if (i >= 9 && i <= 36) {
        dispatchEvent(GameState.currentItem);
      }
      switch (i) {
        case 0:
        case 1:
        case 3:
        case 4:
        case 5:
          dispatchEvent(GameState.currentItem);
          break;

        // Item 2 is dispatched and then updated with -864000, the same value that items 9 and 25
        // store in slotN.
        case 2:
          dispatchEvent(GameState.currentItem);

          GameState.persistenceHandler = canvas.handlerFor(GameState.scratchA);
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  -864000, false);
          break;

        case 6:
        case 7:
        case 8:
          dispatchEvent(GameState.currentItem);

          GameState.persistenceHandler = canvas.handlerFor(GameState.scratchA);
          // Items 6–8 are updated here with -576000. The other segments use 144000.
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  -576000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Segment 9 follows the same pattern. Its dispatch range runs to index 48.
   */
  public static final void fillMonth9() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 9.
    canvas.load(TiledPattern.loadSegment(9));

    GameApi.setOrigin(430, 615);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    GameApi.deleteItem(canvas, 587520);

    int[] itemArray = decodeSprites(GameState.levelBlocks[9]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;

      switch (i) {
        case 5:
          GameState.slotP
              .put(GameState.currentItem, new Integer(2880));
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[53]);
          break;

        case 9:
        // Item 37 shares this setup with item 9 and is later the target of item 44's track.
        case 37:
          GameState.slotN.put(
              GameState.currentItem, new Integer(-864000));
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.checkKey(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 12:
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 276480,
              429120, 95040, 691200);
          break;

        case 15:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[14]);
          break;

        case 26:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[9]);
          break;

        case 27:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          // Item 27 links forward to itemArray[32].
          currentTrack.findIndex(itemArray[32]);
          break;

        case 44:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[37]);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;
      if (i >= 0 && i <= 5) {
        dispatchEvent(GameState.currentItem);
      }

      if (i >= 9 && i <= 48) {
        dispatchEvent(GameState.currentItem);
      }
      switch (i) {
        case 6:
        case 7:
        case 8:
          dispatchEvent(GameState.currentItem);

          GameState.persistenceHandler = canvas.handlerFor(GameState.scratchA);
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Segment 8 shifts the fixed slots: the tile setup is on 6, 10 and 11, and dispatch with update
   * is on 9–11.
   */
  public static final void fillMonth8() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 8.
    canvas.load(TiledPattern.loadSegment(8));

    GameApi.setOrigin(413, 401);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    // The argument evaluates to 512640 - 512640 = 0.
    GameApi.deleteItem(canvas, 512640 - 512640);

    int[] itemArray = decodeSprites(GameState.levelBlocks[8]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;
      switch (i) {
        case 6:
          GameState.slotP
              .put(GameState.currentItem, new Integer(2880));
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[60]);
          break;

        // Item 8 links forward to itemArray[13]. The list needs at least 14 entries once index 8
        // is reached.
        case 8:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[13]);
          break;

        case 10:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[54]);
          break;

        case 11:
          canvas.itemAt(GameState.currentItem).setTile(GameState.dataIntTables[53]);
          break;

        case 13:
          GameState.slotN.put(
              GameState.currentItem, new Integer(-864000));
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.checkKey(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 25:
          GameState.persistenceHandler = canvas.handlerFor(GameState.currentItem);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 69120,
              740160, 95040, 161280);
          break;

        case 28:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          // Item 28 links back to itemArray[4], then sets both slotG and slotF.
          currentTrack.findIndex(itemArray[4]);
          GameState.slotG.put(GameState.currentItem, new Integer(230400));
          GameState.slotF.put(GameState.currentItem, new Integer(144000));
          break;

        case 30:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentItem));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentItem, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentItem));
          }
          currentTrack.findIndex(itemArray[31]);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentItem = itemArray[i];
      GameState.scratchA = GameState.currentItem;
      // Items 0–8 and 12–71 are dispatched by range, and 9–11 in the switch with a 144000 update.
      if (i >= 0 && i <= 8) {
        dispatchEvent(GameState.currentItem);
      }

      if (i >= 12 && i <= 71) {
        dispatchEvent(GameState.currentItem);
      }
      switch (i) {
        case 9:
        case 10:
        case 11:
          dispatchEvent(GameState.currentItem);

          GameState.persistenceHandler = canvas.handlerFor(GameState.scratchA);
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

}
