/*
 * Drives the create-group screen from the main screen against the engine. The tests cover a
 * successful creation that opens the camera screen, input checks on the name and the passcode, the
 * masked passcode, a Done pressed before the engine service is bound, and an engine that refuses
 * the creation. text() returns null for a hidden message, so a check can tell a hidden message
 * from an empty one.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.android.groupshare.groupmanager.EndPointRole;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.CreateGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    private TravelSyncEngine engine;
    private CreateGroupActivity create;
    private EditText name;
    private EditText passcode;

    @Before
    public void setUp() {
        engine = Phone.start();
    }

    private void openCreate() throws Exception {
        Screens.click(Screens.mainScreen(), R.id.create_group);
        // openNext opens the screen that the click started.
        create = Screens.openNext();
        name = create.findViewById(R.id.group_name_text);
        passcode = create.findViewById(R.id.group_passcode_text);
    }

    private String text(int id) {
        TextView view = create.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void doneCreatesTheGroupAndOpensTheCameraScreen() throws Exception {
        CameraActivity camera = Screens.createGroup("Trip", "1234");
        assertEquals("Trip", ((TextView) camera.findViewById(R.id.camera_group_name)).getText().toString());
        // The engine takes the owner role for a group it created.
        assertEquals(EndPointRole.OWNER, engine.getEndPointRole());
    }

    @Test
    public void refusesAnEmptyNameAShortPasscodeAndAForeignCharacter() throws Exception {
        openCreate();
        passcode.setText("1234");
        // Done with an empty name shows the empty-name error under the name field.
        passcode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(create.getString(R.string.create_group_empty_group_name), text(R.id.group_name_max_char_tv));

        name.setText("Trip");
        // Two digits fall below the four-digit minimum, so the error appears and Done is disabled
        // while typing.
        passcode.setText("12");
        assertEquals(create.getString(R.string.travelSync_minimum_password_error_text, 4), text(R.id.tv_create_fail));
        assertFalse(create.findViewById(R.id.actionbar_done_btn).isEnabled());
        // Done is still pressed, to prove it creates nothing.
        passcode.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The character '!' is refused, so the text stays Trip and a toast explains why.
        name.append("!");
        assertEquals("Trip", name.getText().toString());
        assertEquals(create.getString(R.string.invalid_character), ShadowToast.getTextOfLatestToast());
        Phone.idle();
        // No screen was started and the engine holds no group.
        assertNull(Screens.next());
        assertEquals(TravelSyncEngine.GroupStatus.DISCONNECTED, engine.getGroupStatus());
    }

    @Test
    public void thePinIsShownMasked() throws Exception {
        openCreate();
        passcode.setText("1234");
        CharSequence shown = passcode.getTransformationMethod().getTransformation(passcode.getText(), passcode);
        // Each digit is shown as '*'; only the first four characters are compared.
        assertEquals("****", new StringBuilder(shown.subSequence(0, 4)).toString());
    }

    @Test
    public void doneBeforeTheEngineIsConnectedIsIgnored() throws Exception {
        Screens.click(Screens.mainScreen(), R.id.create_group);
        // The engine service is made unbindable before the screen opens, so the screen never
        // connects to it.
        shadowOf(Phone.app()).declareComponentUnbindable(new ComponentName(Phone.app(), TravelSyncEngine.class));
        create = Screens.openNext();
        ((EditText) create.findViewById(R.id.group_name_text)).setText("Trip");
        ((EditText) create.findViewById(R.id.group_passcode_text)).setText("1234");
        Screens.click(create, R.id.actionbar_done_btn);
        // The name field stays enabled, so no creation has begun.
        assertTrue(create.findViewById(R.id.group_name_text).isEnabled());
        assertEquals(TravelSyncEngine.GroupStatus.DISCONNECTED, engine.getGroupStatus());
    }

    @Test
    public void aFailedCreationShowsItsMessage() throws Exception {
        openCreate();
        // The engine already holds a group, so creating Trip fails.
        engine.createGroup("Other", "5678");
        name.setText("Trip");
        passcode.setText("1234");
        Screens.click(create, R.id.actionbar_done_btn);
        assertEquals(create.getString(R.string.travelSync_groupCreationFail), text(R.id.tv_create_fail));
        // Inputs are enabled again for another try.
        assertTrue(name.isEnabled());
    }
}
