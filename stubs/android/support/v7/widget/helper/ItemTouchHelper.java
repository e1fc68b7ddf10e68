/*
 * A small stand-in written for this app, not the support library: drag to reorder the cells of a
 * RecyclerView.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A long press on a cell starts a drag (onSelectedChanged with ACTION_STATE_DRAG) when the
 * callback's movement flags allow dragging it. While the finger moves, the cell follows it, and
 * whenever the finger is over another cell the callback hears onMove and, if that accepts,
 * onMoved. Lifting the finger ends the drag (onSelectedChanged(null, ACTION_STATE_IDLE)). Touches
 * without a long press go to the cells as usual.
 */
public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    private static final int DIRECTION_FLAG_COUNT = 8;

    private final Callback callback;
    private RecyclerView recyclerView;
    /** The cell pressed and waiting for the long press, or null. */
    private RecyclerView.ViewHolder pressed;
    /** The cell being dragged, or null. */
    private RecyclerView.ViewHolder selected;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private int touchSlop;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    /**
     * Starts watching the list's touches.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addOnItemTouchListener(this);
    }

    /** Takes the gesture over once a drag has started. */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        handle(event);
        return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        handle(event);
    }

    private void handle(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selected != null) {
                    return;
                }
                View child = recyclerView.findChildViewUnder(x, y);
                pressed = child == null ? null : recyclerView.getChildViewHolder(child);
                downX = x;
                downY = y;
                recyclerView.removeCallbacks(longPress);
                if (pressed != null) {
                    recyclerView.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null && pressed != null) {
                    // The event times tell a long press too, when the delayed start has not run.
                    if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                        startDrag();
                    } else if (Math.hypot(x - downX, y - downY) > touchSlop) {
                        recyclerView.removeCallbacks(longPress);
                        pressed = null;
                    }
                }
                if (selected != null) {
                    dragTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recyclerView.removeCallbacks(longPress);
                pressed = null;
                if (selected != null) {
                    View view = selected.itemView;
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    view.setTranslationZ(0);
                    selected = null;
                    callback.onSelectedChanged(null, ACTION_STATE_IDLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selects the pressed cell for dragging if its movement flags have drag directions.
     */
    private void startDrag() {
        recyclerView.removeCallbacks(longPress);
        RecyclerView.ViewHolder holder = pressed;
        pressed = null;
        if (holder == null || selected != null
                || (callback.getMovementFlags(recyclerView, holder) >> (ACTION_STATE_DRAG * DIRECTION_FLAG_COUNT) & 0xff) == 0) {
            return;
        }
        selected = holder;
        startLeft = holder.itemView.getLeft();
        startTop = holder.itemView.getTop();
        holder.itemView.setTranslationZ(8 * recyclerView.getResources().getDisplayMetrics().density);
        if (recyclerView.getParent() != null) {
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        callback.onSelectedChanged(holder, ACTION_STATE_DRAG);
    }

    /**
     * Moves the dragged cell with the finger and swaps it with the cell under the finger when the
     * callback accepts. The positions are read before onMoved, which reorders the items.
     */
    private void dragTo(float x, float y) {
        View over = recyclerView.findChildViewUnder(x, y);
        RecyclerView.ViewHolder target = over == null ? null : recyclerView.getChildViewHolder(over);
        if (target != null && target != selected && callback.onMove(recyclerView, selected, target)) {
            int from = selected.getAdapterPosition();
            int to = target.getAdapterPosition();
            callback.onMoved(recyclerView, selected, from, target, to, (int) x, (int) y);
        }
        View view = selected.itemView;
        view.setTranslationX(startLeft + x - downX - view.getLeft());
        view.setTranslationY(startTop + y - downY - view.getTop());
    }

    /**
     * What the app decides about a drag: which cells may move, and what a move does.
     */
    public abstract static class Callback {

        /**
         * The flags word of the directions allowed in an action state: the directions shifted
         * into the state's byte, and into the idle state's byte.
         */
        public static int makeFlag(int actionState, int directions) {
            return directions | directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** Whether the dragged cell may take the target's place. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Called after onMove accepted; fromPos and toPos are the positions before the move. */
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                            RecyclerView.ViewHolder target, int toPos, int x, int y) {
        }

        /** A drag started (the holder and ACTION_STATE_DRAG) or ended (null and ACTION_STATE_IDLE). */
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }
    }
}
