package com.samsung.android.groupshareapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.CreateGroupActivity;
import com.samsung.android.groupshareapp.utils.Common;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A user's hands on the app's screens.
 */
public final class Screens {
    private Screens() {
    }

    static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** Starts the screen that an intent names, as the system does, and lets it settle. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        Phone.idle();
        return controller.get();
    }

    /** The system's hold on a screen that open() started: pause, stop, destroy, rotate. */
    public static ActivityController<?> controller(Activity activity) {
        return CONTROLLERS.get(activity);
    }

    /** A list laid out on the screen, so that its rows exist. */
    public static RecyclerView laidOut(View view) {
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The screen that the app asked to start last, started. */
    public static <T extends Activity> T openNext() throws Exception {
        return open(next());
    }

    public static Intent next() {
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Phone.idle();
    }

    /**
     * A finger's tap at the middle of a view, once a frame has laid the window out and the view is
     * scrolled into sight: DOWN and UP dispatched to its window.
     */
    public static void tap(Activity activity, int id) {
        Phone.idleFor(20);
        View view = activity.findViewById(id);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        Phone.idle();
    }

    public static void clickDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        Phone.idle();
    }

    /** After the terms: the main screen, its disconnect dialog confirmed and Get started pressed. */
    public static MainActivity mainScreen() throws Exception {
        Common.setPolicyPreference("policy_pref_name", true);
        MainActivity main = open(new Intent(Phone.app(), MainActivity.class));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        click(main, R.id.getstarted_button);
        return main;
    }

    /** From the main screen: Create, a name and a PIN, Done; the camera screen that opens. */
    public static CameraActivity createGroup(String name, String pin) throws Exception {
        click(mainScreen(), R.id.create_group);
        CreateGroupActivity create = openNext();
        ((EditText) create.findViewById(R.id.group_name_text)).setText(name);
        ((EditText) create.findViewById(R.id.group_passcode_text)).setText(pin);
        click(create, R.id.actionbar_done_btn);
        Phone.idleFor(1000);
        return openNext();
    }

    /** The shutter, and the phone's camera app writing the picture (or cancelled). */
    public static File takePicture(CameraActivity camera, boolean taken) throws Exception {
        click(camera, R.id.shutter_button);
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        File picture = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        if (taken) {
            jpeg(picture);
        }
        shadowOf(camera).receiveResult(request.intent, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        Phone.idle();
        return picture;
    }

    /** A picture as a camera writes it: a small JPEG. */
    public static File jpeg(File file) throws Exception {
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The texts shown in a view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
