/*
 * Shows a ranking list in a RecyclerView where the first entry of rankList is drawn as the
 * viewer's own card, the following entries as ranked rows, and one extra trailing introduce row
 * that carries no data. getItemCount, getItemViewType and onCreateViewHolder agree through layout
 * ids used as view types, so a data row's adapter position equals its rankList index. A praise tap
 * updates the bean in rankList, the row's bindings and a shared animation in place, then reports
 * the position through PraiseListener. A separate throttled click on the own card asks the
 * listener to check its own praise.
 */
package com.valvirex.android.adapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.ConferenceRankIntroduceHolder;
import com.valvirex.android.activity.business.rank.holder.ConferenceRankItemHolder;
import com.valvirex.android.activity.business.rank.holder.MineConferenceRankHolder;
import com.valvirex.android.net.bean.ConferenceRankBean;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConferenceRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private PraiseListener listener;
    private List<ConferenceRankBean> rankList;
    /**
     * Loaded once in the constructor and started on whichever row's praise icon was tapped, so all
     * rows share one Animation instance.
     */
    private Animation praiseAnimation;


    public ConferenceRankAdapter(Context context, List<ConferenceRankBean> rankList){
        this.context= context;
        this.rankList = rankList;
        praiseAnimation = AnimationUtils.loadAnimation(context,R.anim.scale_praise);
    }
    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even the introduce row.
        if (rankList == null || rankList.size() == 0) {
            return 0;
        }
        // One extra row for the introduce footer; for example 3 beans give 4 rows, at positions 0
        // to 3.
        return rankList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, and onCreateViewHolder compares against them to pick
        // the holder.
        if (position == 0){
            return R.layout.recycle_rank_conference_mine_item;
        }else if(position == rankList.size()){
            return R.layout.recycle_rank_conference_introduce;
        }
        return R.layout.recycle_rank_conference_item;
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConferenceRankItemHolder){
            ConferenceRankItemHolder itemHolder = (ConferenceRankItemHolder) holder;
            // Data rows index rankList directly by adapter position, because the own card takes
            // index 0 rather than shifting the list.
            ConferenceRankBean rankBean = rankList.get(position);
            itemHolder.rankNumberObs.set(rankBean.getRanking());
            itemHolder.userNameObs.set(rankBean.getUserName());
            itemHolder.userAvatarObs.set(rankBean.getAcvtor());
            itemHolder.binding.meetingDurationText.setText(rankBean.getMeetingDuration() + "");
            itemHolder.binding.praiseNumText.setText(rankBean.getPraiseNum() + "");
            itemHolder.praisedObs.set(rankBean.isPraised());
            itemHolder.curDataObs.set(rankBean.isCurrentWeek());
            // Rows already praised get no click handler, so a bean can be praised at most once
            // through this adapter.
            if (!rankBean.isPraised()){
                itemHolder.binding.praiseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the adapter position at click time rather than the bound position,
                        // so the right bean is updated even if rows moved after binding.
                        rankList.get(holder.getAdapterPosition()).setPraised(true);
                        // Adds one to the count captured when the row was bound; a count of 12
                        // becomes 13.
                        rankList.get(holder.getAdapterPosition()).setPraiseNum(rankBean.getPraiseNum() + 1);
                        // Removing the handler at once stops a second tap from counting again
                        // before the view is rebound.
                        itemHolder.binding.praiseButton.setOnClickListener(null);
                        itemHolder.praisedObs.set(true);
                        itemHolder.binding.praiseNumText.setText(rankList.get(holder.getAdapterPosition()).getPraiseNum() + "");
                        itemHolder.binding.praiseIcon.startAnimation(praiseAnimation);
                        if (listener != null) {
                            listener.onPraise(itemHolder.getAdapterPosition());
                        }
                    }
                });
            }else {
                itemHolder.binding.praiseButton.setOnClickListener(null);
            }
        }else if(holder instanceof MineConferenceRankHolder){
            final MineConferenceRankHolder mineHolder = (MineConferenceRankHolder) holder;
            ConferenceRankBean rankBean = rankList.get(position);
            // Ranks 1 through 30 get the first label; 0, negative ranks and anything above 30 get
            // the second.
            if (rankBean.getRanking() >= 1 && rankBean.getRanking() <= 30) {
                mineHolder.binding.rankStateText.setText("已上榜");
            }else {
                mineHolder.binding.rankStateText.setText("未上榜");
            }
            mineHolder.rankNumberObs.set(rankBean.getRanking());
            mineHolder.userNameObs.set(rankBean.getUserName());
            mineHolder.userAvatarObs.set(rankBean.getAcvtor());
            mineHolder.binding.meetingDurationText.setText(rankBean.getMeetingDuration() +"");
            mineHolder.binding.praiseNumText.setText(rankBean.getPraiseNum() + "");
            mineHolder.curDataObs.set(rankBean.isCurrentWeek());
            mineHolder.praisedObs.set(rankBean.isPraised());
            if (!rankBean.isPraised()){
                mineHolder.binding.praiseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rankList.get(holder.getAdapterPosition()).setPraised(true);
                        rankList.get(holder.getAdapterPosition()).setPraiseNum(rankBean.getPraiseNum() + 1);
                        mineHolder.binding.praiseButton.setOnClickListener(null);
                        mineHolder.praisedObs.set(true);
                        mineHolder.binding.praiseNumText.setText(rankList.get(holder.getAdapterPosition()).getPraiseNum() + "");
                        mineHolder.binding.praiseIcon.startAnimation(praiseAnimation);
                        if (listener != null) {
                            listener.onPraise(mineHolder.getAdapterPosition());
                        }
                    }
                });
            }else {
                mineHolder.binding.praiseButton.setOnClickListener(null);
            }
            // clicks are throttled to one per second before asking to check the own praise
            RxView.clicks(mineHolder.binding.checkPraiseView)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(unit -> {
                        // observeOn keeps this callback on the main thread; with no listener set,
                        // the throttled clicks are ignored.
                        if (listener != null) {
                            listener.checkMinePraise();
                        }
                    });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the two data layouts falls through to the introduce layout.
        if (viewType == R.layout.recycle_rank_conference_mine_item){
            View view = LayoutInflater.from(context).inflate(R.layout.recycle_rank_conference_mine_item,parent,false);
            return new MineConferenceRankHolder(view);
        }else if(viewType == R.layout.recycle_rank_conference_item){
            View view = LayoutInflater.from(context).inflate(R.layout.recycle_rank_conference_item,parent,false);
            return new ConferenceRankItemHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_rank_conference_introduce,parent,false);
        return new ConferenceRankIntroduceHolder(view);
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh after swapping lists.
     */
    public void setRankList(List<ConferenceRankBean> rankList) {
        this.rankList = rankList;
    }

    /**
     * Callbacks for the praise button and the own card's check view; onPraise receives the adapter
     * position, which is also the rankList index of the praised bean.
     */
    public interface PraiseListener {

        void onPraise(int position);

        void checkMinePraise();
    }


    public void setListener(PraiseListener listener) {
        this.listener = listener;
    }
}
