package network;

import json.JsonObject;

/**
 * Answers of ApiRequest, delivered on the main thread.
 */
public interface ApiCallback {

    void onSuccess(JsonObject jsonObject, int responseCode);

    /**
     * A non-2xx answer, a body that is not JSON, or no answer at all (code -1).
     */
    void onFailure(String error, int responseCode);
}
