package app.scheduler;

/**
 * A timer request queued through GameApi.addEntry: the handler kind, the sprite slot it acts on,
 * the id that sprite must still carry when it fires, the ticks left until it fires, and whether
 * it counts for nextVisibleDeadline.
 */
public final class Command {
    public final int kind;
    public final int slot;
    public final int entityId;
    public long deadline;
    public final boolean visible;

    public Command(int kind, int slot, int entityId, int delay, boolean visible) {
        this.kind = kind;
        this.slot = slot;
        this.entityId = entityId;
        this.deadline = delay;
        this.visible = visible;
    }
}
