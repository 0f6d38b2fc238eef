/*
 * Shows a file's thumbnail in a list row as a rounded-corner background of the session_image view.
 * Binding sets the background only, never the image content. The nested image view remembers the
 * last bitmap given to setImageBitmap and skips its own drawing when that bitmap is missing or
 * recycled.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.groupshareapp.R;

public class CurrentSessionListViewHolder extends RecyclerView.ViewHolder {

    public static class CustomImageView extends android.support.v7.widget.AppCompatImageView {
        /**
         * Set only through setImageBitmap, so an image given by setImageDrawable or
         * setImageResource alone leaves it as it was.
         */
        private Bitmap bmp;

        public CustomImageView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            this.bmp = bm;
            super.setImageBitmap(bm);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Drawing a recycled bitmap throws, so drawing stops here. The background is still
            // painted, because View.draw paints it before calling onDraw.
            if (bmp == null || bmp.isRecycled()) {
                return;
            }
            super.onDraw(canvas);
        }
    }

    public CurrentSessionListViewHolder(View view) {
        super(view);
    }

    /**
     * Looks up the view on each call and takes the thumbnail straight from the FileInfo, which may
     * be null.
     */
    public void bindItem(Context context, FileInfo item) {
        Bitmap bitmap = item.getThumbnail();
        ImageView photoView = (ImageView) itemView.findViewById(R.id.session_image);

        // With no thumbnail, the background of the item bound before is cleared.
        if (bitmap == null) {
            photoView.setBackgroundDrawable(null);
        } else {
            // The corner radius comes from a dimension resource in pixels, and anti-aliasing
            // smooths the rounded edges.
            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            roundedBitmapDrawable.setCornerRadius(context.getResources()
                    .getDimensionPixelSize(R.dimen.camera_reel_rounded_corner_radius));
            roundedBitmapDrawable.setAntiAlias(true);
            photoView.setBackgroundDrawable(roundedBitmapDrawable);
        }
    }
}
