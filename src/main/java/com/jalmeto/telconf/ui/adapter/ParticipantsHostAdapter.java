/*
 * Shows conference participants for the host in one of two modes chosen at construction. The
 * attend list, for parties in the call, offers role change, hang up and mute; the other list
 * offers remove and dial for parties not yet connected. Clicks go to the OnClickListener set by
 * setOnClickListener, with the row position and the party's id or phone. voiceMap lets updateVoice
 * animate a row directly, while the update methods change a PartyResponse in place and rebind its
 * row. Changes to the calling flag also write the whole list as JSON through SPUtil.
 */
package com.jalmeto.telconf.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.PartyResponse;
import com.qunxun.baselib.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticipantsHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PartyResponse> participantList;
    /**
     * Maps a party id to the voice ImageView of the last holder bound for it; updateVoice looks
     * views up here.
     */
    private Map<String, ImageView> voiceMap;
    private OnClickListener mListener;
    /**
     * True for the attend list; decides, on every bind, which icons, labels and click actions each
     * row gets.
     */
    private boolean isAttendList;
    /**
     * Only the value 1 shows the dial button in the non-attend list.
     */
    private int isEnableCall;

    public ParticipantsHostAdapter(Context context, List<PartyResponse> participantList, boolean isAttend, int isEnableCall) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.participantList = participantList;
        this.isAttendList = isAttend;
        this.isEnableCall = isEnableCall;
        voiceMap = new HashMap<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_participant_host, parent, false);
        return new VH(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position and partyResponse are final so the click listeners created in this bind can use
        // them.
        final PartyResponse partyResponse = participantList.get(position);
        final String role = partyResponse.getRole();
        if (!TextUtils.isEmpty(role)) {
            // Role "2" shows the host icon; "0" shows an edit icon in the attend list and none
            // otherwise; other roles keep the icon the holder had.
            if (role.equals("2")) {
                ((VH) holder).mIvRole.setImageResource(R.mipmap.ic_host);
            } else if (role.equals("0")) {
                if (isAttendList) {
                    ((VH) holder).mIvRole.setImageResource(R.mipmap.ic_edit);

                } else {
                    ((VH) holder).mIvRole.setImageResource(0);
                }
            }
        }
        // The role click is set only in the attend list, and it hands the row position and party
        // to onChangeRoleClick.
        if (isAttendList) {
            ((VH) holder).mIvRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChangeRoleClick(position, partyResponse);
                    }
                }
            });
        }
        String nameChina = partyResponse.getNameChina();
        String phone = partyResponse.getPhone();
        if (!TextUtils.isEmpty(nameChina)) {
            ((VH) holder).mTvName.setText(nameChina);
        } else {
            ((VH) holder).mTvName.setText(phone);
        }

        if (isAttendList) {
            ((VH) holder).mIvRemove.setImageResource(R.mipmap.ic_hungup);
            ((VH) holder).mIvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The hang-up callback takes a list of party ids; a row click always sends
                        // a list holding just this party.
                        List<String> ids = new ArrayList<>();
                        ids.add(partyResponse.getPartyId());
                        mListener.onHungUpClick(position, ids);
                    }
                }
            });
            // Voice views are registered only in the attend list, so updateVoice has no view for
            // non-attending parties. The entry of the party that this holder showed before is
            // dropped first.
            voiceMap.values().remove(((VH) holder).mIvVoice);
            voiceMap.put(partyResponse.getPartyId(), ((VH) holder).mIvVoice);
            // Final so the mute click listener below can read it; that click asks for the opposite
            // of the state shown.
            final boolean isMute = partyResponse.isIsMute();
            // Here the dial/mute button works as a mute toggle: its label names the action a click
            // would take, so a muted party reads unmute.
            if (isMute) {
                // updateVoice skips muted parties, so a running voice animation is removed here.
                ((VH) holder).mIvVoice.setBackgroundResource(0);
                ((VH) holder).mIvVoice.setImageResource(R.mipmap.ic_voice_mute);
                ((VH) holder).mTvDialMute.setText(R.string.unmute);
                ((VH) holder).mTvDialMute.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                ((VH) holder).mTvDialMute.setBackgroundResource(R.mipmap.ic_mute_check);
            } else {
                ((VH) holder).mIvVoice.setImageResource(0);
                ((VH) holder).mIvVoice.setBackgroundResource(R.drawable.anim_voice);
                ((VH) holder).mTvDialMute.setText(R.string.mute);
                ((VH) holder).mTvDialMute.setTextColor(mContext.getResources().getColor(R.color.light_blue));

                ((VH) holder).mTvDialMute.setBackgroundResource(R.mipmap.ic_mute_uncheck);

            }
            ((VH) holder).mTvDialMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        List<String> ids = new ArrayList<>();
                        ids.add(partyResponse.getPartyId());
                        mListener.onMuteClick(position, ids, !isMute);
                    }
                }
            });
        } else {
            ((VH) holder).mIvRemove.setImageResource(R.mipmap.ic_remove);
            ((VH) holder).mIvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Non-attending parties are identified by phone, so the remove callback
                        // gets a one-item list of phones, not party ids.
                        List<String> phones = new ArrayList<>();
                        phones.add(partyResponse.getPhone());
                        mListener.onRemoveClick(position, phones);
                    }
                }
            });
            ((VH) holder).mIvVoice.setImageResource(R.mipmap.ic_voice_default);
            // Only isEnableCall 1 shows the dial button; its click listener is set either way.
            if (isEnableCall == 1) {
                ((VH) holder).mTvDialMute.setVisibility(View.VISIBLE);
            } else {
                ((VH) holder).mTvDialMute.setVisibility(View.GONE);
            }
            ((VH) holder).mTvDialMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDial(position, partyResponse);
                    }
                }
            });
            // The calling flag, set by updateCalling and cleared by the reset methods, switches
            // the label between dialing and dial.
            if (partyResponse.isCalling()) {
                ((VH) holder).mTvDialMute.setText(R.string.dialing);
            } else {
                ((VH) holder).mTvDialMute.setText(R.string.dial);
            }
            // The first state set that matches wins, so the pressed-and-enabled entry must come
            // before the plain enabled one: pressed text is white, otherwise red.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, // pressed
                            new int[]{android.R.attr.state_enabled} // default
                    },
                    new int[]{
                            mContext.getResources().getColor(R.color.pure_white), //pressed
                            mContext.getResources().getColor(R.color.red), //default
                    }
            );
            ((VH) holder).mTvDialMute.setTextColor(colorStateList);

            //选择器
            StateListDrawable stateListDrawable = new StateListDrawable();

            Drawable normal = mContext.getResources().getDrawable(R.drawable.ic_dial_uncheck);
            Drawable pressed = mContext.getResources().getDrawable(R.drawable.ic_dial_check);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            // An empty state set matches any state, so it is added last as the fallback after the
            // pressed drawable.
            stateListDrawable.addState(new int[]{}, normal);
            ((VH) holder).mTvDialMute.setBackground(stateListDrawable);
        }
    }

    /**
     * Muted parties are skipped, so their mute icon keeps its cleared background; a party absent
     * from the list still reaches the map lookup.
     */
    public void updateVoice(String partyId, boolean isSpeaking) {
        int position = getPosition(partyId);
        if (position != -1 && participantList.get(position).isIsMute()) {
            return;
        }
        ImageView voiceView = voiceMap.get(partyId);

        if (voiceView != null) {
            // Puts back the animated background, since a muted bind sets it to 0 and the cast
            // below needs the animation drawable.
            voiceView.setBackgroundResource(R.drawable.anim_voice);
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
            // The new name must be non-null because equals is called on it; when it matches the
            // stored name the row is not rebound.
            if (!name.equals(partyResponse.getNameChina())) {
                partyResponse.setNameChina(name);
                notifyItemChanged(position);
            }
        }
    }

    public void updateRole(String partyId, String role) {
        int position = getPosition(partyId);
        if (position != -1) {
            participantList.get(position).setRole(role);
            notifyItemChanged(position);
        }
    }

    /**
     * Finds the party by phone, marks it as being called, and rebinds its row so the label reads
     * dialing. It then stores the whole list as JSON under the key nonAttendanceListGson. Nothing
     * is stored when the phone is unknown.
     */
    public void updateCalling(String phone) {
        int position = getPositionByPhone(phone);
        if (position != -1) {
            participantList.get(position).setCalling(true);
            notifyItemChanged(position);
            String dialJson = new Gson().toJson(participantList);
            SPUtil.put("nonAttendanceListGson", dialJson);
        }
    }

    /**
     * Same as updateCalling but clears the flag, so the row shows dial again.
     */
    public void resetCallingByPhone(String phone) {
        int position = getPositionByPhone(phone);
        if (position != -1) {
            participantList.get(position).setCalling(false);
            notifyItemChanged(position);
            String dialJson = new Gson().toJson(participantList);
            SPUtil.put("nonAttendanceListGson", dialJson);
        }
    }

    /**
     * Clears the calling flag like resetCallingByPhone, but looks the party up by id instead of
     * phone.
     */
    public void resetCalling(String partyId) {
        int position = getPosition(partyId);
        if (position != -1) {
            participantList.get(position).setCalling(false);
            notifyItemChanged(position);
            String dialJson = new Gson().toJson(participantList);
            SPUtil.put("nonAttendanceListGson", dialJson);
        }
    }

    /**
     * Linear search for the first row whose phone equals the given one, or -1; phone must not be
     * null once the list has items.
     */
    private int getPositionByPhone(String phone) {
        if (participantList != null && participantList.size() > 0) {
            for (int i = 0; i < participantList.size(); i++) {
                if (phone.equals(participantList.get(i).getPhone())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search by party id; with duplicate ids only the first row is found.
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

    @Override
    public int getItemCount() {
        return participantList == null ? 0 : participantList.size();
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Returning the position makes every row its own view type, and RecyclerView reuses a holder
     * only for a row of the same view type, here the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Callbacks for the row buttons; each gets the position the row had when it was bound.
     */
    public interface OnClickListener {
        //修改角色
        void onChangeRoleClick(int position, PartyResponse partyResponse);

        //挂断点击事件
        void onHungUpClick(int position, List<String> partyIds);

        //静音点击事件
        void onMuteClick(int position, List<String> partyIds, boolean isMute);

        //移除正在呼叫的与会方
        void onRemoveClick(int position, List<String> phones);

        //点击呼叫
        void onDial(int position, PartyResponse partyResponse);
    }

    /**
     * Holds one row's views; mTvDialMute is the dial button in the non-attend list and the mute
     * toggle in the attend list.
     */
    public class VH extends RecyclerView.ViewHolder {

        ImageView mIvRole;
        ImageView mIvRemove;
        ImageView mIvVoice;
        TextView mTvName;
        TextView mTvDialMute;


        VH(View v) {
            super(v);
            mIvRole = v.findViewById(R.id.iv_role);
            mIvRemove = v.findViewById(R.id.iv_remove);
            mIvVoice = v.findViewById(R.id.iv_voice);
            mTvName = v.findViewById(R.id.tv_name);
            mTvDialMute = v.findViewById(R.id.tv_dial_mute);
        }
    }
}
