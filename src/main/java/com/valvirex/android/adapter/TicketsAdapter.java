/*
 * Lists tickets in a RecyclerView, each row a single text line built from a resource string with
 * the ticket's amount and scope value. setTickets swaps the list by reference without notifying,
 * so callers refresh afterwards. getItemCount reads the list directly, so it needs to be set
 * before the view counts items.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.net.bean.TicketsBean;

import java.util.List;

public class TicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TicketsAdapter";

    private List<TicketsBean.ReceiveLastItemListBean> tickets;

    private LayoutInflater inflater;

    private Context context;

    public TicketsAdapter(Context context) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setTickets(List<TicketsBean.ReceiveLastItemListBean> tickets) {
        this.tickets = tickets;
    }

    @Override
    public int getItemCount() {

        return tickets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TicketViewHolder) {

            TicketViewHolder ticketViewHolder = (TicketViewHolder) holder;

            bindTicket(ticketViewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.tickets_layout_item, parent, false);

        return new TicketViewHolder(view, context);
    }

    private void bindTicket(TicketViewHolder holder, int position) {
        TicketsBean.ReceiveLastItemListBean ticket = tickets.get(position);
        // Both numbers are turned into strings before formatting, so amount 5 and scope value 100
        // reach the resource's placeholders as "5" and "100".
        holder.describeView.setText(context.getString(R.string.string_exchange_ticket_tip, String.valueOf(ticket.getAmount()), String.valueOf(ticket.getScopeValue())));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the position itself. onCreateViewHolder ignores it and inflates the
        // same layout for every type.
        return position;
    }

    /**
     * Holds the context passed in and the single description text view of a ticket row.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView describeView;

        public TicketViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            describeView = itemView.findViewById(R.id.tv_tickets_describe);
        }
    }
}
