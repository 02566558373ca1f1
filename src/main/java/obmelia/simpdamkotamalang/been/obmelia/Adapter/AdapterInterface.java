/*
 * Callback contract for reporting the index of a tapped pager item.
 */
package obmelia.simpdamkotamalang.been.obmelia.Adapter;

public interface AdapterInterface {
    void onPagerItemClick(int index);
}
