package com.samsung.android.groupshareapp.ui.main;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.ui.phone.FileInfo;

/**
 * View holder for current session images.
 */
public class CurrentSessionListViewHolder extends RecyclerView.ViewHolder {
  public CurrentSessionListViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Shows the file's thumbnail. With a null thumbnail, the image of the file bound before is
   * cleared.
   */
  public void bindItem(FileInfo fileInfo) {
    Bitmap bitmap = fileInfo.getThumbnail();
    ImageView SessionImageIcon = (ImageView) itemView.findViewById(R.id.session_image);
    SessionImageIcon.setImageBitmap(bitmap);
  }
}
