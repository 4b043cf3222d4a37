/*
 * Feeds bullet comments into a RecyclerView list at a fixed pace. enqueue and enqueueAll add items
 * to pendingList and schedule showNextTask on the handler, and each showNext tick moves pending
 * items into visibleList, which is the list the adapter binds. While anything is visible, showNext
 * reposts itself every 1.5 s. When a tick finds nothing pending, or right after it consumes a
 * batch, it schedules clearIfEmptyTask, which empties the screen 10 s later unless new items have
 * been enqueued. Both lists are shared between callers and handler tasks and are guarded by lock
 * in the enqueue methods, hasPending, showNext and handleEmpty.
 */
package com.jalrovik.common.labellayer.widget.danmu.list;

import android.content.Context;
import android.log.L;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.labellayer.R;

import java.util.ArrayList;
import java.util.List;

public class DanmuListAdapter extends RecyclerView.Adapter<DanmuListAdapter.DanmuViewHolder> {
    private static final String TAG = "DanmuListAdapter";

    /**
     * Upper bound on visibleList after each append in showNext: adding a fourth entry drops the
     * oldest.
     */
    private static final int MAX_VISIBLE = 3;
    /**
     * Spacing between showNext ticks, used both for the self-repost and for items enqueued while
     * something is already on screen.
     */
    private static final int ITEM_INTERVAL_MS = 1500;
    /**
     * Delay before clearIfEmptyTask checks whether the visible list can be emptied.
     */
    private static final int EMPTY_CHECK_DELAY_MS = 10000;

    private Context context;

    private Handler handler;

    private List<DanmuInfo> visibleList;
    private List<DanmuInfo> pendingList;

    private Object lock = new Object();

    public DanmuListAdapter(Context context) {
        this.context = context;

        // The no-argument Handler binds to the looper of the thread that builds the adapter, so
        // every task and the notifyDataSetChanged calls inside them run on that thread, which
        // RecyclerView expects to be the main thread.
        handler = new Handler();

        visibleList = new ArrayList<>();
        pendingList = new ArrayList<>();
    }

    public boolean hasPending() {
        synchronized (lock) {
            return pendingList.size() != 0;
        }
    }

    public void enqueue(DanmuInfo danmuInfo) {
        if (danmuInfo != null) {
            synchronized (lock) {
                pendingList.add(danmuInfo);

                // On an empty screen the item is shown on the next loop pass. Otherwise it is
                // picked up one interval later, or sooner by a tick already queued, since each
                // tick removes the other queued copies.
                if (visibleList.size() == 0) {
                    handler.post(showNextTask);
                } else {
                    handler.postDelayed(showNextTask, ITEM_INTERVAL_MS);
                }
            }

            // New input cancels any scheduled clear, so the visible list is not wiped while items
            // wait.
            handler.removeCallbacks(clearIfEmptyTask);
        }
    }

    public void enqueueAll(List<DanmuInfo> danmuInfoList) {
        if (danmuInfoList != null && danmuInfoList.size() > 0) {
            synchronized (lock) {
                pendingList.addAll(danmuInfoList);

                if (visibleList.size() == 0) {
                    handler.post(showNextTask);
                } else {
                    handler.postDelayed(showNextTask, ITEM_INTERVAL_MS);
                }
            }

            handler.removeCallbacks(clearIfEmptyTask);
        }
    }

    /**
     * Drops everything at once and stops both task chains; the next enqueue starts again from an
     * empty screen.
     */
    public void clearAll() {
        visibleList.clear();
        pendingList.clear();

        handler.removeCallbacks(showNextTask);
        handler.removeCallbacks(clearIfEmptyTask);

        notifyDataSetChanged();
    }

    private Runnable showNextTask = new Runnable() {
        @Override
        public void run() {
            // showNextTask can be queued several times, by the enqueue methods and by showNext
            // itself, so removing the other copies keeps a single tick chain running.
            handler.removeCallbacks(showNextTask);
            showNext();
        }
    };

    private Runnable clearIfEmptyTask = new Runnable() {
        @Override
        public void run() {
            // Each idle tick posts another clear check; the first one to fire removes the rest.
            handler.removeCallbacks(clearIfEmptyTask);
            handleEmpty();
        }
    };

    private void handleEmpty() {
        synchronized (lock) {
            L.i(TAG, "handleEmpty, cacheList.size : " + pendingList.size());
            // Pending is re-checked under the lock, so items that arrived after the check was
            // scheduled keep the list on screen.
            if (pendingList.size() == 0) {
                visibleList.clear();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    @NonNull
    public
    DanmuViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_danmu_list_item, parent, false);
        return new DanmuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull DanmuViewHolder holder, int position) {
        DanmuInfo info = visibleList.get(position);

        SpannableString spanString = new SpannableString(info.title + info.desc);

        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.danmu_tip_color)), 0, info.title == null ? 0 : info.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Long titles are cut to 20 characters.
        if (info.title != null && info.title.length() > 20) {
            // For example, a 25-character title shows as its first 20 characters plus three dots,
            // 23 in all; a null title is set as null text.
            String tittle = info.title.substring(0, 20) + "...";
            holder.titleView.setText(tittle);
        } else {
            holder.titleView.setText(info.title);
        }
        holder.descView.setText(info.desc);
    }

    @Override
    public int getItemCount() {
        return visibleList != null ? visibleList.size() : 0;
    }

    private void showNext() {
        synchronized (lock) {
            if (pendingList.size() > 0) {
                // On an empty screen, the oldest pending item appears alone and the rest wait for
                // later ticks. Example: A, B and C enqueued at once show A now; one tick later C
                // is added and B is dropped.
                if (visibleList.size() == 0) {
                    DanmuInfo nextItem = pendingList.remove(0);

                    visibleList.add(nextItem);

                    notifyDataSetChanged();
                } else {
                    // Only the newest pending item is shown, the rest is dropped.
                    DanmuInfo nextItem = pendingList.get(pendingList.size() - 1);

                    visibleList.add(nextItem);

                    // With three entries on screen the append makes four, so index 0, the oldest,
                    // is removed.
                    if (visibleList.size() > MAX_VISIBLE) {
                        visibleList.remove(0);
                    }

                    notifyDataSetChanged();

                    pendingList.clear();

                    handler.postDelayed(clearIfEmptyTask, EMPTY_CHECK_DELAY_MS);
                }
            } else {
                // Nothing is pending, so the idle countdown starts; it is posted again on every
                // such tick.
                handler.postDelayed(clearIfEmptyTask, EMPTY_CHECK_DELAY_MS);
            }
        }

        // Ticks go on only while something is visible and stop at the first tick that finds the
        // list empty; a later enqueue starts them again.
        if (visibleList.size() > 0) {
            handler.postDelayed(showNextTask, ITEM_INTERVAL_MS);
        }
    }

    static class DanmuViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;

        public DanmuViewHolder(
                View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            descView = (TextView) itemView.findViewById(R.id.txtDesc);
        }
    }
}
