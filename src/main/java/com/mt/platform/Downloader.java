/*
 * Fetches a per-version resource manifest for an Android package, downloads the listed resource
 * file into the package's obb folder on external storage, unpacks it when it is a zip, checks file
 * sizes against the manifest and then asks PlatformSingleton to restart. downloadObb starts a
 * worker thread that launches the download thread, a thread that pushes progress to the UI every
 * half second, and a watchdog loop that drops a stalled connection. These threads share
 * totalDownloaded, fileLength, connection and isDone, and the download thread sets isDone at the
 * end, which stops the other two. Progress text goes out through
 * PlatformSingleton.MessageDownload, and the manifest's file list, stamped with modification
 * times, is saved under "mt_files" through SharedPrefManager.
 */
package com.mt.platform;

import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import com.mt.platform.data.DataResponse;
import com.mt.platform.data.SharedPrefManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader {

    // The system property mt.platform.download points it elsewhere, such as a test server.
    private String DOWNLOAD_LINK = System.getProperty("mt.platform.download", "https://downloads.example/games/");
    /**
     * Appended after the package name, so a package "a.b" gives DOWNLOAD_LINK +
     * "a.b/link_downloader.php" as the manifest address.
     */
    private String DOWNLOAD_SUFFIX = "/link_downloader.php";
    private String TAG = "DOWNLOADER (PLATFORM)";

    // Shared by the download thread and its watchdog.
    private volatile HttpURLConnection connection = null;

    /**
     * Bytes written to the output file by this instance. It is never reset, so after a dropped
     * connection it decides whether to append and sets the Range offset, and the watchdog compares
     * samples of it.
     */
    private volatile long totalDownloaded = 0;
    /**
     * Content-Length from the first full request. It stays 0 until then, which keeps the watchdog
     * loop running.
     */
    private volatile long fileLength = 0;
    private String PACKAGE_NAME = "";
    private String VERSION = "";

    /**
     * The manifest entry for the requested version. Its "files" array is updated in place with
     * "_dt" modification times before being saved.
     */
    private JSONObject jsonData = null;

    /**
     * Set once by the download thread when it finishes. The progress poller and the watchdog both
     * loop until they see it.
     */
    private volatile boolean isDone = false;
    /**
     * Keeps a second downloadObb call from starting another set of threads while one is active. It
     * is cleared at the end of the download thread.
     */
    private boolean isDownloading = false;

    /**
     * Records the package and version. Unless a download is already running, it starts a
     * background thread that launches the download thread and a poller calling
     * PlatformSingleton.updateOnGoing on the UI thread every 500 ms, then runs the watchdog loop
     * itself.
     */
    public void downloadObb(String PACKAGE_NAME, String VERSION){
        this.PACKAGE_NAME = PACKAGE_NAME;
        this.VERSION = VERSION;

        if(!isDownloading) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadThread().start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass sleeps first, so the last UI update can come up to half a
                            // second after the download thread ends.
                            while(!isDone){
                                try{
                                    Thread.sleep(500);
                                } catch(Exception e){}

                                PlatformSingleton.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlatformSingleton.updateOnGoing();
                                    }
                                });
                            }
                        }
                    }).start();

                    // Watchdog: drop the connection when no progress is made for two checks in a row
                    long t;
                    // Counts consecutive 5-second checks without progress. Example: the sample t
                    // is 0 and after 5 s totalDownloaded is still 0, so counter becomes 1; after
                    // another 5 s with no change it reaches 2 and the connection is dropped.
                    int counter = 0;
                    // The loop stops when isDone is set or, once fileLength is known, when
                    // totalDownloaded has reached it.
                    do{
                        t = totalDownloaded;

                        try{
                            Thread.sleep(5000);
                        } catch(Exception ex){}

                        // A zero total also counts as a stall, so a connection that never delivers
                        // a byte is dropped after two checks.
                        if(t == totalDownloaded || totalDownloaded == 0) counter++;
                        else counter = 0;

                        Log.d(TAG, "T : "+ String.valueOf(t) +" - TD : "+totalDownloaded+" - Counter : "+counter);
                        // Disconnecting ends the stalled transfer, so the download loop falls into
                        // its catch block and retries with a Range request. The null check skips
                        // the time before any connection has been opened.
                        if(counter == 2 && connection != null){
                            Log.d(TAG, "DISKONEK");
                            connection.disconnect();
                            connection = null;
                            counter = 0;
                        }
                    } while(!isDone && (totalDownloaded != fileLength || fileLength == 0));
                }
            }).start();

            isDownloading = true;
        }
    }

    /**
     * Builds, without starting, the thread that does the whole job. It prepares the obb folder,
     * fetches the manifest and downloads until one pass succeeds, unpacks a zip, verifies sizes,
     * saves the file list and restarts.
     */
    private Thread downloadThread(){
        return new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                PlatformSingleton.showOnGoing("Checking Resources . . . ");

                String OUTPUT_DIR = "";

                try{
                    Log.d(TAG, "downloading data");
                    // The path is the external storage root plus /Android/obb/<package>. obbRoot
                    // is created first because mkdir creates a single level.
                    OUTPUT_DIR = Environment.getExternalStorageDirectory()+"/Android/obb/"+PACKAGE_NAME;
                    File folderObb = new File(OUTPUT_DIR);

                    Log.d(TAG, OUTPUT_DIR);
                    if(!folderObb.exists()) {
                        File obbRoot = new File(Environment.getExternalStorageDirectory()+"/Android/obb");
                        if (!obbRoot.exists())
                            obbRoot.mkdir();

                        folderObb = new File(OUTPUT_DIR);
                        folderObb.mkdir();
                    }

                    // 1 KB copy buffer reused by every retry pass.
                    byte[] buffer = new byte[1024];
                    String files = "";

                    // Repeats the whole fetch-manifest-and-download step until one pass finishes
                    // without throwing, sleeping 2 s after each failure. There is no retry limit.
                    do {
                        FileOutputStream output = null;
                        InputStream input = null;
                        try {
                            OUTPUT_DIR = Environment.getExternalStorageDirectory() + "/Android/obb/" + PACKAGE_NAME;
                            Log.d(TAG, OUTPUT_DIR);
                            if (!folderObb.exists())
                                folderObb.mkdir();

                            Connection conn = new Connection();
                            // Cache-busting query: the Unix seconds and a random value from 1 to
                            // 1000 are joined with no separator. For example, seconds 1000 and
                            // rand 42 give "?100042".
                            int rand = new Random().nextInt(1000) + 1;
                            long unixTimeStamp = System.currentTimeMillis() / 1000L;
                            String url = DOWNLOAD_LINK + PACKAGE_NAME + DOWNLOAD_SUFFIX;
                            DataResponse resp = conn.sendHTTPPost((url + "?" + unixTimeStamp + String.valueOf(rand)), new JSONObject());

                            Log.d(TAG, resp.content.toString());
                            // The response must hold the key "v" + VERSION, so VERSION "3" looks
                            // up "v3", with at least "link" and "name". A missing key throws
                            // JSONException, and the pass is retried.
                            jsonData = resp.content.getJSONObject("v" + VERSION);
                            String link = jsonData.getString("link");
                            // files is the target file name that every later step keeps, unpacks
                            // or verifies.
                            files = jsonData.getString("name");

                            try {
                                Log.d(TAG, "hasRename : " + jsonData.has("rename") + " forgetAboutRename : " + String.valueOf(forgetAboutRename));

                                // If the manifest names an earlier file under "rename.from" and
                                // that file already has the size listed for the new name, it is
                                // renamed in place instead of downloaded. This is tried once per
                                // instance, because the flag is set whether the attempt succeeds
                                // or throws.
                                if (jsonData.has("rename") && !forgetAboutRename) {
                                    Log.d(TAG, "prepairing rename");

                                    JSONObject jsonRename = jsonData.getJSONObject("rename");
                                    String fFromName = OUTPUT_DIR + "/" + jsonRename.getString("from").trim();
                                    String fToName = OUTPUT_DIR + "/" + files.trim();
                                    File fFrom = new File(fFromName.trim());
                                    JSONArray array = null;
                                    try {
                                        array = jsonData.getJSONArray("files");
                                    } catch (JSONException e) {
                                    }

                                    // Size expected for the new file name, taken from whichever
                                    // "files" object has that name as a key. It is 0 if none does,
                                    // and then the rename goes ahead only for an empty source
                                    // file.
                                    long obbFileLength = 0;
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = null;
                                            try {
                                                object = array.getJSONObject(i);
                                            } catch (JSONException e) {
                                            }

                                            Iterator<String> keys = object.keys();
                                            while (keys.hasNext()) {
                                                String k = keys.next();
                                                try {
                                                    obbFileLength = object.getLong(files.trim());
                                                } catch (JSONException e) {
                                                }
                                            }
                                        }
                                    }

                                    Log.d(TAG, "validating File From Exists (" + fFromName + ") : " + fFrom.exists());
                                    Log.d(TAG, "ObbFileLength : " + String.valueOf(obbFileLength) + " -- fFrom Length : " + String.valueOf(fFrom.length()));
                                    // Any existing file with the target name is deleted first so
                                    // the renamed file takes its place. After a successful rename,
                                    // every other entry in the folder is removed and the app
                                    // restarts.
                                    if (fFrom.exists() && obbFileLength == fFrom.length()) {
                                        File fTo = new File(fToName);
                                        if(fTo.exists())
                                            fTo.delete();

                                        if (fFrom.renameTo(new File(fToName))) {
                                            deleteAllFilesExcept(folderObb, false, files);
                                            PlatformSingleton.showToast("Restarting . . .");
                                            PlatformSingleton.restart();
                                        }
                                    }
                                }
                                forgetAboutRename = true;
                            } catch (Exception ex) {
                                forgetAboutRename = true;
                                Log.d(TAG, ex.toString());
                            }

                            // Clears the obb folder of everything except the target name, matched
                            // ignoring case. The folder itself stays because isChild is false.
                            deleteAllFilesExcept(folderObb, false, files);
                            File obbFile = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + PACKAGE_NAME + "/" + files.trim());
                            boolean download = true;

                            // An existing file is kept and the download skipped when it is at
                            // least as long as its manifest size. A shorter one is downloaded
                            // again, with a notice shown only when nothing has been fetched yet
                            // this session.
                            if (obbFile.exists()) {
                                boolean exit = false;
                                JSONArray array = null;
                                try {
                                    array = jsonData.getJSONArray("files");
                                } catch (JSONException e) {
                                }

                                if (array != null) {
                                    JSONObject object = null;
                                    for (int i = 0; i < array.length(); i++) {
                                        try {
                                            object = array.getJSONObject(i);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            object = null;
                                        }

                                        Iterator<String> keys = object.keys();
                                        while (keys.hasNext()) {
                                            String k = keys.next();
                                            try {
                                                long fileLengthManifest = object.getLong(obbFile.getName());
                                                if (obbFile.length() >= fileLengthManifest) {
                                                    exit = true;
                                                } else {
                                                    if (totalDownloaded == 0)
                                                        PlatformSingleton.showToastLong("File yang ada download Corrupt. Mendownload Ulang. . .");
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }
                                    }
                                }

                                if (exit)
                                    download = false;
                            }

                            // A fresh download truncates the file. When bytes were already written
                            // this session, the stream appends so the resumed body lands after
                            // them.
                            if (download) {
                                PlatformSingleton.TitleDownload = "Getting Resources . . .";
                                if(totalDownloaded == 0)
                                    output = new FileOutputStream(folderObb + "/" + files);
                                else
                                    output = new FileOutputStream(folderObb + "/" + files, true);

                                URL url2 = new URL(link);
                                Log.d(TAG, link);

                                connection = (HttpURLConnection) url2.openConnection();
                                connection.setReadTimeout(10000);
                                connection.setConnectTimeout(10000);

                                // The first attempt reads the total size from Content-Length. On a
                                // retry, a Range header asks for the rest: with 5000 bytes written
                                // it sends "bytes=5000-". fileLength keeps the full size.
                                if(totalDownloaded == 0){
                                    connection.connect();
                                    fileLength = connection.getContentLength();
                                    Log.d(TAG, "fileLength = " + fileLength);
                                } else {
                                    Log.d(TAG, "Continue Download");
                                    String rangeHeader = "bytes=" + String.valueOf(totalDownloaded) + "-";
                                    connection.setRequestProperty("Range", rangeHeader);
                                    connection.connect();
                                    Log.d("AsyncDownloadFile", "new download seek: " + totalDownloaded + "; lengthFile: " + fileLength);
                                }

                                input = connection.getInputStream();

                                int read = 0;
                                long lasttime = -1;

                                // Each chunk is written and counted. Progress text is built from
                                // the second chunk on, because lasttime is still -1 on the first.
                                // Example: 512 of 2048 bytes gives "Progress : 25.00%".
                                while ((read = input.read(buffer)) != -1) {
                                    totalDownloaded += read;
                                    output.write(buffer, 0, read);

                                    if (lasttime > 0) {
                                        String myPercentage = String.format("%.2f", (((float) totalDownloaded / fileLength) * 100));
                                        String formatedLength = Formatter.formatFileSize(PlatformSingleton.getActivity(), fileLength);
                                        PlatformSingleton.MessageDownload = "Progress : " + myPercentage + "%\n" + Formatter.formatFileSize(PlatformSingleton.getActivity(),totalDownloaded)+" / "+formatedLength;
                                    }

                                    lasttime = System.nanoTime();
                                }

                                Log.d(TAG, "Finished");
                                input.close();
                                output.close();
                            }
                            // Also reached when the existing file was long enough and nothing was
                            // downloaded.
                            ok = true;
                        } catch (Exception ex) {
                            // Any failure in the pass lands here, including the one caused by the
                            // watchdog's disconnect. Streams are closed so the next pass can
                            // reopen the file for appending.
                            ok = false;
                            Log.d(TAG, "Keputus Bos : "+ex.toString());
                            PlatformSingleton.MessageDownload = "Retrying . . .";
                            try {
                                if (input != null) input.close();
                                if (output != null) output.close();
                            } catch (IOException e) {
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (Exception e) {
                                Log.d(TAG, "Thread ROTO : " + e.toString());
                            }
                        }
                    } while (!ok);

                    // Set before the unpack. unpackZip replaces it with "Extracting" progress and
                    // then "Completed" on success.
                    PlatformSingleton.MessageDownload = "Download Completed";

                    // A failed unpack goes on to the file check too, which finds what is missing.
                    if(!files.contains(".zip") || !unpackZip(OUTPUT_DIR+"/", files)) PlatformSingleton.MessageDownload = "Completed";

                } catch(Exception e){
                    Log.d(TAG, "exception in downloadData "+e.toString());
                    e.printStackTrace();
                }

                Log.d(TAG, "AKHIR PARJALANAN");
                // Setting isDone stops the poller and the watchdog. isDownloading is cleared so a
                // later downloadObb call can start again.
                isDone = true;
                isDownloading = false;
                PlatformSingleton.stopOnGoing();

                //cek apakah file sudah lengkap
                boolean isCorupted = false;
                // The size check runs when the message is "Completed". The non-zip path, the
                // failed-unpack path and a successful unpack all set that text, while an exception
                // in the outer block skips the check.
                if(PlatformSingleton.MessageDownload.equals("Completed")) {
                    JSONArray array = null;
                    try {
                        array = jsonData.getJSONArray("files");
                    } catch (JSONException e) {
                    }

                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = null;
                            try {
                                object = array.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Iterator<String> keys = object.keys();
                            while (keys.hasNext()) {
                                String k = keys.next();
                                try {
                                    // Keys containing "_dt" are the stamps written earlier and are
                                    // skipped. Every other key names a file that must exist with
                                    // exactly the listed length. Each existing file gets a
                                    // "<name>_dt" stamp of its modification time, even when its
                                    // size differs.
                                    if(object.has(k) && !k.contains("_dt")) {
                                        File fTmp = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + PACKAGE_NAME + "/" + k);
                                        if (!fTmp.exists()) {
                                            isCorupted = true;
                                        } else {
                                            long fileLengthManifest = object.getLong(fTmp.getName());
                                            if (fTmp.length() != fileLengthManifest)
                                                isCorupted = true;
                                            object.put(fTmp.getName() + "_dt", fTmp.lastModified());
                                        }
                                        // Writes the stamped object back at the same index of the
                                        // manifest array.
                                        jsonData.getJSONArray("files").put(i, object);
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }

                    // Saves the stamped file list under "mt_files", starting a fresh JSON object
                    // when nothing was stored yet.
                    SharedPrefManager spm = new SharedPrefManager(PlatformSingleton.getActivity());
                    JSONObject dataSPM = spm.read();
                    try{
                        if(dataSPM == null)
                            dataSPM = new JSONObject();

                        dataSPM.put("mt_files", jsonData.getJSONArray("files"));
                    } catch(JSONException ex){
                        ex.printStackTrace();
                    }
                    spm.write(dataSPM);
                }

                // On a missing or mismatched file, the contents of the obb folder are deleted
                // while the folder stays, so the restart downloads everything again.
                if(!isCorupted) PlatformSingleton.showToastLong("Restarting . . .");
                else {
                    PlatformSingleton.showToastLong("File Corrupted. Re-Downloading . . .");
                    File pathFile = new File(OUTPUT_DIR);
                    deleteDir(pathFile, false);
                }

                try {
                    Thread.sleep(2000);
                } catch(Exception e){}
                // Both outcomes restart after a 2-second pause, which leaves time for the toast.
                PlatformSingleton.restart();
            }
        });
    }

    /**
     * Set after the first rename attempt so retries of the download loop skip that step.
     */
    boolean forgetAboutRename = false;
    /**
     * Extracts every entry of path + zipname into path, which must end with a separator. Progress
     * is reported against totalDownloaded, the archive's downloaded size. On success the archive
     * is deleted, "_dt" stamps are saved and true is returned; on an IOException the open streams
     * are closed and false is returned, leaving the archive in place.
     */
    private boolean unpackZip(String path, String zipname)
    {
        InputStream is;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try
        {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            long total = 0;
            while ((ze = zis.getNextEntry()) != null)
            {
                filename = ze.getName();
                // Entry names are resolved through resolveInside, so a name such as "../x" that
                // would land outside path throws and fails the whole unpack.
                File outFile = resolveInside(path, filename);

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }

                Log.d(TAG,"Output : "+path+filename);
                fout = new FileOutputStream(outFile);

                // reading and writing
                while ((count = zis.read(buffer)) != -1)
                {
                    if(!ze.isDirectory())
                        total += count;

                    if(!ze.isDirectory())
                        PlatformSingleton.MessageDownload = "Extracting  ... ( " + String.format("%.2f", ((float) total / totalDownloaded) * 100) + "% )";

                    fout.write(buffer, 0, count);
                }

                fout.close();

                // Stamps the extracted file's modification time into the manifest object whose key
                // equals the entry name, so the later size check and the saved list carry it.
                JSONArray array = null;
                try{
                    array = jsonData.getJSONArray("files");
                } catch(JSONException e){}

                if(array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject object = array.getJSONObject(i);
                            if (object.has(filename)) {
                                object.put(filename + "_dt", outFile.lastModified());
                                jsonData.getJSONArray("files").put(i, object);
                            }
                        } catch (JSONException e) {
                        }
                    }
                }

                zis.closeEntry();
            }

            zis.close();

            // The archive is removed only after every entry was written.
            File file = new File(path+zipname);
            file.delete();

            SharedPrefManager spm = new SharedPrefManager(PlatformSingleton.getActivity());
            JSONObject dataSPM = spm.read();
            try{
                if(dataSPM == null)
                    dataSPM = new JSONObject();

                dataSPM.put("mt_files", jsonData.getJSONArray("files"));
            } catch(JSONException ex){
                ex.printStackTrace();
            }
            spm.write(dataSPM);

            PlatformSingleton.MessageDownload = "Completed";

        }
        catch(IOException e)
        {
            e.printStackTrace();
            try {
                if (fout != null) fout.close();
                if (zis != null) zis.close();
            } catch (IOException ignored) {
            }
            return false;
        }

        return true;
    }

    /**
     * Canonicalises both paths, resolving ".." and symbolic links, and accepts the target only
     * when it is the base itself or lies beneath it. The appended separator stops a sibling such
     * as "obb/pkg2/file" from matching base "obb/pkg" by prefix.
     */
    private File resolveInside(String base, String name) throws IOException {
        File baseDir = new File(base).getCanonicalFile();
        File target = new File(baseDir, name).getCanonicalFile();
        if (!target.equals(baseDir) && !target.getPath().startsWith(baseDir.getPath() + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + name);
        }
        return target;
    }

    /**
     * Deletes every child of dir whose name differs from except (ignoring case) through deleteDir,
     * and also dir itself when isChild is true and its name differs. It returns false at the first
     * failed deletion, leaving later children untouched.
     */
    public boolean deleteAllFilesExcept(File dir, boolean isChild, String except) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if(children[i].equalsIgnoreCase(except))
                    continue;

                boolean success = deleteDir(new File(dir, children[i]), true);
                if (!success) {
                    return false;
                }
            }
        }

        if(isChild && !dir.getName().equalsIgnoreCase(except)) {
            return dir.delete();
        }
        else
            return true;
    }

    /**
     * Deletes post-order: children are removed depth-first before their directory, since a
     * non-empty directory cannot be deleted. With isChild false the contents go but dir itself is
     * kept. It stops and returns false on the first failure.
     */
    public boolean deleteDir(File dir, boolean isChild) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]), true);
                if (!success) {
                    return false;
                }
            }
        }
        if(isChild)
            return dir.delete();
        else
            return true;
    }
}
