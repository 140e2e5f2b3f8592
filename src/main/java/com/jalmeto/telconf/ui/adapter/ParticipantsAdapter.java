/*
 * Shows conference participants, each row with a role icon, a voice indicator and a name.
 * onBindViewHolder fills rows from the list and records in voiceMap which voice ImageView belongs
 * to which party id. updateVoice then uses that map to start or stop a row's voice animation
 * without a rebind. The other update methods find a party by id, change its PartyResponse in place
 * and ask RecyclerView to rebind that one row, which refreshes the map as a side effect.
 */
package com.jalmeto.telconf.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.PartyResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PartyResponse> participantList;
    /**
     * Maps a party id to the voice ImageView of the holder that last bound it; parties whose rows
     * have not been bound have no entry.
     */
    private Map<String, ImageView> voiceMap;

    public ParticipantsAdapter(Context context, List<PartyResponse> participantList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.participantList = participantList;
        voiceMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_participant, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartyResponse partyResponse = participantList.get(position);
        String role = partyResponse.getRole();
        if (!TextUtils.isEmpty(role)) {
            // Role "2" shows the host icon and "0" clears it; any other role, or an empty one,
            // leaves the icon the holder already had.
            if (role.equals("2")) {
                ((VH) holder).mIvRole.setImageResource(R.mipmap.ic_host);
            } else if (role.equals("0")) {
                ((VH) holder).mIvRole.setImageResource(0);
            }
        }
        // Put on every bind, so the entry always points at the latest holder bound for this party.
        // The entry of the party that this holder showed before is dropped first.
        voiceMap.values().remove(((VH) holder).mIvVoice);
        voiceMap.put(partyResponse.getPartyId(), ((VH) holder).mIvVoice);

        boolean isMute = partyResponse.isIsMute();
        // A non-muted row gets the animated voice background, which stays still until updateVoice
        // starts it.
        if (isMute) {
            ((VH) holder).mIvVoice.setImageResource(R.mipmap.ic_voice_mute);
        } else {
            ((VH) holder).mIvVoice.setImageResource(0);
            ((VH) holder).mIvVoice.setBackgroundResource(R.drawable.anim_voice);

        }
        String nameChina = partyResponse.getNameChina();
        String phone = partyResponse.getPhone();
        // Falls back to the phone when nameChina is null or empty.
        if (!TextUtils.isEmpty(nameChina)) {
            ((VH) holder).mTvName.setText(nameChina);
        } else {
            ((VH) holder).mTvName.setText(phone);
        }
    }

    @Override
    public int getItemCount() {
        return participantList == null ? 0 : participantList.size();
    }

    /**
     * Drives the animation directly on the mapped view; a party with no bound row is ignored.
     */
    public void updateVoice(String partyId, boolean isSpeaking) {
        ImageView voiceView = voiceMap.get(partyId);
        if (voiceView != null) {
            AnimationDrawable animationDrawable = ((AnimationDrawable) voiceView.getBackground());
            if (animationDrawable != null) {
                if (isSpeaking) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            }
        }
    }

    /**
     * 更新角色
     *
     * @param partyId
     * @param role
     */
    public void updateRole(String partyId, String role) {
        int position = getPosition(partyId);
        if (position != -1) {
            participantList.get(position).setRole(role);
            notifyItemChanged(position);
        }
    }

    public void updateMuteState(String partyId, boolean isMute) {
        int position = getPosition(partyId);
        if (position != -1) {
            participantList.get(position).setIsMute(isMute);
            notifyItemChanged(position);
        }
    }

    public void updateName(String partyId, String name) {
        int position = getPosition(partyId);
        if (position != -1) {
            PartyResponse partyResponse = participantList.get(position);
            // name must not be null, since equals is called on it; an unchanged name skips the
            // rebind.
            if (!name.equals(partyResponse.getNameChina())) {
                partyResponse.setNameChina(name);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Linear search that returns the first index whose party id matches, or -1 when none does or
     * the list is null or empty; partyId must not be null once the list has items.
     */
    private int getPosition(String partyId) {
        if (participantList != null && participantList.size() > 0) {
            for (int i = 0; i < participantList.size(); i++) {
                if (partyId.equals(participantList.get(i).getPartyId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public class VH extends RecyclerView.ViewHolder {

        ImageView mIvRole;
        ImageView mIvVoice;
        TextView mTvName;

        VH(View v) {
            super(v);
            mIvRole = v.findViewById(R.id.iv_role);
            mIvVoice = v.findViewById(R.id.iv_voice);
            mTvName = v.findViewById(R.id.tv_name);
        }
    }
}
