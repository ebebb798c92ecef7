/*
 * Serializes an object through GZIP into a byte array kept in a field, so only the compressed
 * bytes travel when the wrapper itself is serialized; getObject undoes both layers in reverse
 * order.
 */
package torrivo.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Wrapper that carries a serializable object in compressed form.
 */
public class rsObjectCompressor implements Serializable {
    byte[] abData;

    public rsObjectCompressor () {
        abData = null;
    }

    public void setObject (Object obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream ();
        ObjectOutputStream oos = new ObjectOutputStream (new GZIPOutputStream (baos));
        oos.writeObject (obj);
        // Closing the object stream first writes the GZIP trailer; taking the bytes before the
        // close would give a truncated stream.
        oos.close ();
        abData = baos.toByteArray ();
    }

    public Object getObject () throws IOException, ClassNotFoundException {
        // The data is null until setObject has run.
        if (abData == null)
            return null;
        ObjectInputStream ois = new ObjectInputStream (
                    new GZIPInputStream (new ByteArrayInputStream (abData)));
        try {
            return ois.readObject ();
        } finally {
            ois.close ();
        }
    }
}
