/*
 * Shows a list of conferences in a RecyclerView, with a single placeholder row when the list is
 * empty. Each conference row shows its start time as a 12-hour time with an AM/PM line beneath it,
 * the name with all whitespace removed, and both passcodes. updateConference then sets the status
 * text, colours and buttons from the conference's status string. Clicks reach OnItemClickListener
 * in two ways: edit clicks go through the adapter's own onClick and a position tag, while delete
 * and status clicks use listeners created during binding. setConferenceList and delConference
 * change the list and notify the RecyclerView.
 */
package com.jalmeto.telconf.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.ConferenceListResponse;
import com.qunxun.baselib.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConferenceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Replaced by the constructor and by setConferenceList. delConference removes from it in
     * place, so the list given must support remove.
     */
    private List<ConferenceListResponse.ConferenceBean> mConferenceList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Returned by getItemViewType only when the list is empty, and onCreateViewHolder inflates the
     * empty layout for it.
     */
    public static final int VIEW_TYPE_EMPTY = 10000;

    /**
     * Keeps the caller's list as given. getItemCount treats a null list as zero rows and an empty
     * list as one placeholder row.
     */
    public ConferenceListAdapter(Context context, List<ConferenceListResponse.ConferenceBean> conferenceList) {
        this.context = context;
        this.mConferenceList = conferenceList;
    }

    /**
     * Swaps in a new list and rebinds every row, so the placeholder appears or disappears
     * depending on whether the new list is empty.
     */
    public void setConferenceList(List<ConferenceListResponse.ConferenceBean> conferenceList) {
        this.mConferenceList = conferenceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder gets an anonymous ViewHolder because it binds no data, and
        // onBindViewHolder skips it because it is not a ConferenceVH.
        switch (viewType) {
            case VIEW_TYPE_EMPTY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                return new RecyclerView.ViewHolder(view){};
            }
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_conference_item, parent, false);
        return new ConferenceVH(view);
    }

    /**
     * With an empty list the only row is the placeholder. Otherwise each position is its own view
     * type, and onCreateViewHolder builds a conference row for any type other than
     * VIEW_TYPE_EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (mConferenceList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return position;
    }

    /**
     * Strips every whitespace character, including inner ones. For example, " Team sync " with a
     * trailing newline becomes "Teamsync", and null gives an empty string.
     */
    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The first alternative, a run of whitespace, already covers tab, CR and LF. Its
            // zero-length matches replace nothing.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ConferenceVH) {
            ConferenceVH conferenceVH = (ConferenceVH) holder;
            // position indexes the list directly because a ConferenceVH exists only when the list
            // is non-empty, and then rows and entries match one to one.
            final ConferenceListResponse.ConferenceBean conferenceBean = mConferenceList.get(position);
            // Date and start time joined by a space. The same string feeds DateUtils here and the
            // countdown in updateConference.
            String strDate = conferenceBean.getConfDate() + " " + conferenceBean.getStartTime();
            // Time and AM/PM marker are shown on two lines of one view.
            conferenceVH.tvConferenceTime.setText(DateUtils.change24Hto12(strDate) + "\n" + DateUtils.getAmOrPm(strDate));
            conferenceVH.tvConferenceName.setText(replaceBlank(conferenceBean.getConferenceNameChina()));
            // host_pwd and participate_pwd are format patterns that take the passcode as their
            // argument.
            conferenceVH.tvHostPwd.setText(String.format(context.getString(R.string.host_pwd), conferenceBean.getHostPassCode()));
            conferenceVH.tvParticipatePwd.setText(String.format(context.getString(R.string.participate_pwd), conferenceBean.getParticipantPassCode()));

            // Hides the divider on the last row only, and INVISIBLE keeps the row height
            // unchanged. Both branches are set because holders are recycled.
            if (position == getItemCount() - 1) {
                conferenceVH.dividerView.setVisibility(View.INVISIBLE);
            } else {
                conferenceVH.dividerView.setVisibility(View.VISIBLE);
            }

            updateConference(conferenceVH, conferenceBean, strDate, position);
        }
    }

    /**
     * Each case sets visibility on every status view it uses, because a recycled holder still
     * holds the previous row's state. The status must not be null, since a switch on a null String
     * throws NullPointerException. A status that matches no case leaves the views as they were.
     */
    private void updateConference(@NonNull ConferenceVH conferenceVH, final ConferenceListResponse.ConferenceBean conferenceBean, String strDate, final int position) {
        String conferenceStatus = conferenceBean.getConferenceStatus();
        // Current time in the same yyyy-MM-dd HH:mm pattern as strDate, using the default time
        // zone, so DateUtils.dateDiff can compare the two.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        switch (conferenceStatus) {
            // Only this status shows edit and delete. The edit button's tag holds the position
            // that onClick reads. The delete listener set in ConferenceVH is replaced here by one
            // that passes the position and the conference id.
            case "BEFORE":
                //BEFORE 未到会议时间：距离剩xx (状态按钮 编辑|删除)
                String time = DateUtils.dateDiff(strDate, now);
                String distance = String.format(context.getString(R.string.distance), time);
                conferenceVH.tvConferenceStatusTimePeriod.setText(distance);
                conferenceVH.tvConferenceStatusTimePeriod.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceStatusTimePeriod.setTextColor(context.getResources().getColor(R.color.conference_status_before));
                conferenceVH.tvConferenceEdit.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceEdit.setTag(position);
                conferenceVH.tvConferenceDel.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemDel(position, conferenceBean.getId());
                        }
                    }
                });
                conferenceVH.tvConferenceStatus.setVisibility(View.GONE);
                break;
            // Edit becomes INVISIBLE and keeps its space, while delete becomes GONE. The status
            // button calls onConfMonitor, the same as in ACTIVE.
            case "ING":
                //ING 直播中：隐藏(编辑|删除) (状态按钮 会议中)
                conferenceVH.tvConferenceStatusTimePeriod.setVisibility(View.GONE);
                conferenceVH.tvConferenceEdit.setVisibility(View.INVISIBLE);
                conferenceVH.tvConferenceDel.setVisibility(View.GONE);
                conferenceVH.tvConferenceStatus.setText(R.string.meeting);
                conferenceVH.tvConferenceStatus.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceStatus.setBackgroundResource(R.mipmap.bg_conference_status_before);
                conferenceVH.tvConferenceStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onConfMonitor(position);
                        }
                    }
                });
                break;
            // Same countdown call as BEFORE, but with the begin text and the ING colour.
            case "ACTIVE":
                //ACTIVE 直播中：距离xxx会议开始 (状态按钮 监控)
                String timeToBegin = DateUtils.dateDiff(strDate, now);
                String beginText = String.format(context.getString(R.string.begin), timeToBegin);
                conferenceVH.tvConferenceStatusTimePeriod.setText(beginText);
                conferenceVH.tvConferenceStatusTimePeriod.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceStatusTimePeriod.setTextColor(context.getResources().getColor(R.color.conference_status_ing));
                conferenceVH.tvConferenceEdit.setVisibility(View.INVISIBLE);
                conferenceVH.tvConferenceDel.setVisibility(View.GONE);
                conferenceVH.tvConferenceStatus.setText(R.string.monitor);
                conferenceVH.tvConferenceStatus.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceStatus.setBackgroundResource(R.mipmap.bg_conference_status_ing);
                conferenceVH.tvConferenceStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onConfMonitor(position);
                        }
                    }
                });
                break;
            // Only text, colour, visibility and background are set here. The status button is
            // given no new listener.
            case "OVER":
                //OVER 已结束：（状态按钮 已结束）
                conferenceVH.tvConferenceStatusTimePeriod.setText(context.getString(R.string.meeting_over));
                conferenceVH.tvConferenceStatusTimePeriod.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceStatusTimePeriod.setTextColor(context.getResources().getColor(R.color.conference_status_over));
                conferenceVH.tvConferenceEdit.setVisibility(View.INVISIBLE);
                conferenceVH.tvConferenceDel.setVisibility(View.GONE);
                conferenceVH.tvConferenceStatus.setText(R.string.over);
                conferenceVH.tvConferenceStatus.setVisibility(View.VISIBLE);
                conferenceVH.tvConferenceStatus.setBackgroundResource(R.mipmap.bg_conference_status_over);
                break;
        }
    }

    /**
     * Removes the entry from the held list and animates the row's removal. position must be inside
     * the list, or List.remove throws IndexOutOfBoundsException.
     */
    public void delConference(int position) {
        mConferenceList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The placeholder row counted here is the one that getItemViewType marks as VIEW_TYPE_EMPTY.
     */
    @Override
    public int getItemCount() {
        int count = mConferenceList == null ? 0 : mConferenceList.size();
        if (count == 0 && mConferenceList != null) {
            return 1; // one row for the empty view
        }
        return count;
    }

    /**
     * Handles edit clicks, whose tag is the row position set in the BEFORE case. A view with no
     * tag is ignored. The delete button also starts with this listener until binding replaces it.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            Integer position = (Integer) v.getTag();
            if (position != null) {
                onItemClickListener.onItemEdit(position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callbacks for row actions. Positions are the adapter positions captured when each row was
     * bound.
     */
    public interface OnItemClickListener {
        void onItemEdit(int position);
        void onItemDel(int position, int conferenceId);
        void onConfMonitor(int position);
    }


    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public class ConferenceVH extends RecyclerView.ViewHolder {
        TextView tvConferenceTime;               // 会议时间
        TextView tvConferenceName;               // 会议名称
        TextView tvHostPwd;                      // 主持人密码
        TextView tvParticipatePwd;               // 参与者密码

        TextView tvConferenceStatusTimePeriod;   // 会议状态时间段
        TextView tvConferenceEdit;               // 会议状态编辑
        TextView tvConferenceDel;                // 会议状态删除
        TextView tvConferenceStatus;             // 会议状态：监控|会议中|已结束
        View dividerView;

        public ConferenceVH(View itemView) {
            super(itemView);
            tvConferenceTime = itemView.findViewById(R.id.tv_conference_time);
            tvConferenceName = itemView.findViewById(R.id.tv_conference_name);
            tvHostPwd = itemView.findViewById(R.id.tv_host_pwd);
            tvParticipatePwd = itemView.findViewById(R.id.tv_participate_pwd);
            tvConferenceStatusTimePeriod = itemView.findViewById(R.id.tv_conference_status_time_period);
            tvConferenceEdit = itemView.findViewById(R.id.tv_conference_edit);
            // Edit and delete both report to the adapter's onClick until updateConference replaces
            // the delete listener.
            tvConferenceEdit.setOnClickListener(ConferenceListAdapter.this);
            tvConferenceDel = itemView.findViewById(R.id.tv_conference_del);
            tvConferenceDel.setOnClickListener(ConferenceListAdapter.this);
            tvConferenceStatus = itemView.findViewById(R.id.tv_conference_status);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
