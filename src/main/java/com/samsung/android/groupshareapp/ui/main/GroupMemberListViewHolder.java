/*
 * Fills one row of the member list with an icon, a name and a selection marker. The row at
 * position 0 is the group entry: it gets the group icon at full opacity. Other rows get a preset
 * profile icon chosen from the member's image id and are dimmed when the member is not connected.
 * Whether the marker shows depends on the member's muted flag, which the member adapter sets on
 * the tapped row.
 */
package com.samsung.android.groupshareapp.ui.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.R;

/**
 * View holder for group MemberInfo list.
 * <p>
 * This class binds the group MemberInfo to the view.
 */
class GroupMemberListViewHolder extends RecyclerView.ViewHolder {

  private static final String TAG = GroupMemberListViewHolder.class.getSimpleName();

  GroupMemberListViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Binds the MemberInfo Information.
   *
   * @param context    - context
   * @param memberInfo - MemberInfo Information
   * @param position   - MemberInfo position
   */
  void bindItem(final Context context, MemberInfo memberInfo, int position) {
    DLog.e("MemberListViewHolder", "::bindItem", " memberInfo.isConnected():" + memberInfo.isConnected());
    String memberName = memberInfo.getMemName();
    ImageView memberIcon = (ImageView) itemView.findViewById(R.id.member_icon);
    TextView memberNameTxt = (TextView) itemView.findViewById(R.id.member_name);
    ImageView memberSelected = (ImageView) itemView.findViewById(R.id.member_icon_selected);
    // The size is in dip, so it ignores the user's font scale.
    memberNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    if (position == 0) {
      memberIcon.setImageResource(R.drawable.group);
      memberNameTxt.setTextColor(ContextCompat.getColor(context, R.color.member_recycler_text_colour));
      memberIcon.setAlpha(1.0f);
      // Runs of two or more whitespace characters become one space and the ends are trimmed; for
      // example " Ann   Lee " becomes "Ann Lee".
      memberNameTxt.setText(memberName.replaceAll("\\s{2,}", " ").trim());
    } else {
        int selectedProfileImagePosition = memberInfo.getImageId();
        Log.d(TAG, "selectedProfileImagePosition===>" + selectedProfileImagePosition);
        setProfileImage(selectedProfileImagePosition,memberIcon);
        memberNameTxt.setText(memberName.replaceAll("\\s{2,}", " ").trim());
        if (memberInfo.isConnected()) {
            memberNameTxt.setTextColor(ContextCompat.getColor(
                    context, R.color.member_recycler_text_colour));
            memberIcon.setAlpha(1.0f);
        } else {
            memberNameTxt.setTextColor(ContextCompat.getColor(
                    context, R.color.member_recycler_text_colour_dim));
            // Disconnected members get the dim text colour and an icon at 30% opacity.
            memberIcon.setAlpha(0.3f);
        }
    }
    // isMuted drives the selection marker: it is visible when true and gone otherwise.
    if (!memberInfo.isMuted()) {
      memberSelected.setVisibility(View.GONE);
    } else {
      memberSelected.setVisibility(View.VISIBLE);
    }
  }

    /**
     * Maps image ids 0 to 4 to the five preset drawables in order; any other id, including a
     * negative one, falls back to the first.
     */
    private void setProfileImage(int selectedProfileImagePosition, ImageView memberIcon) {
        switch (selectedProfileImagePosition) {
            case 0:
                memberIcon.setImageResource(R.drawable.contacts_photoid_preset_list_01);
                break;
            case 1:
                memberIcon.setImageResource(R.drawable.contacts_photoid_preset_list_02);
                break;
            case 2:
                memberIcon.setImageResource(R.drawable.contacts_photoid_preset_list_03);
                break;
            case 3:
                memberIcon.setImageResource(R.drawable.contacts_photoid_preset_list_04);
                break;
            case 4:
                memberIcon.setImageResource(R.drawable.contacts_photoid_preset_list_05);
                break;
            default:
                memberIcon.setImageResource(R.drawable.contacts_photoid_preset_list_01);
        }
    }
}
