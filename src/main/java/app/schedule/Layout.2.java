package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.TiledPattern;

/**
 * Each buildLayoutN method is built the same way. It loads segment N and sets the origin, zoom and
 * removals. It decodes the block's ids, then configures entries by their position in ids, then
 * dispatches events. It ends with one flush.
 */
public final class CommandDispatch {

    /**
     * This is shared scratch for the copy-before-edit steps, so these methods must not run at the
     * same time or call into each other while it is in use.
     */
    private static PairList tmp;

    /**
     * Layout 17 reads positions up to ids[27] in its switches, and the dispatch range runs to 27.
     * The decoded block must therefore hold at least 28 ids, or the forward reads throw.
     */
    public static final void buildLayout17() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.add(TiledPattern.loadSegment(17));
        GameApi.setOrigin(572, 431);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 311040);
        GameApi.deleteItem(w1, 57600);
        // All ids are decoded before either loop. This is what lets a case read a later position,
        // such as ids[25] while handling position 23.
        int[] ids = decodeSprites(GameState.levelBlocks[17]);
        for (int i = 0; i < ids.length; i++) {
            // currentIndex and scratchA are both set to the same id on every step. Later calls in
            // this method read one or the other, so both must stay in step.
            GameState.currentIndex = ids[i];
            GameState.scratchA = GameState.currentIndex;
            switch (i) {
                case 5: {
                    // Positions 5, 7, 8, 10 and 12 get the same setup in every layout shown. Only
                    // the viewport numbers at position 10 differ between layouts.
                    GameState.slotP.put(GameState.currentIndex, new Integer(2880));
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 89280, 417600, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                // Positions 19 and 13 share this body. Both link to the id at position 12.
                case 19:
                case 13: {
                    // slotM must already hold a PairList for this id. A missing entry would make
                    // get return null and throw at the depth check. A value of another type would
                    // fail the cast.
                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    // When depth is positive, the entry is replaced by its clone and then re-read.
                    // That way findIndex runs on the object now stored in slotM, not on the one
                    // fetched first.
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // This reads ids[12], so it relies on the full ids array rather than on loop
                    // progress. The slotN value for that id is set at case 12, which comes earlier
                    // in this loop.
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    GameState.slotO.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                case 23: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // This is a forward reference: position 25 is handled after position 23. The
                    // id lookup still works because ids is complete. Slot values written for
                    // position 25 are not yet in place when this runs.
                    tmp.findIndex(ids[25]);
                    break;
                }
                case 18:
                case 22: {
                    GameState.slotN.put(GameState.currentIndex, new Integer(2880));
                    break;
                }
                case 26: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[18]);
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[61]);
                    break;
                }
                case 27: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[22]);
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[61]);
                    break;
                }
                case 25: {
                    GameState.slotO.put(GameState.currentIndex, new Integer(345600));
                    GameState.slotK.put(GameState.currentIndex, new Integer(-201600));

                    break;
                }


            }

        }
        // The second pass runs only after every position has been configured. Events for an id
        // therefore see the slot values of all linked ids, including ones set at later positions.
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentIndex = ids[ix];
            GameState.scratchA = GameState.currentIndex;
            // The ranges 0–5 and 9–27, plus the 6–8 switch below, dispatch every position from 0
            // to 27 exactly once. Positions past 27 get no event.
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentIndex);
            }
            if (ix >= 9 && ix <= 27) {
                dispatchEvent(GameState.currentIndex);
            }
            // Positions 6 to 8 get their event first. They are then looked up and updated with
            // 144000, so the update follows whatever the event changed.
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentIndex);
                    // scratchA equals currentIndex here because both were set at the top of this
                    // iteration.
                    GameState.persistenceHandler = w1.find(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        // The flush comes once, after both passes, so the renderer receives the whole layout in a
        // single step.
        GameCanvas.instance.refresh();


    }

    /**
     * Layout 16 reads positions up to ids[32], and its dispatch range runs to 32. It needs at
     * least 33 decoded ids.
     */
    public static final void buildLayout16() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.add(TiledPattern.loadSegment(16));
        GameApi.setOrigin(489, 431);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 126720);
        GameApi.deleteItem(w1, 60480);
        int[] ids = decodeSprites(GameState.levelBlocks[16]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentIndex = ids[i];
            GameState.scratchA = GameState.currentIndex;
            switch (i) {
                case 5: {
                    GameState.slotP.put(GameState.currentIndex, new Integer(2880));
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 345600, 466560, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    GameState.slotO.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                case 18: {
                    GameState.slotN.put(GameState.currentIndex, new Integer(2880));
                    break;
                }
                case 27: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // This reads ids[29], a later position. The id at position 29 is handled
                    // further down in this same pass, where its slotN entry is set to -1296000.
                    tmp.findIndex(ids[29]);
                    break;
                }
                // Positions 22, 28 and 30 only get key state 2 set. They get no slot values.
                case 22:
                case 28:
                case 30: {

                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                case 29: {

                    GameState.slotN.put(GameState.currentIndex, new Integer(-1296000));
                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                case 32: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // Position 32 links to the id at position 30, and position 31 links to the one
                    // at 18. Both then take tile table 61.
                    tmp.findIndex(ids[30]);
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[61]);
                    break;
                }
                case 31: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[18]);
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[61]);
                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentIndex = ids[ix];
            GameState.scratchA = GameState.currentIndex;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentIndex);
            }
            // Together with 0–5 and the 6–8 switch, this covers positions 0 to 32 once each.
            if (ix >= 9 && ix <= 32) {
                dispatchEvent(GameState.currentIndex);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentIndex);
                    GameState.persistenceHandler = w1.find(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }


    /**
     * Layout 15 reads up to ids[25] and dispatches through position 25. It needs at least 26 ids.
     */
    public static final void buildLayout15() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.add(TiledPattern.loadSegment(15));
        GameApi.setOrigin(339, 524);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 8640);
        GameApi.deleteItem(w1, 336960);
        int[] ids = decodeSprites(GameState.levelBlocks[15]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentIndex = ids[i];
            GameState.scratchA = GameState.currentIndex;
            switch (i) {
                case 5: {
                    GameState.slotP.put(GameState.currentIndex, new Integer(2880));
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 86400, 167040, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                // Positions 19 and 13 both link to position 12, as in layout 17.
                case 19:
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    GameState.slotO.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                case 18: {
                    GameState.slotN.put(GameState.currentIndex, new Integer(2880));

                    break;
                }
                case 21: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // Position 21 links to position 22. Position 22's slotN value of -576000 is
                    // written later in this same pass.
                    tmp.findIndex(ids[22]);
                    break;
                }
                case 23: {

                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                // Position 22 gets a negative slotN value and key state 2. Position 23 gets only
                // the key state.
                case 22: {

                    GameState.slotN.put(GameState.currentIndex, new Integer(-576000));
                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                case 25: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[18]);
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[61]);
                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentIndex = ids[ix];
            GameState.scratchA = GameState.currentIndex;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentIndex);
            }
            // This covers positions 9 to 25, so with the other ranges every position from 0 to 25
            // gets exactly one event.
            if (ix >= 9 && ix <= 25) {
                dispatchEvent(GameState.currentIndex);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentIndex);
                    GameState.persistenceHandler = w1.find(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }


    /**
     * Layout 14 pairs slotO with slotK at several positions. Each pair is written together, so
     * both maps hold the id after the case runs.
     */
    public static final void buildLayout14() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.add(TiledPattern.loadSegment(14));
        GameApi.setOrigin(557, 680);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 241920);
        GameApi.deleteItem(w1, 538560);
        int[] ids = decodeSprites(GameState.levelBlocks[14]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentIndex = ids[i];
            GameState.scratchA = GameState.currentIndex;
            switch (i) {
                case 5: {
                    GameState.slotP.put(GameState.currentIndex, new Integer(2880));
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 285120, 259200, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 18: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // Position 18 links to the id at position 13, which was itself linked to
                    // position 12 earlier in this pass.
                    tmp.findIndex(ids[13]);
                    break;
                }
                case 14: {

                    GameState.slotO.put(GameState.currentIndex, new Integer(489600));
                    GameState.slotK.put(GameState.currentIndex, new Integer(-244800));

                    break;
                }
                case 15: {
                    GameState.slotO.put(GameState.currentIndex, new Integer(576000));
                    GameState.slotK.put(GameState.currentIndex, new Integer(172800));

                    break;
                }
                case 19: {
                    GameState.slotO.put(GameState.currentIndex, new Integer(489600));
                    GameState.slotK.put(GameState.currentIndex, new Integer(-201600));

                    break;
                }
                case 20: {
                    GameState.slotO.put(GameState.currentIndex, new Integer(489600));
                    GameState.slotK.put(GameState.currentIndex, new Integer(-144000));

                    break;
                }
                case 21: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // This is another forward link: position 21 points to position 22, whose slotO
                    // value is set in the next case.
                    tmp.findIndex(ids[22]);
                    break;
                }
                case 22: {

                    GameState.slotO.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                // Positions with no case of their own are passed over here. They still get an
                // event in the second loop if their position falls in a dispatch range.
                default: {

                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentIndex = ids[ix];
            GameState.scratchA = GameState.currentIndex;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentIndex);
            }
            // The upper bound is 77, well past the highest configured position, 22. Every id from
            // position 9 up to 77, or up to the end of ids if it is shorter, gets an event. The
            // loop bound keeps the index within range.
            if (ix >= 9 && ix <= 77) {
                dispatchEvent(GameState.currentIndex);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentIndex);
                    GameState.persistenceHandler = w1.find(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }


    /**
     * Layout 13 reads up to ids[17] in its first pass and dispatches through position 26.
     */
    public static final void buildLayout13() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.add(TiledPattern.loadSegment(13));
        GameApi.setOrigin(277, 663);
        GameApi.setZoom(-1);
        // Unlike the other layouts, the removeItem argument here is negative: -11520.
        GameApi.removeItem(w1, -11520);
        GameApi.deleteItem(w1, 2880);
        int[] ids = decodeSprites(GameState.levelBlocks[13]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentIndex = ids[i];
            GameState.scratchA = GameState.currentIndex;
            switch (i) {

                case 5: {
                    GameState.slotP.put(GameState.currentIndex, new Integer(2880));
                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.get(GameState.currentIndex).setTile(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.find(GameState.currentIndex);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 141120, 331200, 95040, 161280);
                    break;
                }

                case 12: {

                    GameState.slotN.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentIndex, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentIndex);
                    }
                    // Position 16 links to the id at position 15. Position 15 has no case of its
                    // own in this layout.
                    tmp.findIndex(ids[15]);
                    break;
                }
                case 17: {

                    GameState.slotO.put(GameState.currentIndex, new Integer(633600));
                    GameState.slotK.put(GameState.currentIndex, new Integer(144000));

                    break;
                }
                // Positions 20, 22 and 25 get only the slotO value 576000. Positions 17 and 24
                // also get slotK values of opposite sign, 144000 and -144000.
                case 20:
                case 22:
                case 25: {
                    GameState.slotO.put(GameState.currentIndex, new Integer(576000));
                    break;
                }
                case 24: {
                    GameState.slotO.put(GameState.currentIndex, new Integer(633600));
                    GameState.slotK.put(GameState.currentIndex, new Integer(-144000));
                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentIndex = ids[ix];
            GameState.scratchA = GameState.currentIndex;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentIndex);
            }
            // Together with 0–5 and the 6–8 switch, this dispatches positions 0 to 26 once each.
            if (ix >= 9 && ix <= 26) {
                dispatchEvent(GameState.currentIndex);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentIndex);
                    GameState.persistenceHandler = w1.find(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }



}
