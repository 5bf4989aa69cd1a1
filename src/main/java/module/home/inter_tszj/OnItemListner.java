/*
 * Callback that reports the position of the item the user clicked.
 */
package module.home.inter_tszj;

public interface OnItemListner {
    public void onItemClick(int position);
}
