package torrivo.tools;

/**
 * Implemented by the clients that want to be told of the progress of a
 * long running request.
 */
public interface rsProgressConsumer {
    public void progressChanged(rsProgress prgValue);
}
