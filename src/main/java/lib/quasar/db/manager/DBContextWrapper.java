/*
 * Makes each database path lookup first fill a missing database file by copying bytes from a
 * bundled raw resource, then return the path. getDatabasePath is the single entry point, and both
 * openOrCreateDatabase overrides go through it, so opening any database by name runs the copy when
 * the file is absent. createDatabase does the copying. If the first write throws, it creates the
 * parent directory, recreates the file and retries once.
 */
package lib.quasar.db.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.quasar.db.R;

/**
 * 导入数据库
 */

public class DBContextWrapper extends ContextWrapper {

    public DBContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // The path comes from the application context, not from this wrapper, so this override
        // does not call itself.
        String dbPath = getApplicationContext().getDatabasePath(name).getAbsolutePath();
        File file = new File(dbPath);
        // Only a missing file is filled; an existing file is returned as it is, so later calls
        // skip the copy.
        if (!file.exists()) {
            createDatabase(dbPath, name);
        }
        return file;
    }

    private void createDatabase(String dbPath, String name) {
        // Whatever database name was asked for, the content always comes from this one raw
        // resource.
        InputStream is = getApplicationContext().getResources().openRawResource(R.raw.quasar_patient_one);
        try {
            FileOutputStream fos = new FileOutputStream(dbPath);
            // Copies in 1024-byte chunks until read returns no more bytes.
            byte[] buff = new byte[1024];
            int count;
            while ((count = is.read(buff)) > 0) {
                fos.write(buff, 0, count);
            }
            fos.close();
            is.close();
        } catch (Exception e0) {
            // 目录不存在时先创建目录再重新写入
            File file = new File(dbPath);
            // Removes the name to leave the directory, e.g. "/data/x/databases/app.db" with name
            // "app.db" gives "/data/x/databases/".
            String path = dbPath.replace(name, "");
            File filePath = new File(path);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int count;
                while ((count = is.read(buff)) > 0) {
                    outputStream.write(buff, 0, count);
                }
                outputStream.close();
                is.close();
            } catch (IOException e1) {
                Log.e("FILE____ERR___2", e0.getMessage(), e0);
            }
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on; going through getDatabasePath makes the copy happen
        // before the file is opened.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Behaves like the three-argument form; the error handler is not passed on either.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
