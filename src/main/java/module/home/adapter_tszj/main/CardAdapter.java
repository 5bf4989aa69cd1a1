/*
 * Contract for supplying card layouts by position, with a card count and a base elevation.
 */
package module.home.adapter_tszj.main;

import android.widget.RelativeLayout;

public interface CardAdapter {
    static final int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    RelativeLayout getCardViewAt(int position);

    float getBaseElevation();
}
