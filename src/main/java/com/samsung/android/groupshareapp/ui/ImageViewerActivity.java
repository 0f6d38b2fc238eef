/*
 * Shows image files received through a group-sharing service as a full-screen, swipeable pager.
 * onCreate checks permissions, then starts and binds the TravelSyncEngine service. When the
 * connection arrives, the activity sets up the toolbar, registers as the service's group listener
 * and builds the path list from the service's file map, optionally filtered to one member, and
 * hands it to the pager adapter. The adapter decodes each page's bitmap, downsampled and rotated
 * per EXIF, and service callbacks add or remove pages as files arrive or are deleted. Every exit
 * goes through finish(), which is delayed when the activity started or was reconfigured less than
 * 700 ms earlier.
 */
package com.samsung.android.groupshareapp.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.utils.Common;
import com.samsung.android.groupshareapp.utils.TouchImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Class to handle image viewer activity operations.
 */

public class ImageViewerActivity extends AppCompatActivity implements TravelSyncEngine.GroupCallbackListener,
        View.OnClickListener {
    /**
     * Starts as an empty Configuration, so the first updateFrom in onConfigurationChanged reports
     * every field the new configuration sets as changed.
     */
    private Configuration mLastConfiguration = new Configuration();
    private static final String TAG = ImageViewerActivity.class.getSimpleName();
    private ImagePagerAdapter mImagePagerAdapter;
    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected, so code that runs
     * before binding completes must check it for null.
     */
    private TravelSyncEngine mTravelSyncEngineService;
    private CustomViewPager mImagePagerView;
    /**
     * Stays null until the service connects; the file callbacks test for null so events arriving
     * earlier are ignored.
     */
    private ArrayList<String> mImagePathList;
    /**
     * Page to open, read from the intent (default 0), then clamped by the adapter's setData to the
     * last existing file.
     */
    private int mImageIndex;
    /**
     * Message code used by mExitHandler to retry finish() after the 700 ms delay.
     */
    private static final int EXIT = 0;
    /**
     * Member id used to filter the service's file map; null means files from every member are
     * shown.
     */
    private String mSelectedMember;
    private View mActionBarLayout;
    private ImageView mActionBarBackBtn;
    private TextView mActionBarDoneBtn;
    private TextView mActionBarTitle;
    /**
     * Uptime in milliseconds of creation or of the last configuration change, which finish()
     * measures its 700 ms delay from.
     */
    private long mActivityTime;

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        finish();
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Recorded before anything else so that a finish() triggered during setup, such as a
        // missing permission, is delayed too.
        mActivityTime = SystemClock.uptimeMillis();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DLog.d(TAG, "onCreate", "");
        setContentView(R.layout.activity_imageviewer);
        // mTravelSyncEngineService is always null at this point because binding has not completed,
        // so only the permission check decides whether the activity closes.
        if (!checkIfPermissionsGranted() && mTravelSyncEngineService == null) {
            finish();
        } else {
            setTheme(android.R.style.Theme_DeviceDefault);
            final Intent serviceIntent = new Intent(this, TravelSyncEngine.class);
            // Starting the service before binding keeps it started independently of this binding,
            // so unbinding in onDestroy does not by itself stop it.
            startService(serviceIntent);
            bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // Intent extras are read here because the binding callback arrives after onCreate
            // returns and relies on mSelectedMember and mImageIndex.
            getDataFromIntent();
            initLayout();
        }
    }


    /**
     * Called from onServiceConnected, so the service reference is normally set when the group-name
     * check below runs.
     */
    private void loadToolbar() {
        mActionBarLayout = findViewById(R.id.action_bar_layout);
        mActionBarBackBtn = (ImageView) mActionBarLayout.findViewById(R.id.actionbar_back_button);
        mActionBarDoneBtn = (TextView) mActionBarLayout.findViewById(R.id.actionbar_done_btn);
        mActionBarDoneBtn.setVisibility(View.GONE);
        mActionBarTitle = (TextView) mActionBarLayout.findViewById(R.id.action_bar_title_text);
        mActionBarTitle.setText(getResources().getString(R.string.join_group));

        mActionBarDoneBtn.setOnClickListener(this);
        mActionBarBackBtn.setOnClickListener(this);

        final Drawable upArrow = getResources().getDrawable(R.drawable.tw_ic_ab_back_mtrl);
        upArrow.setAutoMirrored(true);

        // The title falls back to the join_group string and is replaced by the upper-cased group
        // name only when the service reports one.
        if (mTravelSyncEngineService != null && mTravelSyncEngineService.getGroupName() != null) {
            mActionBarTitle.setText(mTravelSyncEngineService.getGroupName().toUpperCase());
        }
        updateActionBarParams();
        // Consume touches so they do not reach the pager underneath
        mActionBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void updateActionBarParams() {
        if (mActionBarTitle != null) {
            mActionBarTitle.setTextAppearance(R.style.action_bar_title_style);
        }
    }

    /**
     * True only if camera, coarse location and external storage read are all granted; a single
     * missing permission makes both onCreate and onResume close the activity.
     */
    private boolean checkIfPermissionsGranted() {
        return (ContextCompat.checkSelfPermission(ImageViewerActivity.this,
                Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(ImageViewerActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(ImageViewerActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are checked again on each resume because they can be revoked while the
        // activity is in the background.
        if (!checkIfPermissionsGranted()) {
            finish();
        } else {
            // Registers this activity as the current one and turns service notifications off while
            // the viewer is visible; onPause reverses both.
            GroupShareApplication.getInstance().setCurrentActivity(this);
            DLog.d(TAG, "onResume", "");
            if (mTravelSyncEngineService != null) {
                mTravelSyncEngineService.setNotificationOff();
            }
        }
    }

    /**
     * Missing extras leave mImageIndex at 0 and mSelectedMember null, which shows all members'
     * files starting from the first page.
     */
    private void getDataFromIntent() {
        if (getIntent() != null) {
            mImageIndex = getIntent().getIntExtra("imageindex", 0);
            mSelectedMember = getIntent().getStringExtra("selectedmember");
            DLog.d(TAG, "mImageIndex", "" + mImageIndex);

        }
    }

    @Override
    protected void onPause() {
        // Notifications are turned back on and the current-activity slot is cleared so the service
        // notifies normally once this viewer is hidden.
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.setNotificationOn();
        }

        GroupShareApplication.getInstance().setCurrentActivity(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the service unbound only when a connection exists; a
        // disconnect before this point has already cleared the reference.
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.removeListener(this);
            unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Delay finishing when the activity was started or reconfigured very recently
        if (!mExitHandler.hasMessages(EXIT)) {
            // Example: a call 300 ms after onCreate queues EXIT for 700 ms later, at about 1000
            // ms. The handler then calls finish() again, the elapsed time is at least 700, and
            // super.finish() runs. Any call made while EXIT is pending is ignored.
            if (SystemClock.uptimeMillis() - mActivityTime < 700) {
                mExitHandler.sendEmptyMessageDelayed(EXIT, 700);
            } else {
                super.finish();
            }
        }
    }

    private void initLayout() {
        DLog.d(TAG, "initLayout", "");
        // The pager is created here without an adapter; onServiceConnected attaches the adapter
        // once the path list exists.
        mImagePagerView = (CustomViewPager) findViewById(R.id.detailed_image_pager_view);
        mImagePagerView.setVisibility(View.VISIBLE);
        mImagePagerAdapter = new ImagePagerAdapter(this);
        // Converts 10 dp to pixels for the gap between pages; at a density of 3.0 this gives 30
        // px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics()));
        mImagePagerView.setPageMargin(px);
        mImagePagerView.setPageMarginDrawable(android.R.color.white);
        // Up to five pages on each side of the current one stay instantiated, so as many as 11
        // pages may be decoded, each non-visible one on its own thread.
        mImagePagerView.setOffscreenPageLimit(5);
    }

    /**
     * Runs on the thread that created the activity, so the delayed finish() also runs there.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXIT:
                    finish();
                    break;
                default:
            }
        }
    };

    /**
     * Holds only the paths whose files existed when they were added, and maps each page position
     * to one path.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private static final String TAG = "ImagePagerAdapter";
        private Context mContext = null;
        private ArrayList<String> mAdapterList = null;
        /**
         * setData, addFile and removeData all take this lock, so list edits made through them
         * never interleave.
         */
        private Object lock = new Object();

        ImagePagerAdapter(Context context) {
            mContext = context;
            mAdapterList = new ArrayList<>();
        }

        /**
         * Replaces the page list with the existing files from the given list, keeping their order,
         * then restores the selected page.
         */
        private void setData(ArrayList<String> list) {
            synchronized (lock) {
                // A null list only triggers a refresh and keeps the current pages;
                // onGroupDestroySuccess uses this path.
                if (list == null) {
                    notifyDataSetChanged();
                } else if (mAdapterList != null) {
                    mAdapterList.clear();
                    for (String item : list) {
                        // Null entries and paths whose file no longer exists are dropped, so a
                        // storage-location change can shrink the list.
                        if (item != null) {
                            File temp = new File(item);
                            if (temp.exists()) {
                                mAdapterList.add(item);
                            }
                        }

                    }
                    if (mAdapterList.isEmpty()) {
                        mAdapterList.clear();
                        mImagePathList.clear();
                        ImageViewerActivity.this.finish();
                    }
                    DLog.d(TAG, "setData", " mAdapterlist is " + mAdapterList.toString());
                    notifyDataSetChanged();
                    // Clamps the start page. With 5 remaining files and mImageIndex 7, the index
                    // becomes 4.
                    if (mAdapterList.size() <= mImageIndex) {
                        mImageIndex = mAdapterList.size() - 1;
                    }
                    mImagePagerView.setCurrentItem(mImageIndex, false);
                }
            }
        }

        /**
         * Appends a path without checking that its file exists, then re-selects the page that was
         * current before the refresh.
         */
        private synchronized void addFile(String info) {
            synchronized (lock) {
                DLog.d(TAG, "addFile", info);
                if (mAdapterList != null) {
                    mAdapterList.add(info);
                    // The current item is read before notifyDataSetChanged because getItemPosition
                    // returns POSITION_NONE and every page is rebuilt.
                    int tempIndex = mImagePagerView.getCurrentItem();
                    notifyDataSetChanged();
                    mImagePagerView.setCurrentItem(tempIndex, false);
                }
            }
        }

        /**
         * Removes one path and keeps the same image on screen when an earlier page is removed.
         */
        private synchronized void removeData(String filePath) {
            synchronized (lock) {
                DLog.d(TAG, "removeData", filePath);
                if (mAdapterList != null && mAdapterList.contains(filePath)) {
                    if (mAdapterList.size() == 1) {
                        mAdapterList.clear();
                        mImagePathList.clear();
                        ImageViewerActivity.this.finish();
                    }
                    int tempIndex = mImagePagerView.getCurrentItem();
                    int removeIndex = mAdapterList.indexOf(filePath);
                    mAdapterList.remove(filePath);
                    notifyDataSetChanged();

                    // Example: viewing page 3 when page 1 is removed shifts the images left, so
                    // the pager moves to 2 to stay on the same image. Removing a page at or after
                    // the current one needs no shift.
                    if (removeIndex < tempIndex) {
                        mImagePagerView.setCurrentItem(tempIndex - 1, false);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mAdapterList.size();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the inflated root view, so the page layout's root must be a
            // LinearLayout for this cast to succeed.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Log.d(TAG, "instantiateItem : " + position);

            View viewLayout = LayoutInflater.from(mContext).inflate(R.layout.image_pager_view_item, container, false);
            final TouchImageView touchImageView = (TouchImageView) viewLayout.findViewById(R.id.iv_image);

            // The path is read before the bounds check below, so the position must already be
            // valid when the pager asks for it.
            final String filePath = mAdapterList.get(position);
            if (!mAdapterList.isEmpty() && mAdapterList.size() > position) {

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (filePath != null) {
                            final File imgFile = new File(filePath);
                            if (imgFile.exists()) {
                                DLog.d(TAG, "instantiateItem", "Path is valid");
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // With inJustDecodeBounds set, the first decode reads only the
                                // image size, which calculateInSampleSize needs before the real
                                // decode.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                                // Width is bounded by MAX_WIDTH and height by MAX_HEIGHT. The
                                // preceding decode only filled outWidth and outHeight and
                                // returned no bitmap.
                                options.inSampleSize = calculateInSampleSize(options, UiConstants.MAX_WIDTH, UiConstants.MAX_HEIGHT);
                                DLog.d(TAG, "instantiateItem", "inSampleSize = " + options.inSampleSize);
                                options.inJustDecodeBounds = false;
                                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                                Matrix matrix = new Matrix();
                                ExifInterface exif;
                                try {
                                    exif = new ExifInterface(imgFile.getAbsolutePath());
                                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                            ExifInterface.ORIENTATION_UNDEFINED);
                                    // Builds a matrix from the EXIF orientation tag; rotate 270 is
                                    // expressed as -90, and the flip, transpose and transverse
                                    // cases combine a rotation with a horizontal mirror.
                                    switch (orientation) {
                                        case ExifInterface.ORIENTATION_ROTATE_90:
                                            matrix.setRotate(90);
                                            break;
                                        case ExifInterface.ORIENTATION_ROTATE_180:
                                            matrix.setRotate(180);
                                            break;
                                        case ExifInterface.ORIENTATION_ROTATE_270:
                                            matrix.setRotate(-90);
                                            break;
                                        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                            matrix.setScale(-1, 1);
                                            break;
                                        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                            matrix.setRotate(180);
                                            matrix.postScale(-1, 1);
                                            break;
                                        case ExifInterface.ORIENTATION_TRANSPOSE:
                                            matrix.setRotate(90);
                                            matrix.postScale(-1, 1);
                                            break;
                                        case ExifInterface.ORIENTATION_TRANSVERSE:
                                            matrix.setRotate(-90);
                                            matrix.postScale(-1, 1);
                                            break;
                                    }
                                } catch (IOException e) {
                                    Log.w(TAG, e.getMessage(), e);
                                }
                                // A file that exists but cannot be decoded closes the viewer
                                // through onBackPressed.
                                if (myBitmap == null) {
                                    ImageViewerActivity.this.onBackPressed();
                                } else {
                                    // Applies the orientation matrix by creating a transformed
                                    // copy of the decoded bitmap.
                                    myBitmap = Bitmap.createBitmap(myBitmap, 0, 0,
                                            myBitmap.getWidth(), myBitmap.getHeight(),
                                            matrix, false);
                                    final Bitmap bmp = myBitmap;
                                    // The view is updated on the UI thread because off-screen
                                    // pages decode on a background thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            touchImageView.setImageBitmap(bmp);
                                        }
                                    });
                                }
                            }
                        }
                    }
                };

                // Decode the visible page synchronously, the others in the background
                if (mImagePagerView.getCurrentItem() == position) {
                    r.run();
                } else {
                    // Each off-screen page starts a new thread, and its bitmap is posted back
                    // through runOnUiThread.
                    new Thread(r).start();
                }
            }
            // Tags the page with its position at creation time; positions shift after later
            // inserts and removals.
            viewLayout.setTag(position);
            final ViewPager viewPager = (ViewPager) container;
            viewPager.addView(viewLayout);
            return viewLayout;
        }


        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Recycles the page's bitmap as the page leaves the pager so its memory is released
            // immediately rather than waiting for the view to be collected.
            DLog.d(TAG, "destroyItemg", position + "");
            View view = (View) object;
            TouchImageView touchImageView = (TouchImageView) view.findViewById(R.id.iv_image);
            BitmapDrawable bmpDrawable = (BitmapDrawable) touchImageView.getDrawable();
            if (bmpDrawable != null && bmpDrawable.getBitmap() != null) {
                if (!bmpDrawable.getBitmap().isRecycled()) {
                    bmpDrawable.getBitmap().recycle();
                }
            }

            ((ViewPager) container).removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate all
            // live pages, which re-decodes their bitmaps.
            return POSITION_NONE;
        }
    }

    /**
     * Returns the largest power of two that keeps half of each dimension divided by it at or above
     * the requested size. Example: a 4000x3000 image with a 1000x1000 request has halves of 2000
     * and 1500. Step 1 passes and doubles to 2; step 2 gives 1000 and 750, which fails, so the
     * result is 2 and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // If either dimension exceeds its limit, the loop can still return 1 when half of the
        // other dimension is already below its limit.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        // An image already within bounds gets 1.
        return inSampleSize;
    }

    /**
     * All pager data setup happens here rather than in onCreate, because the file list comes from
     * the service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mTravelSyncEngineService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TravelSyncEngine.MyBinder myBinder = (TravelSyncEngine.MyBinder) service;
            mTravelSyncEngineService = myBinder.getService();
            loadToolbar();
            setListener();
            // Service notifications are pointed at the reel activity's component, then muted while
            // this viewer is visible.
            mTravelSyncEngineService.setComponentForNotification("com.samsung.android.groupshareapp",
                    "com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity");
            mTravelSyncEngineService.setNotificationOff();
            mImagePathList = new ArrayList<>();
            final LinkedHashMap<String, String> fileList = mTravelSyncEngineService.getFilePaths();
            // The service map is keyed by file path with a member id as the value; with a member
            // selected, only that member's paths are kept, in map order.
            if (mSelectedMember == null) {
                mImagePathList = new ArrayList<>(fileList.keySet());
            } else {
                mImagePathList = new ArrayList<>();
                final ArrayList<String> keyList = new ArrayList<>(fileList.keySet());
                for (String filePath : keyList) {
                    if (mSelectedMember.equals(fileList.get(filePath))) {
                        mImagePathList.add(filePath);
                    }
                }
            }

            mImagePagerView.setAdapter(mImagePagerAdapter);
            // The list is reversed so the last entry of the map becomes page 0, and mImageIndex
            // indexes this reversed list.
            Collections.reverse(mImagePathList);
            mImagePagerAdapter.setData(mImagePathList);
            // Repeats the selection with smooth scrolling; setData has already clamped
            // mImageIndex.
            mImagePagerView.setCurrentItem(mImageIndex);
        }
    };


    @Override
    public void onGroupStatusChanged(GroupInfo groupInfo) {

    }

    @Override
    public void onGroupCreationSuccess(GroupInfo groupInfo) {
    }

    @Override
    public void onGroupCreationFailed(String groupName, int error) {

    }

    @Override
    public void onGroupDestroyCalled(String groupId) {

    }

    @Override
    public void onGroupDestroySuccess(String groupId, long time) {
        // Ending the group clears the service state, hides the pager and sets the FCG preference
        // flags before returning to MainActivity.
        mTravelSyncEngineService.destroyGroup();
        mImagePagerAdapter.setData(null);
        mImagePagerView.setVisibility(View.GONE);
        // Both flags are written in one asynchronous apply; MainActivity reads them alongside the
        // isUserEndSession extra.
        SharedPreferences settings = getSharedPreferences("FCG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FCG set", true);
        editor.putBoolean("END_SESSION_FROM_OTHER_ACTIVITY", true);
        editor.apply();
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity instance in
        // the task.
        Intent closeIntent = new Intent(this, MainActivity.class);
        closeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        closeIntent.putExtra("isUserEndSession", true);
        startActivity(closeIntent);
        finish();
    }

    @Override
    public void onOwnerDisconnecting() {
        Log.d(TAG, " onOwnerDisconnecting");
        Toast.makeText(this, R.string.travel_sync_session_closed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGroupDiscovered(String groupId, String groupName) {

    }

    @Override
    public void onGroupLost(String groupId) {

    }

    @Override
    public void onGroupDiscoveryFailed(int error) {

    }

    @Override
    public void onGroupJoinSuccess(String groupname, String groupid, String ownerid, String ownername) {

    }

    @Override
    public void onGroupJoinFailed(int error) {
        DLog.d(TAG, "onGroupJoinFailed", "");
        // Only a failed reconnection shows a dialog; every other error code is ignored.
        switch (error) {
            case Const.STATUS_GROUP_RECONNECTION_FAILED:
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(ImageViewerActivity.this,
                                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                                .setMessage(getResources().getString(R.string.group_share_connection_timeout))
                                .setCancelable(true)
                                .setPositiveButton(getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                mTravelSyncEngineService.destroyGroup();
                                                finish();
                                            }
                                        });
                // The dialog is skipped if the activity is already finishing, because showing a
                // window for a closing activity can fail.
                if (!isFinishing()) {
                    AlertDialog timeoutDialogue = builder.create();
                    timeoutDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    timeoutDialogue.show();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onFileSendStatus(String absoluteFilePath, int status) {

    }

    @Override
    public void onFileReceived(String groupId, String memberId, final String filePath) {
        // Nothing is added before the service connects and the list exists, nor a file of another
        // member than the one shown. The list and the pager change on the UI thread.
        if (mImagePathList != null && (mSelectedMember == null || mSelectedMember.equals(memberId))) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The new path is appended, so a received file appears as the last page, after
                    // the reversed initial list.
                    mImagePathList.add(filePath);
                    mImagePagerAdapter.addFile(filePath);
                }
            });
        }
    }

    @Override
    public void onFileSent(ArrayList<String> filePathList) {

    }

    @Override
    public void onFileDeleted(final String filePath) {

        // Removes a deleted path from the activity's list on the calling thread and from the
        // adapter on the UI thread.
        if (mImagePathList != null && mImagePathList.contains(filePath)) {
            if (mImagePathList.size() == 1) {
                mImagePathList.clear();
                finish();
            }
            // The activity list and the adapter list are kept separately, so each must drop the
            // path.
            mImagePathList.remove(filePath);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mImagePagerAdapter.removeData(filePath);
                }
            });
        }
    }

    @Override
    public void onGroupDisconnected(String groupId) {

    }

    @Override
    public void onGroupJoinTimeOut(String groupId) {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change resets the delay window, so closing shortly after a rotation is
        // also delayed.
        mActivityTime = SystemClock.uptimeMillis();
        // updateFrom returns a bitmask of changed fields and also stores the new values for the
        // next comparison.
        int diff = mLastConfiguration.updateFrom(newConfig);
        // Only font scale, density or screen-size changes re-apply the title text style.
        if (Common.isBitMaskEnabled(diff, ActivityInfo.CONFIG_FONT_SCALE)
                || Common.isBitMaskEnabled(diff, ActivityInfo.CONFIG_DENSITY)
                || Common.isBitMaskEnabled(diff, ActivityInfo.CONFIG_SCREEN_SIZE)) {
            updateActionBarParams();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; the done button is hidden and its clicks fall to the
        // default branch.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.actionbar_back_button:
                ImageViewerActivity.this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Points the service's storage at the SD card or internal path and rebuilds the pager; without
     * a connected service nothing changes.
     */
    public void setFileStorePath(boolean isSdCard) {
        if (mTravelSyncEngineService != null) {
            if (isSdCard) {
                mTravelSyncEngineService.setFileStorePath(Common.getSDCardStoragePath());
            } else {
                mTravelSyncEngineService.setFileStorePath(Common.getInternalStoragePath());
            }
            updateViewPagerOnStoragelocationChange();
        }
    }

    private void updateViewPagerOnStoragelocationChange() {
        // A non-empty list is re-filtered by setData, which drops paths missing from the new
        // location, while an empty or null list closes the viewer.
        if (mImagePathList != null && !mImagePathList.isEmpty()) {
            mImagePagerView.setAdapter(mImagePagerAdapter);
            mImagePagerAdapter.setData(mImagePathList);
        } else {
            if (mImagePathList != null) {
                mImagePathList.clear();
            }
            ImageViewerActivity.this.finish();
        }
    }

    private void setListener() {
        // Registers this activity for group and file callbacks; onDestroy removes it.
        mTravelSyncEngineService.addListener(this);
    }

}
