// Stand-in for the installer framework's UserInputResponse: the chosen option and any typed text.
package com.installshield.util;

public class UserInputResponse {
    private Object response;
    private String responseText;

    public UserInputResponse(Object response, String responseText) {
        this.response = response;
        this.responseText = responseText;
    }

    public Object getResponse() { return response; }
    public String getResponseText() { return responseText; }
}
