package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.TiledPattern;

public final class CommandDispatch {
    /**
     * This is scratch storage for the PairList being prepared, overwritten by every
     * copy-then-findIndex block in every stage method. It holds only the last list handled, so no
     * caller should rely on its value after a stage method returns.
     */
    private static PairList pairs1;

    /**
     * This method builds stage 7 from levelBlocks[7] in two full passes over the decoded ids. The
     * first pass stores per-slot state (timeouts, sprite models, slot maps, key states, viewport).
     * Only after every slot is set up does the second pass dispatch events. This order means no
     * dispatchEvent call ever sees a slot whose setup has not run yet. The array must have at
     * least 42 entries for the fixed indices used below; a shorter one leaves those cases
     * unreached.
     */
    public static final void initStage7() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(7));
        GameApi.setOrigin(338, 451);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        // Everything below addresses objects by their position in this array, so the order
        // decodeSprites returns is binding. Reordering the level data shifts which object gets
        // each setup.
        int[] pairs = decodeSprites(GameState.levelBlocks[7]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            // currentId and scratchA are global and rewritten per slot. Any code reached from the
            // calls below that reads them sees the id of the slot being handled.
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 4: {
                // The timeout is stored as a boxed Integer keyed by the slot's id, and a later put
                // for the same id replaces it.
                GameState.timeouts.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[60]);
                break;
            }
            case 6: {
                // Each slot that reaches this block reads the entry stored in slotM for its own id
                // and casts it to PairList. A missing entry leaves pairs1 null, so the depth test
                // throws. An entry of another type makes the cast throw.
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                // When depth is above zero, the list is swapped for its clone() result and the
                // stored entry is replaced before use. findIndex then always runs on the object
                // slotM holds afterwards, not on the one first read.
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // This reads pairs[11], a later slot, which is allowed because decodeSprites has
                // already filled the whole array. The findIndex result is discarded, so only the
                // call itself matters here.
                CommandDispatch.pairs1.findIndex(pairs[11]);
                break;
            }
            case 8: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[54]);
                break;
            }
            case 9: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[53]);
                break;
            }
            case 11: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 21: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[20]);
                break;
            }
            // Slots 27 and 40 get identical slotN, slotM and slotL values. Because slotM is
            // overwritten with an Integer here, these ids cannot also go through a PairList block.
            case 27:
            case 40: {
                GameState.slotN.put(GameState.currentId, new Integer(777600));
                GameState.slotM.put(GameState.currentId, new Integer(86400));
                GameState.slotL.put(GameState.currentId, new Integer(201600));
                break;
            }
            case 39: {
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setViewport(spriteManager, GameState.persistenceHandler, false, 161280, 0, 192960, 256320);
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 6) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 10 && p <= 41) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 7:
            case 8:
            case 9:
                // The event is dispatched before updateItem, so the update acts on the sprite
                // after its dispatch. The sprite is looked up through scratchA, which equals
                // currentId here.
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        // The refresh runs once, after both passes, so the stage is shown only when fully set up.
        GameCanvas.instance.refresh();
    }

    /**
     * This has the same two-pass layout as initStage7, for levelBlocks[6]. The fixed indices reach
     * pairs[60], so the decoded array needs at least 61 entries or the case 27 lookup goes out of
     * bounds.
     */
    public static final void initStage6() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(6));
        GameApi.setOrigin(467, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[6]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 5: {
                GameState.timeouts.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[60]);
                break;
            }
            case 8: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[54]);
                break;
            }
            case 9: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[53]);
                break;
            }
            case 10: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 15: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // The slot at 15 is linked to the id at 14, an earlier slot, which has already
                // passed through the first pass.
                CommandDispatch.pairs1.findIndex(pairs[14]);
                break;
            }
            case 21:
            case 32:
            case 33:
            case 34:
            case 35:
            case 45:
            case 46:
            case 47:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 6, false);
                break;
            case 26: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[10]);
                break;
            }
            case 27: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // Index 60 is the highest array read in this method.
                CommandDispatch.pairs1.findIndex(pairs[60]);
                break;
            }
            case 31:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setViewport(spriteManager, GameState.persistenceHandler, false, 250560, 924480, 95040, 161280);
                break;
            case 41:
            case 42:
            case 43:
            case 44:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 7, false);
                break;
            case 52: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[12]);
                break;
            }
            case 58: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[57]);
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 6) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 10 && p <= 64) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 7:
            case 8:
            case 9:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This is the two-pass setup for levelBlocks[5]. Slots 10 and 41 share the same key-state
     * setup, and several slots link their PairList to another slot's id.
     */
    public static final void initStage5() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(5));
        GameApi.setOrigin(467, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[5]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 5: {
                GameState.timeouts.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[60]);
                break;
            }
            case 8: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[54]);
                break;
            }
            case 9: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[53]);
                break;
            }
            case 10:
            case 41: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 16: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[15]);
                break;
            }
            case 28: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[10]);
                break;
            }
            case 29: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[36]);
                break;
            }
            case 38: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // Slot 38 links to the id at 41, a slot that gets its own setup later in this same
                // pass. That does not matter here because only the id value is passed.
                CommandDispatch.pairs1.findIndex(pairs[41]);
                break;
            }
            case 45:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setViewport(spriteManager, GameState.persistenceHandler, false, 250560, 915840, 95040, 161280);
                break;
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 6) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 10 && p <= 46) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 7:
            case 8:
            case 9:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This is the two-pass setup for levelBlocks[4]. Here the update group sits at indices 10-12,
     * not 7-9, and the dispatch ranges shift to match.
     */
    public static final void initStage4() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(4));
        GameApi.setOrigin(242, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[4]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 4: {
                GameState.timeouts.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[60]);
                break;
            }
            case 8: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // Slot 8 links to the id at 14, which is configured later in this pass with the
                // slotN entry and key state.
                CommandDispatch.pairs1.findIndex(pairs[14]);
                break;
            }
            case 11: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[54]);
                break;
            }
            case 12: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[53]);
                break;
            }
            case 14: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 15: {
                GameState.slotO.put(GameState.currentId, new Integer(547200));
                GameState.slotN2.put(GameState.currentId, new Integer(144000));
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 9) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 13 && p <= 23) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 10:
            case 11:
            case 12:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This is the two-pass setup for levelBlocks[3]. Slot 9 links its PairList to slot 10's id,
     * and slot 10 then gets its own slotN entry.
     */
    public static final void initStage3() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(3));
        GameApi.setOrigin(242, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[3]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 6: {
                GameState.timeouts.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[60]);
                break;
            }
            case 9: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[10]);
                break;
            }
            case 10: {
                GameState.slotN.put(GameState.currentId, new Integer(576000));
                break;
            }
            case 16: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[54]);
                break;
            }
            case 17: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[53]);
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 14) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 15:
            case 16:
            case 17:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            case 18:
            case 19:
            case 20:
                CommandDispatch.dispatchEvent(GameState.currentId);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This stage has a single setup (a model on index 7) and dispatches indices 0-7 in order after
     * it.
     */
    public static final void initStage2() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(2));
        GameApi.setOrigin(240, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] sprites6 = decodeSprites(GameState.levelBlocks[2]);
        for (int index = 0; index < sprites6.length; index++) {
            GameState.currentId = sprites6[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 7: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[59]);
                break;
            }
            default:
                break;
            }
        }
        for (int p = 0; p < sprites6.length; p++) {
            GameState.currentId = sprites6[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 7) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * In the first pass, index 5 gets a model and indices 6 and 7 get slotN values. All are set
     * before indices 0-7 are dispatched.
     */
    public static final void initStage1() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(1));
        GameApi.setOrigin(500, 800);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] sprites5 = decodeSprites(GameState.levelBlocks[1]);
        for (int index = 0; index < sprites5.length; index++) {
            GameState.currentId = sprites5[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 5: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[58]);
                break;
            }
            case 6: {
                GameState.slotN.put(GameState.currentId, new Integer(2880000));
                break;
            }
            case 7: {
                GameState.slotN.put(GameState.currentId, new Integer(3744000));
                break;
            }
            default:
                break;
            }
        }
        for (int p = 0; p < sprites5.length; p++) {
            GameState.currentId = sprites5[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 7) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * Unlike the other stages, this one sets no backdrop and passes a different zoom value. Only
     * indices 0 and 1 are used.
     */
    public static final void initStage0() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        GameApi.setOrigin(240, 400);
        GameApi.setZoom(-16777216);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] sprites1 = decodeSprites(GameState.levelBlocks[0]);
        for (int p = 0; p < sprites1.length; p++) {
            GameState.currentId = sprites1[p];
            GameState.scratchA = GameState.currentId;
            switch (p) {
            case 1: {
                spriteManager.getSpriteModel(GameState.currentId).setValue(GameState.dataIntTables[57]);
                break;
            }
            default:
                break;
            }
        }
        for (int p = 0; p < sprites1.length; p++) {
            GameState.currentId = sprites1[p];
            GameState.scratchA = GameState.currentId;
            switch (p) {
            case 0: {
                CommandDispatch.dispatchEvent(GameState.currentId);
                break;
            }
            case 1: {
                CommandDispatch.dispatchEvent(GameState.currentId);
                // The sprite is hidden only after its dispatchEvent call, so whatever the dispatch
                // sets up still runs on it first.
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.setVisible(GameState.persistenceHandler, false);
                break;
            }
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }
}
