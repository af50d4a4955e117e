/*
 * Static holder of the registration details that ActivationAPI adds to the online request; the
 * details are sent only while registrationInfoProvided is true. The fields are plain statics with
 * no synchronization, shared across the process, and start as null.
 */
package com.ti.et.utils;

/**
 * Registration details entered by the user, sent with the activation request
 *
 */
public class UserInfo {

    /**
     * Should be set to true only after every field is filled, because the request's Properties
     * cannot store a null value.
     */
    private static boolean registrationInfoProvided = false;
    private static String firstName;
    private static String lastName;
    private static String email;
    private static String location;
    private static String updateOption;

    public static boolean isRegistrationInfoProvided() {
        return registrationInfoProvided;
    }

    public static void setRegistrationInfoProvided(boolean provided) {
        registrationInfoProvided = provided;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setFirstName(String name) {
        firstName = name;
    }

    public static String getLastName() {
        return lastName;
    }

    public static void setLastName(String name) {
        lastName = name;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String mail) {
        email = mail;
    }

    public static String getLocation() {
        return location;
    }

    public static void setLocation(String locationCode) {
        location = locationCode;
    }

    public static String getUpdateOption() {
        return updateOption;
    }

    public static void setUpdateOption(String option) {
        updateOption = option;
    }
}
