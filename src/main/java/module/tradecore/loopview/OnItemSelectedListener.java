package module.tradecore.loopview;

/**
 * Told by LoopView which item came to rest in the middle after the user turned the wheel.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
