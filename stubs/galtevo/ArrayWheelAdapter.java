package galtevo;

import android.content.Context;

/** Wheel adapter (see WheelViewAdapter) for the items of an array. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * An index out of range throws here, where android-wheel's adapter returns null.
     */
    public String getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
