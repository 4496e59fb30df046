package com.application.sls.slsfranchisee.ReusableComp;

import java.util.Map;

/**
 * Interface which needs to be implemented for handling the result of Asynchronous API calls
 **/
public interface AsyncInterface {
    /**
     * Method which is called on successful completion of asynchronous task
     * */
    void onSuccess(Map<String, String> result);

    /**
     * Method which will be called on failure of asynchronous task
     */
    void onFailure(Map<String, String> error);
}
