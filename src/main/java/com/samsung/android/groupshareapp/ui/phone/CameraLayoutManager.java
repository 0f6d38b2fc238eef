/*
 * Keeps the camera screen's horizontal reel in step with the engine's shared files. The
 * constructor attaches the adapter and click targets to the reel's RecyclerView, and
 * updateSessionReel refills the one list that the adapter reads. Every change to mFileInfos has to
 * be followed by a notice to the adapter, as updateSessionReel gives.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;
import com.samsung.android.groupshareapp.utils.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The camera screen's reel of the session's pictures, newest first; a tap on it opens the session
 * reel.
 */
public class CameraLayoutManager {
    private final CameraActivity mActivity;
    private final TravelSyncEngine mTravelSyncEngine;
    /**
     * Backing list of the adapter, in the reverse of the engine map's insertion order. It is
     * rebuilt in full on each update, never edited in place.
     */
    private final ArrayList<FileInfo> mFileInfos = new ArrayList<>();

    /**
     * One listener is shared by every item view and by the layout around the reel, so a tap
     * anywhere opens the same screen. The intent carries no extra, so the tapped item is not
     * passed on.
     */
    private final View.OnClickListener mOpenSessionReel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mActivity.startActivity(new Intent(mActivity, ExpandedReelViewActivity.class));
        }
    };

    private final RecyclerView.Adapter<CurrentSessionListViewHolder> mReelAdapter =
            new RecyclerView.Adapter<CurrentSessionListViewHolder>() {
                @Override
                public CurrentSessionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.current_session_recycler_item, parent, false);
                    // Set once per created view rather than on each bind, since the listener does
                    // not depend on position.
                    view.setOnClickListener(mOpenSessionReel);
                    return new CurrentSessionListViewHolder(view);
                }

                @Override
                public void onBindViewHolder(CurrentSessionListViewHolder holder, int position) {
                    // Position indexes straight into mFileInfos, so the list may only change when
                    // notifyDataSetChanged follows.
                    holder.bindItem(mActivity, mFileInfos.get(position));
                }

                @Override
                public int getItemCount() {
                    return mFileInfos.size();
                }
            };

    CameraLayoutManager(CameraActivity activity, TravelSyncEngine travelSyncEngine) {
        mActivity = activity;
        mTravelSyncEngine = travelSyncEngine;
        RecyclerView reel = (RecyclerView) activity.findViewById(R.id.camera_reel);
        // Horizontal and not reversed, so index 0 sits at the start edge.
        reel.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        reel.setAdapter(mReelAdapter);
        // The reel's place opens the session reel too, while the reel is still empty.
        activity.findViewById(R.id.camera_reel_layout).setOnClickListener(mOpenSessionReel);
    }

    /**
     * Reloads the reel from the engine, leaving out files that are gone (a removed card), and
     * closes the progress that its callers show first.
     */
    public void updateSessionReel() {
        // Cleared before reading, so entries the engine has since dropped do not linger.
        mFileInfos.clear();
        LinkedHashMap<String, String> files = mTravelSyncEngine.getFilePaths();
        // LinkedHashMap iterates in insertion order, and inserting each kept file at index 0
        // reverses that order; for example, paths a, b, c in the map give the list c, b, a.
        for (String path : files.keySet()) {
            if (new File(path).exists()) {
                FileInfo fileInfo = new FileInfo(path, Common.getProperBitmap(path));
                // The map's value for a path is the uid of its sender.
                fileInfo.setSenderUid(files.get(path));
                mFileInfos.add(0, fileInfo);
            }
        }
        mReelAdapter.notifyDataSetChanged();
        // The progress is hidden even when no file survived and the reel is empty.
        Common.hideProgress(mActivity);
    }
}
