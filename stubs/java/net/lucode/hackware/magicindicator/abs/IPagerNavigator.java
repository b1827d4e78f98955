// Stands in for MagicIndicator (net.lucode.hackware.magicindicator): a small tab indicator that
// follows its ViewPager: a row of title views, the current page's one selected.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);

    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
