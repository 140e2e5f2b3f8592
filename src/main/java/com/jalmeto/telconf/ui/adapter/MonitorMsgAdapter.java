/*
 * Shows a scrolling list of party messages in a RecyclerView, one item_message row per
 * PartyMessage, and hides the party name line when a message has no name. The adapter holds the
 * list the caller passed in, not a copy, so addMessage and clearMessage change that same list and
 * then redraw every row.
 */
package com.jalmeto.telconf.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.event.PartyMessage;

import java.util.List;

public class MonitorMsgAdapter extends RecyclerView.Adapter<MonitorMsgAdapter.ViewHolder> {

    private Context context;
    private List<PartyMessage> partyMessageList;

    public MonitorMsgAdapter(Context context, List<PartyMessage> partyMessageList) {
        this.context = context;
        this.partyMessageList = partyMessageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind sets the name's visibility both ways, since a recycled row may still carry the
        // state of the message it showed before.
        PartyMessage partyMessage = partyMessageList.get(position);
        String partyName = partyMessage.getPartyName();
        if (!TextUtils.isEmpty(partyName)) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(partyName);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        holder.desc.setText(partyMessage.getDesc());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but addMessage and clearMessage need a non-null list.
        return partyMessageList == null ? 0 : partyMessageList.size();
    }

    public void addMessage(PartyMessage partyMessage) {
        partyMessageList.add(partyMessage);
        // The whole list is redrawn, not just the appended last row.
        notifyDataSetChanged();
    }

    public void clearMessage() {
        partyMessageList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, desc;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            desc = view.findViewById(R.id.tv_desc);
        }
    }
}
