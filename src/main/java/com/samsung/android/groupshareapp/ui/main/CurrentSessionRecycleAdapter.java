/*
 * Shows the images of a sharing session in square cells and opens the image viewer when one is
 * tapped. Three lists are kept together. mAdapterList holds every file, and mFilePathList holds
 * their paths at the same indexes. mCurrentAdapterList holds the subset whose sender matches
 * mCurrentSelectedMem, and it is what the adapter binds and counts. setData, loadData and addFile
 * fill all three lists, setCurrentMemSelected rebuilds only the filtered list from the full one,
 * and deleteImage removes a file from all three by its path.
 */
package com.samsung.android.groupshareapp.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.ui.ImageViewerActivity;
import com.samsung.android.groupshareapp.ui.phone.FileInfo;
import com.samsung.android.groupshareapp.utils.Common;
import com.samsung.android.groupshareapp.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter for the images of the current session.
 */
class CurrentSessionRecycleAdapter extends RecyclerView.Adapter<CurrentSessionListViewHolder> {

    private static final String TAG = CurrentSessionRecycleAdapter.class.getSimpleName();
    /**
     * setData holds lockA and loadData holds lockB, while deleteImage and setCurrentMemSelected
     * synchronize on the adapter itself; addFile takes no lock.
     */
    private final Object lockA = new Object();
    private final Object lockB = new Object();
    private Context mContext;
    /**
     * Every file added with a sender, whatever member is selected; its indexes match
     * mFilePathList.
     */
    private ArrayList<FileInfo> mAdapterList;
    /**
     * The files actually shown: all of mAdapterList when mCurrentSelectedMem is null, otherwise
     * only those sent by that member.
     */
    private ArrayList<FileInfo> mCurrentAdapterList;
    /**
     * Path of each file in mAdapterList at the same index; deleteImage relies on this to find a
     * file, and the whole list is handed to the image viewer.
     */
    private ArrayList<String> mFilePathList;
    /**
     * Uid of the member whose files are shown; null means no filter.
     */
    private String mCurrentSelectedMem;
    private int itemViewWidth;
    private int itemViewMargin;
    /**
     * Cells per row, 4 in portrait and 8 in landscape, recomputed along with the cell width each
     * time a view holder is created.
     */
    private int numberOfItems;
    private int oreintation;

    /**
     * CurrentSessionRecycleAdapter constructor
     *
     * @param context - context
     */
    CurrentSessionRecycleAdapter(final Context context) {
        this.mContext = context;
        this.mAdapterList = new ArrayList<>();
        this.mFilePathList = new ArrayList<>();
        this.mCurrentAdapterList = new ArrayList<>();
        // Starting with no member selected lets every added file pass the filter.
        this.mCurrentSelectedMem = null;
    }

    /**
     * Inflates the item view and computes the item size for the current orientation.
     *
     * @param parent   - parent
     * @param viewType - view type
     * @return CurrentSessionListViewHolder
     */
    @Override
    public CurrentSessionListViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.current_session_recycler_item, parent, false);
        view.clearFocus();
        oreintation = mContext.getResources().getConfiguration().orientation;
        if (oreintation == Configuration.ORIENTATION_PORTRAIT) {
            numberOfItems = 4;
        } else {
            numberOfItems = 8;
        }
        itemViewMargin = (int) mContext.getResources().getDimension(R.dimen.travel_sync_current_session_image_view_margin_end);
        // Splits the window width into numberOfItems square cells, with one margin before each
        // cell and one after the last. For example, a 1080 px window with an 8 px margin in
        // portrait gives (1080 - 5*8) / 4 = 260 px.
        itemViewWidth = (Common.getWindowWidth(mContext) - (numberOfItems + 1) * itemViewMargin)
                / numberOfItems;
        return new CurrentSessionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrentSessionListViewHolder holder, final int position) {
        FileInfo fileInfo = mCurrentAdapterList.get(position);
        if (!mCurrentAdapterList.isEmpty() && mCurrentAdapterList.size() > position && fileInfo != null) {
            holder.bindItem(fileInfo);
        }
        holder.itemView.setTag(position);
        // Width and height both take itemViewWidth, so each thumbnail cell is square.
        holder.itemView.getLayoutParams().width = itemViewWidth;
        holder.itemView.getLayoutParams().height = itemViewWidth;
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Assumes mContext is an Activity whose application is a GroupShareApplication;
                // any other context makes these casts throw.
                GroupShareApplication application = (GroupShareApplication) ((Activity) mContext).getApplication();
                Utils.logEvent(application.getFirebaseAnalytics(mContext), "3580");

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(mContext, ImageViewerActivity.class);
                // Reads the position at tap time rather than the bound position, so it follows
                // later shifts; the viewer receives the path list of all files, not only the
                // filtered ones.
                intent.putExtra("imageindex", holder.getAdapterPosition());
                intent.putStringArrayListExtra("imagepaths", mFilePathList);
                intent.putExtra("selectedmember", mCurrentSelectedMem);
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setContentDescription(mCurrentAdapterList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mCurrentAdapterList.size();
    }

    /**
     * Adds an image to the Recyclerview.
     *
     * @param info file information
     */
    void addFile(final FileInfo info) {
        // files without a sender are skipped
        if (info != null && (info == null || info.getSenderUid() != null)) {
            // Inserting at the head of both lists keeps them parallel and puts the newest file
            // first.
            mAdapterList.add(0, info);
            mFilePathList.add(0, info.getPath());
            // getSenderUid is non-null here because the check above passed.
            if (mCurrentSelectedMem == null || info.getSenderUid().equals(mCurrentSelectedMem)) {
                mCurrentAdapterList.add(0, info);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Load the data to Recycler view.
     *
     * @param list - file list
     */
    void loadData(final ArrayList<FileInfo> list) {
        // Unlike setData, this appends to the ends of the lists without clearing them first, so
        // existing files stay and list keeps its order; a null list empties all three instead.
        synchronized (lockB) {
            if (list == null) {
                mAdapterList.clear();
                mFilePathList.clear();
                mCurrentAdapterList.clear();
                notifyDataSetChanged();
            } else {
                for (FileInfo item : list) {
                    if (item != null) {
                        mAdapterList.add(item);
                        mFilePathList.add(item.getPath());
                        if (mCurrentSelectedMem == null ||
                                mCurrentSelectedMem.equals(item.getSenderUid())) {
                            mCurrentAdapterList.add(item);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes the image from the Recyclerview.
     *
     * @param filePath       - file path
     * @param mCurrentActivity - mCurrentActivity
     */
    public synchronized void deleteImage(final String filePath, final Activity mCurrentActivity) {
        if (filePath != null) {
            // An index in mFilePathList is also the file's index in mAdapterList, since every
            // method that fills them changes both at the same position.
            int index = this.mFilePathList.indexOf(filePath);
            if (index >= 0) {
                Log.d(TAG, "list : removed index = " + index);
                FileInfo fInfo = mAdapterList.remove(index);
                mFilePathList.remove(index);
                // The file's position in the filtered list can differ from index, and a file that
                // the filter hides has none.
                int position = mCurrentAdapterList.indexOf(fInfo);
                Log.d(TAG, "adapter : removed position = " + position);
                if (position >= 0) {
                    mCurrentAdapterList.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows after the removed one so the position tags set during
                    // binding match their new places.
                    notifyItemRangeChanged(position, getItemCount() - position);
                }
            }
        }
    }

    /**
     * Replaces the adapter data with the given files.
     *
     * @param list - file list
     */
    public void setData(final ArrayList<FileInfo> list) {
        // Clears all lists, then adds each file at the head, so all three lists end up in reverse
        // order of list.
        synchronized (lockA) {
            this.mAdapterList.clear();
            this.mFilePathList.clear();
            this.mCurrentAdapterList.clear();
            if (list == null) {
                notifyDataSetChanged();
            } else {
                for (FileInfo item : list) {
                    if (item != null) {
                        mAdapterList.add(0, item);
                        mFilePathList.add(0, item.getPath());
                        if (mCurrentSelectedMem == null ||
                                mCurrentSelectedMem.equals(item.getSenderUid())) {
                            mCurrentAdapterList.add(0, item);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets the selected member and filters the shown files by it.
     *
     * @param memUid - uid of the selected member, or null for all members
     */
    public synchronized void setCurrentMemSelected(final String memUid) {
        DLog.d(TAG, "setCurrentMemSelected", " memUid is " + memUid);
        // This compares references, so the filtered list is rebuilt unless the very same object is
        // passed; either way the new uid is stored and every row is redrawn.
        if (memUid != mCurrentSelectedMem) {
            mCurrentAdapterList.clear();
            if (memUid == null) {
                // A null uid selects all members, so every file is copied in the order of
                // mAdapterList.
                mCurrentAdapterList.addAll(mAdapterList);
            } else {
                for (FileInfo fInfo : mAdapterList) {
                    DLog.d(TAG, "setCurrentMemSelected", " fInfo is " + fInfo.getSenderUid());
                    // Files without a sender are never shown while a member is selected.
                    if (fInfo.getSenderUid() != null && fInfo.getSenderUid().equals(memUid)) {
                        mCurrentAdapterList.add(fInfo);
                    }
                }
            }
        }
        this.mCurrentSelectedMem = memUid;
        notifyDataSetChanged();
    }
}
