package cn.com.ralratra.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /** Creates the file, and its parent folders first, unless it is there already. */
    public static boolean createNewFileAndParentDir(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
