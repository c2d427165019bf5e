package galtevo;

import android.content.Context;

/** Wheel adapter (see WheelViewAdapter) for the numbers min..max; index 0 is min. */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(Context context, int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    /**
     * Any index gives min+index here, while android-wheel's adapter returns null outside
     * 0..count-1.
     */
    public String getItemText(int index) {
        return Integer.toString(min + index);
    }
}
