/*
 * Saves a Bitmap as a JPEG at quality 50 and returns the written file's absolute path, or an empty
 * string when the bitmap is null.
 */
package cydera;

import android.graphics.Bitmap;

import cn.renlario.aonicardv.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    public static String saveBitmap(Bitmap b,String path,String fileName) {
        Logger.logWarning("jdTest0807", "------fileName:" + fileName);

        if(b == null){
            return "";
        }

        File folder = new File(path);

        if (!folder.exists()){
            folder.mkdir();
        }

        // A trailing underscore is added to the name, so "9000.jpeg" is stored as "9000.jpeg_".
        File file = new File(folder, fileName+"_");
        try (FileOutputStream outStream = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }
}
