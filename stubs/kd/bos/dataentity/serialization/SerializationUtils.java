/* Stand-in for the platform's serialization utilities (stubs/, not the real platform). */
package kd.bos.dataentity.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Base64;

public class SerializationUtils {

    private SerializationUtils() {
    }

    /** Base64, then Java deserialization. */
    public static Object deSerializeFromBase64(String base64) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
