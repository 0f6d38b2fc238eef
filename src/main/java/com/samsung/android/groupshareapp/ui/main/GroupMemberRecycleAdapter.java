/*
 * Lists group members and tracks one selected member. Each row's click handler compares its
 * position with mPrevSelectMem. On a new position it reports the member to the
 * OnItemClickListener, sets that member's muted flag and clears the flag on the previously
 * selected member. It then redraws all rows, so the view holder shows the marker only on the new
 * choice. setData replaces the members and skips nulls, and the orientation given at construction
 * picks the row layout.
 */
package com.samsung.android.groupshareapp.ui.main;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.R;

import java.util.ArrayList;

/**
 * Initializes the MemberInfo list adapter.
 * <p>
 * This class creates and holds the MemberInfo Data.
 */
class GroupMemberRecycleAdapter extends RecyclerView.Adapter<GroupMemberListViewHolder> {
    private static final String TAG = "GroupMemberRecycleAdapter";
    private Context mContext;
    private ArrayList<MemberInfo> mAdapterList;
    private OnItemClickListener mItemClickListener;
    /**
     * Holds only the most recently inflated row view.
     */
    private View view;
    private int orientation;
    /**
     * Index of the selected row, where -1 means none. It is 0 until set, so row 0 starts as the
     * selected one and a click on it does nothing.
     */
    private int mPrevSelectMem;

    /**
     * GroupMemberRecycleAdapter initializer
     *
     * @param context     - context
     * @param orientation - screen orientation
     */
    GroupMemberRecycleAdapter(final Context context, final int orientation) {
        this.mContext = context;
        this.mAdapterList = new ArrayList<>();
        this.orientation = orientation;
    }

    public int getmPrevSelectMem() {
        return mPrevSelectMem;
    }

    /**
     * Must be a valid index or -1, because a click reads mAdapterList at this index.
     */
    public void setmPrevSelectMem(final int mPrevSelectMem) {
        this.mPrevSelectMem = mPrevSelectMem;
    }

    /**
     * Item click listener.
     *
     * @param listener - listener
     */
    void setOnItemClickListener(final OnItemClickListener listener) {
        // Must be set before any row is clicked, since the click handler calls it without a null
        // check.
        mItemClickListener = listener;
    }

    @Override
    public GroupMemberListViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // orientation is only set in the constructor, so the row layout changes only when a new
        // adapter is made.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.member_recycler_item, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.member_recycler_item_land, parent, false);
        }
        view.clearFocus();
        return new GroupMemberListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupMemberListViewHolder holder, final int position) {
        // A row past the end of the list keeps whatever it showed before; only its tag and click
        // handler are set.
        if (!mAdapterList.isEmpty() && mAdapterList.size() > position) {
            MemberInfo memberInfo = mAdapterList.get(position);
            if (memberInfo != null) {
                holder.bindItem(mContext, memberInfo, position);
            }
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DLog.e(TAG, "::onBindViewHolder", "position:" + position);
                DLog.e(TAG, "::onBindViewHolder", "prev position:" + mPrevSelectMem);
                // position is the value captured at bind time; a click on the row that is already
                // selected is ignored.
                if (mPrevSelectMem != position) {
                    MemberInfo memberInfo = mAdapterList.get(position);
                    mItemClickListener.onItemClick(memberInfo);
                    // The muted flag doubles as the selection mark that the view holder reads.
                    memberInfo.setMuted(true);
                    mAdapterList.set(position, memberInfo);
                    // Skipped when no row was selected before.
                    if (mPrevSelectMem != -1) {
                        memberInfo = mAdapterList.get(mPrevSelectMem);
                        memberInfo.setMuted(false);
                        mAdapterList.set(mPrevSelectMem, memberInfo);
                    }
                    mPrevSelectMem = position;
                    // Redraws every row because two rows changed.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    /**
     * Replaces the adapter data with the given members.
     *
     * @param list - MemberInfo list
     */
    void setData(final ArrayList<MemberInfo> list) {
        // Nulls in list are dropped, so positions refer to the kept members; mPrevSelectMem is
        // left unchanged.
        mAdapterList.clear();
        if (list == null) {
            notifyDataSetChanged();
        } else {
            for (MemberInfo item : list) {
                if (item != null) {
                    mAdapterList.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Interface for callback event on click the item.
     */
    interface OnItemClickListener {
        void onItemClick(MemberInfo item);
    }
}
