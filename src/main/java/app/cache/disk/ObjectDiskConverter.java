/*
 * Stores cache entries on disk with standard Java serialization: writer serializes one object to a
 * stream and load reads it back. Both close the stream they wrap, and failures are logged and
 * become a null result or false instead of being thrown.
 */
package app.cache.disk;

import cn.renlario.aonicardv.httpserver.httplibrary.cache.converter.IDiskConverter;
import cn.renlario.aonicardv.httpserver.httplibrary.utils.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

import app.http.util.TypeUtils;

public class ObjectDiskConverter implements IDiskConverter {

    @Override
    public <T> T load(InputStream source, Type type) {
        ObjectInputStream ois = null;
        T t = null;
        try {
            ois = new ObjectInputStream(source);
            t = (T) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            HttpLog.e(e);
        } finally {
            TypeUtils.closeQuietly(ois);
        }
        return t;
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            oos = new ObjectOutputStream(sink);
            oos.writeObject(data);
            oos.flush();
            // Set only after flush succeeds; data that is not Serializable throws an IOException,
            // so it also ends with false.
            isSuccess = true;
        } catch (IOException e) {
            HttpLog.e(e);
        } finally {
            TypeUtils.closeQuietly(oos);
        }

        return isSuccess;
    }
}
