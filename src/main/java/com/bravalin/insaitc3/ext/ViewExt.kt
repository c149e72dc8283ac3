/*
 * Extensions that wire a ViewPager2 to a fixed list of fragments and switch a tab's custom view.
 * Both public init overloads pass the fragment manager and lifecycle that own the pages to one
 * private init. For an activity that is its supportFragmentManager; for a fragment it is its
 * childFragmentManager. The private init then builds a FragmentStateAdapter over the given list.
 */
package com.bravalin.insaitc3.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

fun ViewPager2.init(activity: FragmentActivity, fragments: ArrayList<Fragment>, isUserInputEnabled: Boolean) =
    init(activity.supportFragmentManager, activity.lifecycle, fragments, isUserInputEnabled)

fun ViewPager2.init(fragment: Fragment, fragments: ArrayList<Fragment>, isUserInputEnabled: Boolean) =
    init(fragment.childFragmentManager, fragment.lifecycle, fragments, isUserInputEnabled)

private fun ViewPager2.init(
    manager: FragmentManager,
    lifecycle: Lifecycle,
    fragments: ArrayList<Fragment>,
    isUserInputEnabled: Boolean
) {
    this.isUserInputEnabled = isUserInputEnabled
    // The adapter holds the caller's list itself, not a copy, and reads its size and items on
    // every call.
    adapter = object : FragmentStateAdapter(manager, lifecycle) {
        override fun getItemCount() = fragments.size

        // Returns the stored instance instead of creating a fragment, so a position always gets
        // the same object from the list.
        override fun createFragment(position: Int) = fragments[position]
    }
}

/**
 * Selects the tab's custom view; a ViewGroup passes the state on to its children, so their
 * selectors switch too.
 */
fun TabLayout.Tab.setSelected(selected: Boolean) {
    customView?.isSelected = selected
}
