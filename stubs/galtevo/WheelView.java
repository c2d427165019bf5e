package galtevo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel widget of the android-wheel API (its source is not in the tree and no package has it). It
 * shows its adapter's items in rows around the current item, which is drawn black in the middle.
 * setCurrentItem and a vertical drag (one item per row height) move the current item; changing
 * listeners hear every move, scrolling listeners the start and end of a drag.
 */
public class WheelView extends View {
    private static final int ROW_DP = 36;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean scrolling;
    private float lastY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        if (getBackground() == null)
            setBackgroundColor(Color.WHITE);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out of range, a cyclic wheel wraps around and any other ignores the call. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0)
            return;
        if (index < 0 || index >= count) {
            if (!cyclic)
                return;
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners)
                l.onChanged(this, old, index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void stopScrolling() {
        if (scrolling)
            finishScrolling();
    }

    private void finishScrolling() {
        scrolling = false;
        offset = 0;
        invalidate();
        for (OnWheelScrollListener l : scrollingListeners)
            l.onScrollingFinished(this);
    }

    private float rowHeight() {
        return ROW_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (rowHeight() * 2), widthMeasureSpec),
                resolveSize((int) (rowHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0)
            return;
        float row = rowHeight();
        paint.setTextSize(row * 0.6f);
        float baseline = getHeight() / 2f + offset - (paint.descent() + paint.ascent()) / 2;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic)
                    continue;
                index = (index % count + count) % count;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline + i * row, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners)
                        l.onScrollingStarted(this);
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // Dragging down brings the earlier items to the middle.
                while (offset >= row && moveBy(-1))
                    offset -= row;
                while (offset <= -row && moveBy(1))
                    offset += row;
                if (Math.abs(offset) >= row)
                    offset = 0;
                invalidate();
                return true;
            // On release the drag offset simply drops to zero, with no fling or settling animation
            // such as android-wheel's scroller gives after a drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling)
                    finishScrolling();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean moveBy(int delta) {
        int old = currentItem;
        setCurrentItem(currentItem + delta);
        return currentItem != old;
    }
}
