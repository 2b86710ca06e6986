/*
 * Backend stand-in for the app's server, which can't be had here.
 * A subscriber account of the seed data; field names are the keys of stubs/backend/seed.json.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * MSISDN is kept in international form without "+" (233XXXXXXXXX). Role is one the app knows:
 * subscriber, cashsubscriber, agent, cashagent or merchant.
 */
public class Subscriber {

    /** A device the subscriber registered; GUID is what the app sends as "GUID". */
    public static class Device {
        String GUID;
        String Name;
        boolean Validated;
        /** What the app sent when registering it (RegisterRequest); absent for seed devices. */
        String Manufacturer;
        String Model;
        String Type;
        String UDID;
        /** When the code was confirmed, as yyyy-MM-dd'T'HH:mm:ss. */
        String RegistrationDate;

        Device() {
        }

        Device(String guid, String manufacturer, String model, String type, String udid,
                String registrationDate) {
            GUID = guid;
            Manufacturer = manufacturer;
            Model = model;
            Type = type;
            UDID = udid;
            RegistrationDate = registrationDate;
            Name = ((manufacturer != null ? manufacturer : "") + " "
                    + (model != null ? model : "")).trim();
            Validated = true;
        }

        public String getGuid() {
            return GUID;
        }

        public String getName() {
            return Name;
        }

        public boolean isValidated() {
            return Validated;
        }
    }

    String MSISDN;
    String Name;
    String Email;
    String PIN;
    String Role;
    /** active, barred or deregistered. */
    String Status = "active";
    Integer SecurityQuestionID;
    String SecurityAnswer;
    /** Set when the PIN is a temporary one: authenticate then asks for a new PIN (ErrorCode 9). */
    boolean ForcePINChange;
    List<Device> Devices = new ArrayList<>();
    /** The language the subscriber chose in the app (language/change), or null. */
    String Language;

    public String getMsisdn() {
        return MSISDN;
    }

    public String getName() {
        return Name;
    }

    public String getEmail() {
        return Email;
    }

    public String getRole() {
        return Role;
    }

    public String getStatus() {
        return Status;
    }

    /** "active", "barred" or "deregistered" (the account's standing, checked by most calls). */
    public void setStatus(String status) {
        Status = status;
    }

    public boolean checkPin(String pin) {
        return PIN != null && PIN.equals(pin);
    }

    /** A new PIN; forced says whether it is a temporary one that must be changed at log-in. */
    public void setPin(String pin, boolean forced) {
        PIN = pin;
        ForcePINChange = forced;
    }

    public boolean isPinChangeForced() {
        return ForcePINChange;
    }

    public void setSecurityQuestion(int questionId, String answer) {
        SecurityQuestionID = questionId;
        SecurityAnswer = answer;
    }

    public Integer getSecurityQuestionId() {
        return SecurityQuestionID;
    }

    /** Answers compare without regard to case or surrounding spaces. */
    public boolean checkSecurityAnswer(String answer) {
        return SecurityAnswer != null && answer != null
                && SecurityAnswer.trim().equalsIgnoreCase(answer.trim());
    }

    public List<Device> getDevices() {
        return Devices;
    }

    public Device findDevice(String guid) {
        for (Device device : Devices) {
            if (device.GUID != null && device.GUID.equals(guid)) {
                return device;
            }
        }
        return null;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }
}
