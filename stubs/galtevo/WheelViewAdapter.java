package galtevo;

/** Part of the wheel widget (the android-wheel API, whose source is not in the tree): what a WheelView shows. */
public interface WheelViewAdapter {
    /**
     * android-wheel's adapter hands out item views, while this one gives only text.
     */
    int getItemsCount();

    String getItemText(int index);
}
