/*
 * Shows address-book groups in a RecyclerView, one row per group with its name and, in
 * multi-select mode, a checkbox. Row clicks go through the adapter's onClick, which reads the
 * position stored as the row's tag. Checkbox clicks report the position together with the opposite
 * of the group's current chosen flag. Within this adapter the flag is changed only by selectAll
 * and disSelectAll, which set it on every group and rebind all rows.
 */
package com.jalmeto.telconf.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.GroupListResponse;

import java.util.List;

public class ContactGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GroupListResponse> groupList;                  // 通讯簿分组列表
    private boolean isMultiChosed;                              // 是否多选状态
    private OnItemClickListener mItemClickListener;

    /**
     * Every row view shares this listener. Its tag, set on each bind, is the position passed on.
     */
    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    /**
     * Keeps the caller's list, and a null list shows no rows.
     */
    public ContactGroupAdapter(Context context, List<GroupListResponse> groups, boolean isMultiChosed) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.groupList = groups;
        this.isMultiChosed = isMultiChosed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_group, parent, false);
        view.setOnClickListener(this);
        return new ContactGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ContactGroupHolder) holder).mTvGroupName.setText(groupList.get(position).getName());
        // The box shows the group's current flag. Its click handler computes the negated flag from
        // the data and reports it without storing it, so the data keeps the old value until the
        // listener changes it.
        if (isMultiChosed) {
            ((ContactGroupHolder) holder).mCheckBox.setVisibility(View.VISIBLE);
            ((ContactGroupHolder) holder).mCheckBox.setChecked(groupList.get(position).isChoosed());
            ((ContactGroupHolder) holder).mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        boolean isChoosed = !groupList.get(position).isChoosed();
                        mItemClickListener.onItemChoose(position, isChoosed);
                    }
                }
            });
        }
        ((ContactGroupHolder) holder).itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return groupList == null ? 0 : groupList.size();
    }

    // 全选
    public void selectAll() {
        // Sets every group's flag and rebinds all rows so the checkboxes redraw.
        for (GroupListResponse group : groupList) {
            group.setChoosed(true);
        }
        notifyDataSetChanged();
    }

    // 取消全选
    public void disSelectAll() {
        for (GroupListResponse group : groupList) {
            group.setChoosed(false);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemChoose(int position, boolean isChoosed);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public class ContactGroupHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckBox;
        TextView mTvGroupName;

        ContactGroupHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.iv_check);
            mTvGroupName = itemView.findViewById(R.id.tv_group_name);
        }
    }
}
