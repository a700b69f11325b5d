/*
 * Supplies a fixed set of three pager pages: the promo-aliased PurchaseFragment at position 0 with
 * categoryId, PurchaseFragment at 1, and the third-page alias for any other index.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.promo.PurchaseFragment as PurchaseWithPromoFragment
import app.purchase.PurchaseFragment
import app.ui.purchase.PurchaseFragment as ThirdPageFragment

class MainPagerAdapter(fm: FragmentManager, private val categoryId: Int? = null) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return 3
    }
    override fun getItem(i: Int): Fragment {
        return when (i) {
            0 -> PurchaseWithPromoFragment(categoryId)
            1 -> PurchaseFragment()
            else -> ThirdPageFragment()
        }
    }
    override fun getItemPosition(o: Any): Int {
        return POSITION_NONE
    }
}
