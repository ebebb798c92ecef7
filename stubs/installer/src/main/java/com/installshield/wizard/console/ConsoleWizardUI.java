// Stand-in for the installer framework's console wizard UI: messages and questions on the
// terminal. A question with choices is answered by number; an empty line takes the default, and
// the end of the input gives the default (or no answer when there is none).
package com.installshield.wizard.console;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.WizardUI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class ConsoleWizardUI implements WizardUI {
    private BufferedReader in;
    private PrintStream out;

    public ConsoleWizardUI() {
        this(System.in, System.out);
    }

    public ConsoleWizardUI(InputStream in, PrintStream out) {
        this.in = new BufferedReader(new InputStreamReader(in));
        this.out = out;
    }

    public void println(String line) {
        out.println(line);
    }

    /** One line of input, or null at its end. */
    public String readLine() {
        try {
            return in.readLine();
        }
        catch (IOException e) {
            return null;
        }
    }

    public UserInputResponse userInputRequested(UserInputRequest request) {
        out.println();
        if (request.getTitle() != null && request.getTitle().length() > 0)
            out.println(request.getTitle());
        out.println(request.getMessage());
        String text = request.getPrompt();
        if (text != null) {
            out.print("[" + text + "] ");
            out.flush();
            String line = readLine();
            if (line != null && line.trim().length() > 0)
                text = line.trim();
        }
        Object[] options = request.getOptions();
        if (options == null || options.length == 0)
            return new UserInputResponse(null, text);
        for (int i = 0; i < options.length; i++)
            out.println("  " + (i + 1) + ". " + options[i] + (options[i].equals(request.getDefaultOption()) ? " *" : ""));
        while (true) {
            out.print("> ");
            out.flush();
            String line = readLine();
            if (line == null || line.trim().length() == 0 && request.getDefaultOption() != null)
                return new UserInputResponse(request.getDefaultOption(), text);
            try {
                int n = Integer.parseInt(line.trim());
                if (n >= 1 && n <= options.length)
                    return new UserInputResponse(options[n - 1], text);
            }
            catch (NumberFormatException e) {
            }
        }
    }

    public void setBusy(String message) {
        if (message != null && message.length() > 0)
            out.println(message);
    }
}
