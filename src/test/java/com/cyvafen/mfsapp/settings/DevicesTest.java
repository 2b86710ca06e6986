/*
 * Drives the Settings device screens against the in-process backend, then checks the backend's
 * subscriber record and the app's stored preferences. Each test logs in the KOFI number through
 * SettingsTest.openSettings or LoginSteps.startLoggedIn. openOtherDevice and enterPin are shared
 * steps and must run in that order, because enterPin waits for the PIN prompt that the device
 * detail's button opens. Deregistering one other device keeps the user on the Settings list.
 * Deregistering this device or all devices hands over to device registration, seen as the next
 * started activity. A wrong PIN leaves the backend's devices untouched.
 */
package com.cyvafen.mfsapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;
import backend.Subscriber;

/**
 * Job 4: Settings lists the devices registered to the number; one is shown and deregistered with
 * the PIN; the side menu's entry deregisters this device, and Settings' button all devices, each
 * returning to device registration.
 */
@RunWith(AppTestRunner.class)
public class DevicesTest {

    /**
     * Identifier of the second device the backend registers to the KOFI number; the tests look it
     * up with findDevice to see whether deregistration removed it.
     */
    private static final String OTHER = "0c9d8e7f-6a5b-4c3d-2e1f-a0b9c8d7e6f5";

    /**
     * Waits until the list shows both devices, then opens child 1 (child 0 is this device) and
     * waits for its details. It then presses settings_device_button, which on the detail screen
     * leads to the PIN prompt.
     */
    private static void openOtherDevice(MsfMainActivity main) {
        AppDriver.waitForText(main, "Google - Pixel 7 (this device)\nRegistration date: 02/11/2026 09:30\n"
                + "Samsung - Galaxy A14\nRegistration date: 18/06/2025 14:05");
        ((ViewGroup) main.findViewById(R.id.settings_device_containter)).getChildAt(1).performClick();
        AppDriver.waitForText(main, "Manufacturer\nSamsung\nModel\nGalaxy A14\nType\nPhone");
        AppDriver.click(main, R.id.settings_device_button);
    }

    /**
     * Waiting for the prompt's text first keeps the PIN from being typed before the prompt exists.
     */
    private static void enterPin(MsfMainActivity main, String pin) {
        AppDriver.waitForText(main, "Enter your PIN to deregister");
        AppDriver.type(main, R.id.edit_pincode, pin);
        AppDriver.click(main, R.id.button_pincode_next);
    }

    @Test
    public void listShowAndDeregisterAnotherDevice() {
        // The empty setup keeps the backend's default state, in which two devices are registered.
        MsfMainActivity main = SettingsTest.openSettings(() -> { });
        // The header shows when this device was registered.
        AppDriver.waitForText(main, "Registration date\n02/11/2026 09:30\nEnglish");
        openOtherDevice(main);
        enterPin(main, "1357");
        // Once the other device is gone, this device's row is followed directly by the
        // deregister-all button, so any leftover second row would break this contiguous text.
        AppDriver.waitUntil("the list without the deregistered device", () -> AppDriver
                .screenText(main).contains("Device details\nGoogle - Pixel 7 (this device)\n"
                        + "Registration date: 02/11/2026 09:30\nDeregister all devices"));
        // The backend has lost OTHER but still holds this device's LoginSteps.GUID.
        Subscriber kofi = Backend.state().findSubscriber(SettingsTest.KOFI);
        assertNull(kofi.findDevice(OTHER));
        assertNotNull(kofi.findDevice(LoginSteps.GUID));
    }

    @Test
    public void wrongPinDeregistersNothing() {
        MsfMainActivity main = SettingsTest.openSettings(() -> { });
        openOtherDevice(main);
        // 2468 differs from the PIN 1357 used at login.
        enterPin(main, "2468");
        AppDriver.waitForText(main,
                "Dear customer\nThe mobile number or PIN is not correct. For help, call 100.");
        assertNotNull(Backend.state().findSubscriber(SettingsTest.KOFI).findDevice(OTHER));
    }

    @Test
    public void deregisterThisDeviceFromTheSideMenu() {
        // The setup turns on the ShowDeregisterThisInSideBar parameter, which this test relies on
        // to find the side menu's entry.
        MsfMainActivity main = LoginSteps.startLoggedIn(SettingsTest.KOFI, "1357",
                () -> Backend.state().parameters().addProperty("ShowDeregisterThisInSideBar", true));
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Deregister this device");
        AppDriver.waitForText(main, "Enter your PIN to deregister this device.");
        enterPin(main, "1357");
        // nextStarted gives the intent the app started, and target gives its class name.
        assertEquals(MsfRegisterDeviceActivity.class.getName(), AppDriver.target(AppDriver.nextStarted()));
        assertNull(Backend.state().findSubscriber(SettingsTest.KOFI).findDevice(LoginSteps.GUID));
        // The app has also dropped its own registration: no stored GUID and a registered flag that
        // is not true.
        assertNull(AppPrefs.getValidatedGuid(null));
        assertFalse(AppPrefs.isDeviceRegistered(false));
    }

    @Test
    public void deregisterAllDevicesFromSettings() {
        MsfMainActivity main = SettingsTest.openSettings(() -> { });
        // Pressed on the Settings screen itself, with no device opened, the same button asks to
        // deregister all devices.
        AppDriver.click(main, R.id.settings_device_button);
        AppDriver.waitForText(main, "Enter your PIN to deregister all your devices.");
        AppDriver.type(main, R.id.edit_pincode, "1357");
        AppDriver.click(main, R.id.button_pincode_next);
        assertEquals(MsfRegisterDeviceActivity.class.getName(), AppDriver.target(AppDriver.nextStarted()));
        // The subscriber's device list is empty, so this device went too.
        assertTrue(Backend.state().findSubscriber(SettingsTest.KOFI).getDevices().isEmpty());
        assertFalse(AppPrefs.isDeviceRegistered(false));
    }
}
