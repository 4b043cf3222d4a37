/*
 * Switches fragments in a container by hiding and showing them instead of replacing them. A
 * caller-owned tag list acts as a stack of visible fragments. getTopFragment reads the last tag
 * back through the FragmentManager.
 */
package com.chat.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {

    /**
     * hide和show切换显示fragment
     *
     * @param containerId     fragment展示的view id
     * @param fragment        当前fragment
     */
    public static void showOrHideFragment(FragmentManager fragmentManager, List<String> fragmentTags, int containerId,
                                           Fragment fragment, String tag, boolean show) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Showing needs a non-null fragment. The first show adds it under the tag, and later shows
        // just unhide it.
        if (show) {
            if (!fragment.isAdded()) {
                fragmentTransaction.add(containerId, fragment, tag);
            } else {
                fragmentTransaction.show(fragment);
            }
            // Removing before adding moves an already listed tag to the end, so it becomes the top
            // without creating a duplicate.
            fragmentTags.remove(tag);
            fragmentTags.add(tag);
        } else {
            // The list entry removed is the fragment's own tag, which matches the tag passed to
            // show only if the same tag was used when it was added.
            if (fragment != null && fragment.isAdded()) {
                fragmentTransaction.hide(fragment);
                fragmentTags.remove(fragment.getTag());
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Returns null for an empty stack. Otherwise it looks up the most recently shown tag, which
     * gives null if the manager holds no fragment with that tag.
     */
    public static Fragment getTopFragment(FragmentManager fm,List<String> fragmentTags){
        if(fragmentTags.size() == 0){
            return null;
        }
        return fm.findFragmentByTag(fragmentTags.get(fragmentTags.size() - 1));
    }
}
