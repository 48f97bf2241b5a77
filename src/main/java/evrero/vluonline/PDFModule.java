/*
 * Bridge module "PDFModule" that lets JavaScript check, delete, open and download PDFs named by
 * record id. Local files are all built as <external storage>/LibraryMobie/<id>.pdf, so deleteFile,
 * isExistFile, openPDFWithRecordId and an id-based openPDFOnline address the same file. Every open
 * ends in openPDF, which turns the path into a plain file path for ActivityDocumentViewer.launch.
 * openPDFOnline reuses an existing local file when it can. Otherwise it downloads the link on an
 * AsyncTask, reports the resulting path to the callback and then opens the viewer.
 */
package evrero.vluonline;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import evrero.vluonline.pdf.ActivityDocumentViewer;

public class PDFModule extends ReactContextBaseJavaModule {
    /**
     * Static and overwritten by each constructor call. The most recently created module supplies
     * the context for log tags, the cache directory and launching the viewer.
     */
    private static ReactApplicationContext reactContext;

    public PDFModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "PDFModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    /**
     * A missing file is ignored. The outcome of a deletion is only logged, and nothing is reported
     * back to JavaScript.
     */
    @ReactMethod
    public void deleteFile(String recordId) {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath + "/LibraryMobie/" + recordId + ".pdf");
        if (file.exists()) {
            boolean rs = file.delete();
            Log.e(reactContext.getString(R.string.app_name), "Delete file " + (rs ? "successful" : "failed") + "!");
        }
    }

    @ReactMethod
    public void isExistFile(String recordId, Callback callback) {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath + "/LibraryMobie/" + recordId + ".pdf");
        Log.e(reactContext.getString(R.string.app_name), file.getAbsolutePath() + " >>> " + (file.exists() ? "OK" : "NULL"));
        // The callback receives one boolean: true when <recordId>.pdf exists under LibraryMobie.
        callback.invoke(file.exists());
    }

    @ReactMethod
    public void openPDF(String filePath, String recordId, Boolean controls) {
        if (!filePath.startsWith("file://"))
            filePath = "file://" + filePath;

        Log.e(reactContext.getString(R.string.app_name), "READ FILE: " + filePath);
        // Title and password are passed as empty strings.
        ActivityDocumentViewer.launch(reactContext, controls, recordId, "", Uri.parse(filePath).getPath(), "");
    }

    @ReactMethod
    public void openPDFWithRecordId(String id) {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath + "/LibraryMobie/" + id + ".pdf");
        // Does nothing when the file is absent; this entry point always shows the viewer controls.
        if (file.exists())
            openPDF(file.getAbsolutePath(), id, true);
    }

    @SuppressLint("StaticFieldLeak")
    @ReactMethod
    public void openPDFOnline(String filePath, String link, String id, Boolean controls, Callback callback) {
        // An existing local file is reported to the callback and opened straight away, with no
        // download.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                filePath = file.getAbsolutePath();
                callback.invoke(filePath);
                openPDF("file://" + filePath, id, controls);
                return;
            }
        }

        String directory = Environment.getExternalStorageDirectory().getPath() + "/LibraryMobie";
        // The folder is created only when an id is given, because only then is the download
        // written there. mkdir creates just the last path level.
        if (id != null) {
            File file = new File(directory);
            if (!file.exists()) {
                boolean rs = file.mkdir();
                Log.e(reactContext.getString(R.string.app_name), "Create root dir " + (rs ? "successful" : "failed") + "!");
            }
        }

        // doInBackground runs on a worker thread with the link as params[0]. Its returned path is
        // handed to onPostExecute.
        new AsyncTask<String, String, String>() {
            @Override protected String doInBackground(String... params) {
                String res = "";
                File cacheFile = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    URL url = new URL(params[0]);
                    File cache = reactContext.getCacheDir();
                    // With an id the file lands at LibraryMobie/<id>.pdf, where isExistFile and
                    // openPDFWithRecordId later find it. Without one, a uniquely named temp file
                    // such as library_mobie_<random>.pdf is made in the app cache.
                    if (id != null) {
                        cacheFile = new File(directory + "/" + id + ".pdf");
                    } else {
                        cacheFile = File.createTempFile("library_mobie_", ".pdf", cache);
                    }

                    URLConnection conn = url.openConnection();
                    conn.connect();
                    int fileLength = conn.getContentLength();
                    in = new BufferedInputStream(url.openStream(), 8192);
                    out = new FileOutputStream(cacheFile);

                    // Copies in 1 KB chunks and publishes the percentage of bytes copied so far.
                    // For example, 512000 of 1024000 bytes gives "50".
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = in.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / fileLength));
                        out.write(data, 0, count);
                    }
                    out.flush();
                    out.close();
                    in.close();
                    // The path is set only after the copy completes. On any failure res stays "",
                    // which onPostExecute reads as no file.
                    res = cacheFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (out != null) out.close();
                        if (in != null) in.close();
                    } catch (IOException ignored) {
                    }
                    // A download that broke off leaves no partial file behind.
                    if (out != null) cacheFile.delete();
                }
                return res;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread. The callback gets the path before the viewer is
                // launched; an empty path tells of a failed download and opens no viewer.
                callback.invoke(result);
                if (!result.isEmpty())
                    openPDF("file://" + result, id, controls);
            }
        }.execute(link);
    }
}
