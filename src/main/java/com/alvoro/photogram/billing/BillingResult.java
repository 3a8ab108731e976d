/*
 * Pairs a billing response code with a readable message that the constructor builds through
 * BillingHelper.getResponseDesc. isSuccess compares the code with BILLING_RESPONSE_RESULT_OK.
 */
package com.alvoro.photogram.billing;

/**
 * Result of a billing operation: a response code (0 is success) and a message.
 */
public class BillingResult {
    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        // A null or blank message becomes the code's description alone; otherwise the message is
        // kept and the description follows it after " (response: ".
        this.message = (message == null || message.trim().length() == 0)
                ? BillingHelper.getResponseDesc(response)
                : message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + getMessage();
    }
}
