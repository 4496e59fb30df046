package com.application.sls.slsfranchisee.Utils;

/**
 * Checks on what the user types into the app's forms.
 */
public class ValidationCalls {

    /**
     * A mobile number is valid when it is exactly ten digits, e.g. "9876543210"; "12345" and
     * "98765abcde" are not.
     */
    public boolean validateMobile(String mobile) {
        return mobile.matches("[0-9]{10}");
    }
}
