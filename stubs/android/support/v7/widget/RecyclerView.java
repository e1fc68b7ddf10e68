/*
 * A small stand-in written for this app, not the support library: a list/grid view group that
 * makes a view for every item of its adapter (no recycling; the app's lists are short).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Creates and binds a holder for every item of its adapter and lays the item views out in lines
 * of spanCount cells (see GridLayoutManager). Children keep the size their layout params ask
 * for; wrap_content and match_parent are measured against the cell across the lines and against
 * the view along them. It scrolls along its orientation when the content is longer than the view,
 * by scrollBy or by dragging a finger. Item touch listeners (ItemTouchHelper) see every touch
 * first and may take the gesture over.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final MarginLayoutParams NO_MARGINS = new MarginLayoutParams(0, 0);

    /** The holders in adapter order; holders.get(i) shows item i. */
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            syncItems();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (positionStart < 0 || positionStart + itemCount > holders.size()) {
                syncItems();
                return;
            }
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                bindItem(i);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (fromPosition < 0 || toPosition < 0 || fromPosition >= holders.size() || toPosition >= holders.size()) {
                syncItems();
                return;
            }
            holders.add(toPosition, holders.remove(fromPosition));
            renumber();
            // Placed at once (the sizes are unchanged), so a drag sees the new cells on its next move.
            placeChildren(true);
            invalidate();
        }
    };
    private final int touchSlop;
    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private OnItemTouchListener activeTouchListener;
    /** Length of the laid-out content along the orientation, paddings included. */
    private int contentLength;
    private float lastTouch;
    private boolean touchScrolling;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes the adapter's items at once: a holder is created and bound for each, and the view
     * follows the adapter's notify calls from then on.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        syncItems();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    /** Accepted for the callers; every change is laid out anew anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Accepted for the callers; changes are shown without animation. */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /**
     * The item view whose laid-out bounds hold the point (in this view's coordinates, the scroll
     * taken into account), or null.
     */
    public View findChildViewUnder(float x, float y) {
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * The holder of an item view of this list, or null.
     */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Brings the holders in line with the adapter: drops the surplus, creates the missing ones,
     * replaces a holder whose view type changed and binds every item again.
     */
    private void syncItems() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            bindItem(i);
        }
        requestLayout();
        invalidate();
    }

    private void bindItem(int position) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = position < holders.size() ? holders.get(position) : null;
        if (holder == null || holder.viewType != type) {
            ViewHolder created = adapter.onCreateViewHolder(this, type);
            created.viewType = type;
            if (holder == null) {
                holders.add(created);
            } else {
                removeView(holder.itemView);
                holders.set(position, created);
            }
            addView(created.itemView);
            holder = created;
        }
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    private boolean isVertical() {
        return layoutManager == null || layoutManager.orientation != HORIZONTAL;
    }

    private int spanCount() {
        return layoutManager == null ? 1 : layoutManager.spanCount;
    }

    private static MarginLayoutParams margins(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof MarginLayoutParams ? (MarginLayoutParams) params : NO_MARGINS;
    }

    /**
     * The measure spec of one child dimension: a fixed size is kept, match_parent fills the
     * space, wrap_content stays within it (unbounded along the scrolling direction). A negative
     * space means unbounded.
     */
    private static int childSpec(int size, int space, boolean alongScroll) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (space < 0 || (alongScroll && size == LayoutParams.WRAP_CONTENT)) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(space, size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = isVertical();
        int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
        int alongSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int alongPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cell = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spanCount();
        int along = MeasureSpec.getMode(alongSpec) == MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, MeasureSpec.getSize(alongSpec) - alongPadding);
        int widest = 0;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            MarginLayoutParams m = margins(child);
            int crossMargins = vertical ? m.leftMargin + m.rightMargin : m.topMargin + m.bottomMargin;
            int alongMargins = vertical ? m.topMargin + m.bottomMargin : m.leftMargin + m.rightMargin;
            int cross = childSpec(vertical ? params.width : params.height, cell < 0 ? -1 : Math.max(0, cell - crossMargins), false);
            int length = childSpec(vertical ? params.height : params.width, along < 0 ? -1 : Math.max(0, along - alongMargins), true);
            child.measure(vertical ? cross : length, vertical ? length : cross);
            widest = Math.max(widest, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins);
        }
        int crossSize = resolveSize(widest * Math.min(spanCount(), Math.max(1, holders.size())) + crossPadding, crossSpec);
        int alongSize = resolveSize(placeChildren(false), alongSpec);
        setMeasuredDimension(vertical ? crossSize : alongSize, vertical ? alongSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(true);
        // Keeps the scroll within the content after it shrank.
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * Walks the lines of spanCount items: each line is as long as its longest child, each cell a
     * span of the width across. When layout is true the children are placed there. Returns the
     * content length along the orientation, paddings included.
     */
    private int placeChildren(boolean layout) {
        boolean vertical = isVertical();
        int spans = spanCount();
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int cell = Math.max(0, vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom()) / spans;
        int offset = vertical ? getPaddingTop() : getPaddingLeft();
        for (int start = 0; start < holders.size(); start += spans) {
            int end = Math.min(start + spans, holders.size());
            int lineLength = 0;
            for (int i = start; i < end; i++) {
                View child = holders.get(i).itemView;
                MarginLayoutParams m = margins(child);
                lineLength = Math.max(lineLength, vertical
                        ? child.getMeasuredHeight() + m.topMargin + m.bottomMargin
                        : child.getMeasuredWidth() + m.leftMargin + m.rightMargin);
            }
            if (layout) {
                for (int i = start; i < end; i++) {
                    View child = holders.get(i).itemView;
                    MarginLayoutParams m = margins(child);
                    int cellStart = crossStart + (i - start) * cell;
                    int left = (vertical ? cellStart : offset) + m.leftMargin;
                    int top = (vertical ? offset : cellStart) + m.topMargin;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
            }
            offset += lineLength;
        }
        contentLength = offset + (vertical ? getPaddingBottom() : getPaddingRight());
        return contentLength;
    }

    /**
     * Scrolls only along the orientation, and only as far as the content reaches.
     */
    @Override
    public void scrollTo(int x, int y) {
        boolean vertical = isVertical();
        int max = Math.max(0, contentLength - (vertical ? getHeight() : getWidth()));
        int position = Math.max(0, Math.min(vertical ? y : x, max));
        super.scrollTo(vertical ? 0 : position, vertical ? position : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeTouchListener = null;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, event)) {
                activeTouchListener = listener;
                return true;
            }
        }
        return scrollByTouch(event, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (activeTouchListener == null) {
            for (OnItemTouchListener listener : touchListeners) {
                if (listener.onInterceptTouchEvent(this, event)) {
                    activeTouchListener = listener;
                    break;
                }
            }
        } else {
            activeTouchListener.onTouchEvent(this, event);
        }
        if (activeTouchListener != null) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeTouchListener = null;
            }
            return true;
        }
        return scrollByTouch(event, false);
    }

    /**
     * Scrolls with a finger that moved further than the touch slop along the orientation. While
     * intercepting it claims the gesture only then, so taps still reach the items.
     */
    private boolean scrollByTouch(MotionEvent event, boolean intercepting) {
        float position = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = position;
                touchScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = lastTouch - position;
                if (!touchScrolling && Math.abs(delta) > touchSlop) {
                    touchScrolling = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (touchScrolling) {
                    scrollBy(isVertical() ? 0 : (int) delta, isVertical() ? (int) delta : 0);
                    lastTouch = position;
                }
                return touchScrolling || !intercepting;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean scrolled = touchScrolling;
                touchScrolling = false;
                return scrolled || !intercepting;
            default:
                break;
        }
        return !intercepting;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Holds one item's view; getAdapterPosition() is the item's current position in the adapter.
     */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /**
     * Hears the adapter's notify calls. The range calls default to onChanged, so an observer
     * that only overrides onChanged hears every notify.
     */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    /**
     * Sees every touch on the list before its items; once onInterceptTouchEvent returns true the
     * rest of the gesture goes to onTouchEvent.
     */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }

    /**
     * Makes and binds the holders of the items and tells the lists it is set on about changes.
     */
    public abstract static class Adapter {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        /** Every item may have changed, and so may their number: the lists rebind them all. */
        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        /** The item at position changed: the lists rebind it. */
        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(position, 1);
            }
        }

        /** The item moved: the lists move its holder along, so its getAdapterPosition() follows it. */
        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }
}
