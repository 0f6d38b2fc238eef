/*
 * Shows discovered groups as RecyclerView rows and lets the user open one row at a time to type a
 * PIN for joining it. Each row's TravelSyncGroupList state (NOT_ACTIVE, CLOSE, EDITABLE,
 * CONNECTING, INCORRECT_PASSWORD, STATUS_MAX_CLIENT_LIMIT_REACHED) decides which views
 * onBindViewHolder shows. A row click or a setCurrentState call changes one row's state, moves
 * every other row to CLOSE or NOT_ACTIVE, and rebinds the whole list. mCurrentPosition,
 * mCurrentItem and mCurrentText remember the open row and its typed text, so a rebind can reopen
 * it and restore the text. PIN edits go to the JoinGroupDoneCallback, which enables Done at four
 * characters or more, and to the OnItemClickListener.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * TravelSyncGroupListAdapter extends `RecyclerView.Adapter' and overrides the
 * required methods to show the discovered groups.
 */

public class TravelSyncGroupListAdapter extends RecyclerView.Adapter<TravelSyncGroupListAdapter.GroupViewHolder> {

    private static final String TAG = TravelSyncGroupListAdapter.class.getSimpleName();
    /**
     * Values passed to Common.getPx in the holder constructor, for the start margins of the
     * connecting, incorrect-PIN, hint and divider views and the top margins of the incorrect-PIN
     * and hint texts.
     */
    private final float INCORRECT_PASSWORD_MARGIN_START = 50f;
    private final float INCORRECT_PASSWORD_MARGIN_TOP = 3f;
    /**
     * Text saved by setEditText. It is restored into the field of the matching group's row on its
     * next bind as EDITABLE or INCORRECT_PASSWORD, then set to null so it is restored only once.
     */
    private String mCurrentText = null;
    private JoinGroupDoneCallback joinGroupDoneCallback;
    private ArrayList<TravelSyncGroupList> mTravelSyncGroupList;
    private Context mContext;
    /**
     * Field of the last row bound as EDITABLE or INCORRECT_PASSWORD. getCurrentEditText reads it,
     * and removeData hides it.
     */
    private EditText mCurrentEditText;
    /**
     * Group of the open row. onBindViewHolder compares group ids against it, so a row whose index
     * matches but whose group has changed is not reopened or refilled.
     */
    private TravelSyncGroupList mCurrentItem;
    /**
     * Last row view inflated by onCreateViewHolder. onLanguageChange uses it to reset texts.
     */
    private View view;
    /**
     * Index of the open row, or -1 when no row is open. removeData shifts it when a row above it
     * is removed.
     */
    private int mCurrentPosition = -1;

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * getCurrentItem indexes the list with this value, so it must be -1 or a valid index.
     */
    public void setmCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }

    /**
     * The list starts empty and gets its rows only through setData.
     */
    public TravelSyncGroupListAdapter(Context context, JoinGroupDoneCallback joinGroup, TravelSyncEngine travelSyncEngineService) {

        mContext = context;
        mTravelSyncGroupList = new ArrayList<>();
        joinGroupDoneCallback = joinGroup;
        mTravelSyncEngineService = travelSyncEngineService;
        mCurrentEditText = null;
    }

    /**
     * Saves typed text and its row index so that a later bind of that row in an editable state
     * puts the text back. The restore also needs mCurrentItem to hold the same group.
     */
    public void setEditText(String editedText, int index) {
        mCurrentPosition = index;
        mCurrentText = editedText;
    }

    public void setCurrentItem(TravelSyncGroupList currentItem) {
        this.mCurrentItem = currentItem;
    }

    /**
     * Receives the full field text and the row's bound position after every edit of a PIN field.
     */
    interface OnItemClickListener {

        void setPassword(String text, int pos);

    }

    private OnItemClickListener itemClickListener;
    private int selectedPosition;
    private TravelSyncEngine mTravelSyncEngineService;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets every row except position to NOT_ACTIVE when state is NOT_ACTIVE, and to CLOSE for any
     * other state. Example: three rows, position 1, state EDITABLE, so rows 0 and 2 become CLOSE.
     * It does not notify; its callers call notifyDataSetChanged afterwards.
     */
    private void changeStateOfItemsInGroupList(int position, TravelSyncGroupList.GroupOwnerState state) {
        for (int i = 0; i < mTravelSyncGroupList.size(); i++) {
            if (i != position) {
                switch (state) {
                    case NOT_ACTIVE:
                        mTravelSyncGroupList.get(i).setCurrentState(TravelSyncGroupList.GroupOwnerState.NOT_ACTIVE);
                        break;
                    default:
                        mTravelSyncGroupList.get(i).setCurrentState(TravelSyncGroupList.GroupOwnerState.CLOSE);
                        break;
                }
            }
        }
    }

    /* onCreateViewHolder()- to inflate the view and return the holder */
    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is kept in a field for onLanguageChange. Focus is cleared so a new row does not
        // take focus before its state asks for it.
        view = LayoutInflater.from(mContext).inflate(R.layout.group_discovered_item, parent, false);
        view.clearFocus();
        GroupViewHolder groupViewHolder = new GroupViewHolder(view);
        return groupViewHolder;
    }

    /** onBindeViewHolder()- to set the view attributes based on the data */
    @Override
    public void onBindViewHolder(final GroupViewHolder holder, final int position) {

        final TravelSyncGroupList group = mTravelSyncGroupList.get(position);
        holder.mTextView.setText(group.mGroupName);
        holder.itemView.setTag(position);
        // Reopens the remembered row when a rebind finds it CLOSE, as long as the index and the
        // group id both still match. Example: mCurrentPosition 2, same group, state CLOSE, so the
        // row becomes EDITABLE. Rows that are NOT_ACTIVE, CONNECTING or INCORRECT_PASSWORD keep
        // their state.
        if (position == mCurrentPosition && mCurrentItem != null && group.getGroupid().equals(mCurrentItem.getGroupid()) && (group.getCurrentState().equals(TravelSyncGroupList.GroupOwnerState.CLOSE)
                || group.getCurrentState().equals(TravelSyncGroupList.GroupOwnerState.EDITABLE))) {
            group.setCurrentState(TravelSyncGroupList.GroupOwnerState.EDITABLE);

        }
        // Holders are recycled, so the watcher of the row bound before is removed and text typed
        // there is cleared before the state decides what this row shows.
        holder.mEditText.removeTextChangedListener(holder.mPasswordWatcher);
        // The clear comes after the old watcher is removed, so it sends no enableDone(false) or
        // setPassword call for the row this holder showed before.
        holder.mEditText.setText("");

        // The "select a group" header text appears only above the first row.
        if (position == 0) {
            holder.mSelectGroupText.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectGroupText.setVisibility(View.GONE);
        }

        switch (group.getCurrentState()) {
            // An inactive row greys out and disables its name and hides every input view, so the
            // user cannot pick it while another group is connecting.
            case NOT_ACTIVE: {
                holder.mEditText.setVisibility(View.GONE);
                holder.mIncorrectPassword.setVisibility(View.GONE);
                holder.mJoinGroupHintText.setVisibility(View.GONE);
                holder.mTextView.setEnabled(false);
                holder.mTextView.setTextColor(Color.GRAY);
                holder.mConnectingGroupTV.setVisibility(View.GONE);

                Log.d(TAG, " position :" + position);
                break;
            }

            case CLOSE: {
                holder.mEditText.setVisibility(View.GONE);
                holder.mIncorrectPassword.setVisibility(View.GONE);
                holder.mJoinGroupHintText.setVisibility(View.GONE);
                holder.mTextView.setTextColor(Color.BLACK);
                holder.mConnectingGroupTV.setVisibility(View.GONE);
                break;

            }

            // Records this row as the open one, shows the field and hint, and restores any saved
            // text once.
            case EDITABLE: {
                holder.mEditText.getText().clear();
                setmCurrentPosition(position);
                setCurrentItem(group);
                holder.mEditText.setVisibility(View.VISIBLE);
                holder.mIncorrectPassword.setVisibility(View.GONE);
                holder.mJoinGroupHintText.setVisibility(View.VISIBLE);
                holder.mConnectingGroupTV.setVisibility(View.GONE);


                mCurrentEditText = holder.mEditText;

                if (mCurrentItem != null && mCurrentText != null && group.getGroupid().equals(mCurrentItem.getGroupid())) {
                    holder.mEditText.setText(mCurrentText);
                    mCurrentText = null;
                }


                // Focus, cursor placement and the soft keyboard are posted 100 ms later, after the
                // row is laid out. The cursor goes to the end of any restored text.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        holder.mEditText.requestFocus();
                        holder.mEditText.setSelection(holder.mEditText.getText().length());
                        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(holder.mEditText, InputMethodManager.SHOW_FORCED);
                    }
                }, 100);

                break;
            }

            // The field is focused and the keyboard is hidden through the field's window token
            // before the field itself is hidden. After that, only the connecting text stays
            // visible.
            case CONNECTING: {

                holder.mEditText.requestFocus();
                InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(holder.mEditText.getWindowToken(), 0);

                holder.mConnectingGroupTV.setVisibility(View.VISIBLE);
                holder.mEditText.setVisibility(View.GONE);
                holder.mJoinGroupHintText.setVisibility(View.GONE);
                holder.mIncorrectPassword.setVisibility(View.GONE);

                break;
            }

            // Shows the field with the incorrect-PIN message, hides the hint and reopens the
            // keyboard after 100 ms. The message stays until the holder's own watcher sees text.
            case INCORRECT_PASSWORD: {
                holder.mEditText.getText().clear();

                holder.mEditText.setVisibility(View.VISIBLE);
                holder.mIncorrectPassword.setVisibility(View.VISIBLE);

                mCurrentEditText = holder.mEditText;

                if (mCurrentItem != null && mCurrentText != null && group.getGroupid().equals(mCurrentItem.getGroupid())) {
                    holder.mEditText.setText(mCurrentText);
                    mCurrentText = null;
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        holder.mEditText.requestFocus();
                        holder.mEditText.setSelection(holder.mEditText.getText().length());
                        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(holder.mEditText, InputMethodManager.SHOW_FORCED);
                    }
                }, 100);

                holder.mJoinGroupHintText.setVisibility(View.GONE);
                break;
            }
            // Shows the field and hint without the error text. Unlike EDITABLE, it requests no
            // focus or keyboard.
            case STATUS_MAX_CLIENT_LIMIT_REACHED: {
                holder.mEditText.getText().clear();

                holder.mEditText.setVisibility(View.VISIBLE);
                holder.mJoinGroupHintText.setVisibility(View.VISIBLE);
                holder.mIncorrectPassword.setVisibility(View.GONE);

                break;
            }
        }

        // A tap opens this row and closes all the others. Taps are ignored while the field has
        // focus, or while the row is NOT_ACTIVE or CONNECTING. mCurrentPosition is reset here and
        // set again when the row binds as EDITABLE.
        holder.mGroupNamePasscodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the one captured at bind time. removeData notifies only the removed
                // item, so rows below it can hold stale positions; this bounds check covers that
                // case.
                if (mTravelSyncGroupList != null && position >= 0 && position < mTravelSyncGroupList.size()) {
                    if (holder.mEditText.hasFocus()) {
                        return;
                    }

                    if (mTravelSyncGroupList.get(position).getCurrentState() == TravelSyncGroupList.GroupOwnerState.NOT_ACTIVE
                            || mTravelSyncGroupList.get(position).getCurrentState() == TravelSyncGroupList.GroupOwnerState.CONNECTING) {
                        return;
                    }

                    mCurrentPosition = -1;
                    mCurrentEditText = null;

                    mTravelSyncGroupList.get(position).setCurrentState(TravelSyncGroupList.GroupOwnerState.EDITABLE);

                    changeStateOfItemsInGroupList(position, TravelSyncGroupList.GroupOwnerState.EDITABLE);
                    notifyDataSetChanged();
                }
            }
        });

        holder.mEditText.setTransformationMethod(new EditTextPasswordTransformation());

        // The watcher is stored on the holder so the next bind can remove it. Example: typing
        // "123" disables Done, and the fourth character enables it. Each edit is also sent to the
        // listener with the bound position.
        holder.mPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // enable Join button when length of password reaches four.

                if (s.length() >= 4) {
                    joinGroupDoneCallback.enableDone(true);
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (editable.length() < 4) {
                    joinGroupDoneCallback.enableDone(false);
                }

                // The size check skips the callback when the captured position is past the end of
                // a list that has shrunk.
                if (itemClickListener != null && mTravelSyncGroupList.size() > position) {
                    itemClickListener.setPassword(editable.toString(), position);

                }
            }
        };
        holder.mEditText.addTextChangedListener(holder.mPasswordWatcher);

        // An Enter key event calls onHandleKeyboardDone whatever the length. IME Done needs at
        // least four characters; otherwise the incorrect-PIN text appears and focus and keyboard
        // return after 100 ms. Example: three digits and Done show the error. Returning false lets
        // the default editor handling continue.
        holder.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE && holder.mEditText.getText().length() >= 4)) {
                    joinGroupDoneCallback.onHandleKeyboardDone();

                } else {
                    holder.mIncorrectPassword.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            holder.mEditText.requestFocus();
                            InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.showSoftInput(holder.mEditText, InputMethodManager.SHOW_FORCED);
                        }
                    }, 100);
                }

                return false;
            }
        });

        Log.d(TAG, "selctedPosition " + selectedPosition + " BindViewHolder position " + position);
    }

    /**  This method is required for RecyclerView to know how many rows have to be generated */
    @Override
    public int getItemCount() {
        // The row count follows the list, so every change to the list must be followed by a notify
        // call.
        return mTravelSyncGroupList.size();
    }

    /**
     * getItemPosition() This method is required to get index of group in mTravelSyncGroupList
     */
    public int getItemPosition(String groupName) {
        // Returns the index of the first row whose name equals groupName, or -1 when none does.
        // With duplicate names, only the first one is found.
        for (int i = 0; i < mTravelSyncGroupList.size(); i++) {

            if (mTravelSyncGroupList.get(i).getGroupName().equals(groupName)) {

                return i;
            }
        }
        return -1;
    }

    /**
     * setCurrentState This method sets the current state of the ItemOwnerState
     * based on the User events.
     */
    public void setCurrentState(int position, TravelSyncGroupList.GroupOwnerState state) {
        // Indexes outside the list are ignored. CONNECTING makes every other row NOT_ACTIVE so it
        // cannot be tapped; any other state closes them. All rows are then rebound.
        Log.d(TAG, "s setCurrentStare position " + position);
        if (mTravelSyncGroupList.size() > position && position > -1) {
            mTravelSyncGroupList.get(position).setCurrentState(state);
            if (state == TravelSyncGroupList.GroupOwnerState.CONNECTING)
                changeStateOfItemsInGroupList(position, TravelSyncGroupList.GroupOwnerState.NOT_ACTIVE);
            else
                changeStateOfItemsInGroupList(position, TravelSyncGroupList.GroupOwnerState.CLOSE);


            notifyDataSetChanged();
        }
    }

    /** removeData() removes the group at the given index, or clears the whole list
     * when no map or index is given. */
    public void removeData(HashMap<String, String> mDiscoveredGroupsMap, int pos) {

        // The map is only checked for null; pos must be a valid index. The field of a removed row
        // that is being edited is hidden once binding that row has set mCurrentEditText.
        if (mDiscoveredGroupsMap != null && pos != -1) {
            // The state is read before removal, because only an EDITABLE or INCORRECT_PASSWORD row
            // has a field that may be visible with the keyboard open.
            TravelSyncGroupList.GroupOwnerState state = mTravelSyncGroupList.get(pos).getCurrentState();
            if ((state == TravelSyncGroupList.GroupOwnerState.EDITABLE || state == TravelSyncGroupList.GroupOwnerState.INCORRECT_PASSWORD)
                    && mCurrentEditText != null) {
                mCurrentEditText.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) mContext.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mCurrentEditText.getWindowToken(), 0);
            }

            mTravelSyncGroupList.remove(pos);
            // The open row keeps its group: it moves up when a row above it goes, and closes when
            // it goes itself.
            if (pos < mCurrentPosition) {
                // Example: the open row is at 3 and row 1 is removed, so the open row is now at 2.
                mCurrentPosition--;
            } else if (pos == mCurrentPosition) {
                mCurrentPosition = -1;
            }
            notifyItemRemoved(pos);
        } else {
            // With no map or a -1 index, every row is dropped, the field reference is forgotten
            // and all rows are rebound.
            mTravelSyncGroupList.clear();
            mCurrentEditText = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the text of the last field bound as editable, or null when none is tracked.
     */
    public String getCurrentEditText() {
        return mCurrentEditText != null ? mCurrentEditText.getText().toString() : null;
    }

    /** setData() in this method new groups will be added to the list. The items are added to
     * mTravelSyncGroupList and the Root view is notified about the change. */
    public void setData(HashMap<String, String> mUpdateDiscoveredMap) {

        // Appends one row per map entry, using the value as the name. Rows already shown are not
        // compared, so a repeated entry gets another row. Order follows HashMap iteration order.
        if (mTravelSyncGroupList != null && mUpdateDiscoveredMap != null) {

            Set<Map.Entry<String, String>> entries = mUpdateDiscoveredMap.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                Log.d(TAG, "groupName  " + entry.getValue());

                mTravelSyncGroupList.add(new TravelSyncGroupList(entry.getValue(), entry.getKey()));
            }
            // The new rows sit at the end. Example: 2 rows plus 3 entries gives a size of 5, so
            // the range starts at 2 with a count of 3.
            notifyItemRangeInserted(mTravelSyncGroupList.size() - entries.size(), entries.size());
        }
    }

    /**
     * The position must be a valid index, since ArrayList.get throws otherwise.
     */
    public TravelSyncGroupList getGroup(int position) {
        return mTravelSyncGroupList.get(position);
    }

    /**
     * Looks up the row's views once, adds a watcher that hides the incorrect-PIN text, and sets
     * margins and icon size through Common.getPx. onBindViewHolder then only switches visibility
     * and listeners.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mDivider;
        private EditText mEditText;
        private TextWatcher mPasswordWatcher;
        private TextView mTextView;
        private TextView mConnectingGroupTV;
        private TextView mIncorrectPassword;
        private TextView mSelectGroupText;
        private TextView mJoinGroupHintText;
        private ImageView mWifiIcon;
        private LinearLayout mGroupNamePasscodeLayout;
        private LinearLayout mListItemParentLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            mEditText = (EditText) itemView.findViewById(R.id.et_jg_item_passcode);
            mTextView = (TextView) itemView.findViewById(R.id.group_name);
            mListItemParentLayout = (LinearLayout) itemView.findViewById(R.id.join_group_listitem_parent_ll);
            mGroupNamePasscodeLayout = (LinearLayout) itemView.findViewById(R.id.join_group_name_passcode_ll);
            mDivider = (TextView) itemView.findViewById(R.id.divider_item);
            mIncorrectPassword = (TextView) itemView.findViewById(R.id.tv_jg_incorrect_passcode);
            mConnectingGroupTV = (TextView) itemView.findViewById(R.id.connecting_group_tv);
            mSelectGroupText = (TextView) itemView.findViewById(R.id.select_group_to_join);
            mJoinGroupHintText = (TextView) itemView.findViewById(R.id.join_group_hint_id);
            mWifiIcon = (ImageView) itemView.findViewById(R.id.wifi_icon);
            // This watcher is added once per holder and never removed, unlike mPasswordWatcher,
            // which is replaced on each bind.
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any text hides the error message, so an error shown by the editor action
                    // disappears on the next keystroke. Clearing the field to empty does not hide
                    // it.
                    if (s.length() > 0) {
                        mIncorrectPassword.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Padding and margins are set in code through Common.getPx rather than taken from the
            // layout.
            mSelectGroupText.setPadding(0, Common.getPx(mContext, 10), 0, Common.getPx(mContext, 2));

            LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) mListItemParentLayout.getLayoutParams();
            parentParams.setMargins(0, Common.getPx(mContext, 12), 0, 0);

            LinearLayout.LayoutParams namePasscodeParams = (LinearLayout.LayoutParams) mGroupNamePasscodeLayout.getLayoutParams();
            namePasscodeParams.setMarginStart(Common.getPx(mContext, 24));

            LinearLayout.LayoutParams connectingGroupParam = (LinearLayout.LayoutParams) mConnectingGroupTV.getLayoutParams();
            connectingGroupParam.setMarginStart(Common.getPx(mContext, INCORRECT_PASSWORD_MARGIN_START));

            LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams) mEditText.getLayoutParams();
            editTextParams.setMargins(Common.getPx(mContext, -4), 0, 0, 0);


            LinearLayout.LayoutParams incorrectTextParams = (LinearLayout.LayoutParams) mIncorrectPassword.getLayoutParams();
            incorrectTextParams.setMargins(0, Common.getPx(mContext, INCORRECT_PASSWORD_MARGIN_TOP), 0, 0);
            incorrectTextParams.setMarginStart(Common.getPx(mContext, INCORRECT_PASSWORD_MARGIN_START));

            LinearLayout.LayoutParams askPinTextParams = (LinearLayout.LayoutParams) mJoinGroupHintText.getLayoutParams();
            askPinTextParams.setMargins(0, Common.getPx(mContext, INCORRECT_PASSWORD_MARGIN_TOP), 0, 0);
            askPinTextParams.setMarginStart(Common.getPx(mContext, INCORRECT_PASSWORD_MARGIN_START));

            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) mDivider.getLayoutParams();
            dividerParams.setMarginStart(Common.getPx(mContext, INCORRECT_PASSWORD_MARGIN_START));

            LinearLayout.LayoutParams wifiIconParams = (LinearLayout.LayoutParams) mWifiIcon.getLayoutParams();
            // The wifi icon gets a fixed width of 26 and height of 18, converted through
            // Common.getPx.
            wifiIconParams.width = Common.getPx(mContext, 26);
            wifiIconParams.height = Common.getPx(mContext, 18);

            dividerParams.setMargins(0, Common.getPx(mContext, 11.5f), 0, 0);

            Log.d(TAG, "e GroupViewHolder");
        }


        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The layout position is recorded only when an OnItemClickListener is registered.
                selectedPosition = getLayoutPosition();
            }


        }
    }


    /**
     * Resets the PIN hint, incorrect-PIN text and join hint from string resources, and only on the
     * last inflated row view. Building the holder runs its constructor again, which adds another
     * watcher and reapplies the layout parameters.
     */
    public void onLanguageChange() {
        if (view != null) {
            GroupViewHolder groupViewHolder = new GroupViewHolder(view);
            groupViewHolder.mEditText.setHint(R.string.join_group_enter_pin);
            groupViewHolder.mIncorrectPassword.setText(R.string.jg_incorrect_pin);
            groupViewHolder.mJoinGroupHintText.setText(R.string.ask_group_creator_to_share_pin);
        }
    }

    /**
     * The position must be a valid index, since ArrayList.get throws otherwise.
     */
    TravelSyncGroupList.GroupOwnerState getCurrentState(int pos) {
        return mTravelSyncGroupList.get(pos).getCurrentState();
    }

    public TravelSyncGroupList getCurrentItem() {
        // Returns null when no row is open or the list is empty; otherwise it returns the row at
        // mCurrentPosition.
        if (mCurrentPosition == -1 || mTravelSyncGroupList == null || mTravelSyncGroupList.isEmpty()) {
            return null;
        }

        return mTravelSyncGroupList.get(mCurrentPosition);

    }


}
