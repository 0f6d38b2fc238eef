/*
 * Shows a reel of preset profile images and marks one as selected. setData marks the position the
 * caller gives. A tap marks the tapped image, reports its position to the hosting context through
 * ProfileImageSelectedCallback, and starts a full rebind. During that rebind the tapped position
 * is marked and reported again, and every other position is unmarked. Margins give the first and
 * last items wider outer spacing than the gap between neighbours.
 */
package com.samsung.android.groupshareapp.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.utils.Common;

import java.util.ArrayList;

public class ProfileReelRecyclerAdapter extends RecyclerView.Adapter<ProfileReelRecyclerAdapter.ProfileReelViewHolder> {
    /**
     * Start margin of the first item and end margin of the last, as passed to Common.getPx.
     */
    private static final float PROFILE_RECYCLER_MARGIN_START_END = 6;
    private Context mContext;
    private ArrayList<Integer> array_image;
    /**
     * Position last tapped; read only while isClicked is true.
     */
    private int selected;
    /**
     * Set by a tap and cleared once the last position is bound, so the tapped choice overrides
     * profileImageId for that one rebind pass only.
     */
    private boolean isClicked;
    private int profileImageId;
    private ProfileImageSelectedCallback profileImageSelectedCallback;

    public ProfileReelRecyclerAdapter(Context context, ArrayList<Integer> array_image) {
        this.array_image = array_image;
        mContext = context;
        // The context must implement ProfileImageSelectedCallback, otherwise this cast throws
        // ClassCastException.
        profileImageSelectedCallback = (ProfileImageSelectedCallback) context;
    }

    /**
     * Marks the image at this position; the value is compared with item positions in array_image.
     */
    public void setData(int selectedProfileImagePosition) {
        profileImageId = selectedProfileImagePosition;
        notifyDataSetChanged();
    }

    @Override
    public ProfileReelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_profile, parent, false);
        return new ProfileReelViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ProfileReelViewHolder holder, int position) {
        holder.imageView.setImageResource(array_image.get(position));
        if (profileImageId == position) {
            holder.flSelectedView.setVisibility(View.VISIBLE);
        }else {
            holder.flSelectedView.setVisibility(View.INVISIBLE);
        }
        Log.d("profile id", "Selected :" + selected + ", Position :" + position+ " ,ProfileImgId :"+profileImageId);
        // During the pass after a tap, selected takes over from profileImageId, and the callback
        // fires again as the tapped row rebinds.
        if (isClicked) {
            if (selected == position) {
                holder.flSelectedView.setVisibility(View.VISIBLE);
                if (profileImageSelectedCallback != null) {
                    profileImageSelectedCallback.getPosition(position, true);
                }
            } else {
                holder.flSelectedView.setVisibility(View.INVISIBLE);
            }
            // Ends the pass at the last item, so later binds use profileImageId again.
            if (position == array_image.size() - 1) {
                isClicked = false;
            }
        }

        RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) holder.frameLayout.getLayoutParams();
        // With 3 items: item 0 gets start 6 and end 2, item 1 gets start 0 and end 2, and item 2
        // gets start 0 and end 6. A single item gets 6 on both sides.
        if (position == 0) {
            marginLayoutParams.setMarginStart(Common.getPx(mContext, PROFILE_RECYCLER_MARGIN_START_END));
        } else {
            marginLayoutParams.setMarginStart(0);
        }

        if(position == array_image.size() - 1){
            marginLayoutParams.setMarginEnd(Common.getPx(mContext, PROFILE_RECYCLER_MARGIN_START_END));
        }

        // This covers every item but the last, so every bind sets an end margin and a recycled
        // view never keeps a stale one.
        if (position <= array_image.size() - 2) {
            marginLayoutParams.setMarginEnd(Common.getPx(mContext, 2));
        }
        holder.frameLayout.setLayoutParams(marginLayoutParams);
    }

    @Override
    public int getItemCount() {
        return array_image.size();
    }

    public class ProfileReelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private FrameLayout frameLayout;
        private FrameLayout flSelectedView;


        public ProfileReelViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_profile);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.itemLayout);
            flSelectedView = (FrameLayout) itemView.findViewById(R.id.fl_rv_item_selected);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Marks this item at once, before the rebind updates the others.
            flSelectedView.setVisibility(View.VISIBLE);
            if (profileImageSelectedCallback != null) {
                profileImageSelectedCallback.getPosition(getAdapterPosition(), true);
            }
            selected = getAdapterPosition();
            isClicked = true;
            notifyDataSetChanged();
        }
    }
}
