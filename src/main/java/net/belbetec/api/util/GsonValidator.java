/*
 * Checks whether a character stream can be parsed by Gson, reporting any exception during the
 * parse as invalid; callers share one lazily created instance.
 */
package net.belbetec.api.util;

import com.google.gson.Gson;

import java.io.BufferedReader;

import net.belbetec.api.response.common.BaseResponse;

public class GsonValidator {

    private static final String TAG = "GsonValidator";
    private static GsonValidator instance;

    protected GsonValidator() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GsonValidator getInstance() {
        if (instance == null) {
            instance = new GsonValidator();
        }
        return instance;
    }

    public <T extends BaseResponse> boolean isValid(BufferedReader reader) {
        try {
            Gson gson = new Gson();
            // The parsed object is thrown away; only whether parsing finished without an exception
            // decides the result.
            gson.fromJson(reader, Validator.class);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    private class Validator {
    }
}
