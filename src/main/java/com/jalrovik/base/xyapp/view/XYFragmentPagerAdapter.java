/*
 * A FragmentPagerAdapter that reimplements page handling so pages can be found by position. For
 * each update the pager calls startUpdate, which records the container ID. It then calls
 * instantiateItem, destroyItem and setPrimaryItem, which queue add, attach, remove and lifecycle
 * limits on one shared transaction. finishUpdate commits that transaction synchronously. Fragments
 * are tagged "android:switcher:<containerId>:<itemId>", which lets instantiateItem reuse existing
 * ones and getFragmentAt find them. With behavior 1 only the primary page is resumed and the
 * others are capped at STARTED; with any other value, visibility is reported through
 * setUserVisibleHint.
 */
package com.jalrovik.base.xyapp.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.logging.Logger;

public abstract class XYFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "XYFragmentPagerAdapter";
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * The same value passed to the superclass, read by the overrides in this class.
     */
    private final int behavior;
    private final FragmentManager fragmentManager;
    /**
     * Per instance. The container that most recently began an update on this adapter wins.
     */
    private int currentContainerId = 0;
    /**
     * Created lazily by whichever of instantiateItem, setPrimaryItem or destroyItem runs first in
     * an update. It is shared by all three until finishUpdate commits it and sets it back to null.
     */
    private FragmentTransaction currentTransaction = null;

    /**
     * The fragment most recently made primary. It is cleared when that fragment is removed.
     */
    private Fragment currentPrimary = null;

    public XYFragmentPagerAdapter(@NonNull FragmentManager fm) {
        // Behavior 1 makes only the current page reach RESUMED.
        this(fm, 1);
    }


    public XYFragmentPagerAdapter(@NonNull FragmentManager fragmentManager,
                                  int behavior) {
        super(fragmentManager, behavior);
        this.fragmentManager = fragmentManager;
        this.behavior = behavior;
    }

    // Called before the pager updates its pages; remembers the container id.
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Tags include the container ID, so a pager without an ID would produce tags that do not
        // identify its pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
        currentContainerId = container.getId();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        long itemId = getItemId(position);
        // For example, container ID 2131 and item ID 3 give the tag "android:switcher:2131:3".
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            logger.info("Attaching item #" + itemId + ": f=" + fragment);
            // A fragment the manager already holds under this tag, such as one it restored, is
            // reattached instead of being created again.
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            logger.info("Adding item #" + itemId + ": f=" + fragment);
            currentTransaction.add(container.getId(),
                    fragment, makeFragmentName(container.getId(), itemId));
        }
        // A page that is not primary gets its menu hidden and is held at STARTED, or told it is
        // not visible. setPrimaryItem later lifts the limit for the page that is chosen.
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            // behavior 1: only the current fragment is resumed
            if (behavior == 1) {
                currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            } else {
                fragment.setUserVisibleHint(false);
            }
        }

        return fragment;
    }

    public Fragment getFragmentAt(int position) {
        // The position is used as the item id, so this matches only when getItemId(position) returns the
        // position itself.
        String name = makeFragmentName(currentContainerId, position);
        // Returns null when no fragment has that tag, for example a page not yet created or
        // already removed.
        return fragmentManager.findFragmentByTag(name);
    }

    // Makes the given page the primary one.
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position,
                  @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Setting the same page again does nothing, so repeated calls during updates cause no
        // lifecycle changes.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                if (behavior == 1) {
                    if (currentTransaction == null) {
                        currentTransaction = fragmentManager.beginTransaction();
                    }
                    // The old primary is lowered to STARTED on the same transaction as the new
                    // one's RESUMED, so both changes commit together in finishUpdate.
                    currentTransaction.setMaxLifecycle(currentPrimary, Lifecycle.State.STARTED);
                } else {
                    currentPrimary.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (behavior == 1) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction();
                }
                currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    // Called after the pager has updated its pages; commits the pending transaction.
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction != null) {
            // Committing now adds, attaches and removes the fragments before the pager goes on.
            // Allowing state loss avoids an exception after onSaveInstanceState. When an update
            // queued nothing, nothing is committed.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    // Removes the page at the given position.
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                  @NonNull Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        logger.info("Removing item #" + getItemId(position)
                + ": f=" + object + " v=" + fragment.getView());
        // The fragment is removed from the manager; instantiateItem then gets a new one from
        // getItem.
        currentTransaction.remove((Fragment) object);
        // Clearing the reference keeps setPrimaryItem from later demoting a fragment that has
        // already been removed.
        if (fragment == currentPrimary) {
            currentPrimary = null;
        }
    }


    private static String makeFragmentName(int viewId, long id) {
        // Adding and looking up fragments both use this format, so the two must stay the same for
        // fragments to be found again.
        return "android:switcher:" + viewId + ":" + id;
    }

}
