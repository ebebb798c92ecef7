// Stand-in for the installer framework's UserInputRequest: a question put to the user, with its
// choices (options) and the default one.
package com.installshield.util;

public class UserInputRequest {
    private String title;
    private String message;
    private int type;
    private String prompt;
    private Object[] options;
    private Object defaultOption;

    public UserInputRequest(String title, String message, int type, Object[] options, Object defaultOption) {
        this(title, message, type, null, options, defaultOption);
    }

    public UserInputRequest(String title, String message, int type, String prompt, Object[] options,
            Object defaultOption) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.prompt = prompt;
        this.options = options;
        this.defaultOption = defaultOption;
    }

    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public int getType() { return type; }
    public String getPrompt() { return prompt; }
    public Object[] getOptions() { return options; }
    public Object getDefaultOption() { return defaultOption; }
}
