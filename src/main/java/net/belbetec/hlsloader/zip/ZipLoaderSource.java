/*
 * Streams a ZIP archive over HTTP and unpacks it into a destination directory, returning the
 * playlist file it found. The caller sets the user agent before calling loadZip. A 403 response
 * ends in DeniedByServerException, and each entry path goes through newFile, which throws if the
 * path would resolve outside the destination.
 */
package net.belbetec.hlsloader.zip;

import android.media.DeniedByServerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.belbetec.logger.Logger;

public class ZipLoaderSource {

  private static final String TAG = "ZipLoaderSource";

  private String zipUrl;
  private String zipDestinationPath;
  private String userAgent;

  protected ZipLoaderSource(String zipUrl, String zipDestinationPath) {
    this.zipUrl = zipUrl;
    this.zipDestinationPath = zipDestinationPath;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  protected File loadZip() throws IOException, DeniedByServerException {
    Logger.debug(TAG, "Init loader");
    URL url = new URL(zipUrl);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

    Logger.debug(TAG, "loadZip: Establishing connection.");
    conn.setRequestProperty("User-Agent", userAgent);
    // getResponseCode sends the request; only 403 is checked here, and other error codes surface
    // as an IOException when getInputStream is called.
    if (conn.getResponseCode() == 403) {
      throw new DeniedByServerException("Response code: 403. Response message: "
          + conn.getResponseMessage());
    }

    File m3u8File = null;

    byte[] buffer = new byte[1024];

    //get the zip file content
    File destDir = new File(zipDestinationPath);
    ZipInputStream zis = new ZipInputStream(conn.getInputStream());

    //get the zipped file list entry
    ZipEntry ze = zis.getNextEntry();

    Logger.debug(TAG, "Zip url: " + zipUrl);

    // The loop ends when getNextEntry returns null; directory entries are only created, not
    // written.
    while (ze != null) {
      File newFile = newFile(destDir, ze.getName());
      if (ze.isDirectory()) {
        newFile.mkdirs();
        ze = zis.getNextEntry();
        continue;
      }
      // Parent directories are created for every file because an archive may list a file without a
      // separate entry for its directory.
      newFile.getParentFile().mkdirs();
      // The playlist is chosen by name alone, so if several entries contain "m3u8" the last one
      // unpacked is returned.
      if (newFile.getName().contains("m3u8")) {
        m3u8File = newFile;
      }

      Logger.debug(TAG, "Unzipping video fragment: " + newFile.getName());

      FileOutputStream fos = new FileOutputStream(newFile);

      int len;
      // Each entry is copied in chunks of up to 1024 bytes until read reports the end of that
      // entry.
      while ((len = zis.read(buffer)) > 0) {
        fos.write(buffer, 0, len);
      }

      fos.close();
      ze = zis.getNextEntry();
    }

    zis.closeEntry();
    zis.close();

    return m3u8File;
  }

  private File newFile(File destinationDir, String zipEntryName) throws IOException {
    File destFile = new File(destinationDir, zipEntryName);

    String destDirPath = destinationDir.getCanonicalPath();
    String destFilePath = destFile.getCanonicalPath();

    // Canonical paths resolve "..", so an entry named "../x.ts" lands outside destDir and fails
    // the prefix check; appending the separator also stops a sibling such as "dest2" from matching
    // "dest".
    if (!destFilePath.startsWith(destDirPath + File.separator)) {
      throw new IOException("Entry is outside of the target dir: " + zipEntryName);
    }

    return destFile;
  }
}
